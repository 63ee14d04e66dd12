/*
 * Wraps the configuration's smallest screen width in dp. A device counts as a pad at 600 dp or
 * more, so 720 qualifies and 411 does not.
 */
package com.hqy.app.user.utils;

import android.content.Context;

public class DeviceInfo {
    private final int smallestWidthDp;

    private DeviceInfo(int smallestWidthDp) {
        this.smallestWidthDp = smallestWidthDp;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(context.getResources().getConfiguration().smallestScreenWidthDp);
    }

    public boolean isPad() { return smallestWidthDp >= 600; }
}
