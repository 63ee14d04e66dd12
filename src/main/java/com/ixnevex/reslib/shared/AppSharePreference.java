/*
 * Static helpers that read, write or clear every entry of a named private SharedPreferences file.
 */
package com.ixnevex.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AppSharePreference {
    public static Map<String, ?> getSharedData(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Keys are turned into strings with String.valueOf. Integer, Long and Boolean values keep
     * their types. Every other value, including Float, Set and null, is stored as a string, so
     * 1.5f is saved as "1.5" and null as "null".
     */
    public static void saveData(String name, Map<?, ?> data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            String key = String.valueOf(entry.getKey());
            if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else editor.putString(key, String.valueOf(value));
        }
        // apply() persists in the background, but in-process readers see the new values at once.
        editor.apply();
    }

    public static void clearShareData(String name, Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
