/*
 * Formats a count of seconds as mm:ss, or as hh:mm:ss once it reaches an hour: 3725 gives 01:02:05
 * and 65 gives 01:05.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {
    public static String convertTimeFormat(int seconds) {
        int hours = seconds / 3600, minutes = seconds / 60 % 60, rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
