/*
 * Shows short toasts from a string resource or text. showCustomView shows white text on toast_bg
 * instead of the standard toast look.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.newsmodule.R;

public class ToastUtil {
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomView(Context context, int resId) {
        TextView view = new TextView(context);
        view.setText(resId);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundResource(R.drawable.toast_bg);
        // The padding is in pixels.
        view.setPadding(32, 16, 32, 16);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
