/*
 * Parses the server config's tint_color with Color.parseColor, which accepts forms such as
 * "#RRGGBB" and throws IllegalArgumentException for text it cannot parse.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class DefaultBgUtil {
    public static int getTintColor(Context context) {
        return Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).tint_color);
    }
}
