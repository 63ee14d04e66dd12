/*
 * View helpers: a findViewById wrapper, and tintDrawable, which mutates the drawable before
 * wrapping and tinting it so drawables sharing its state keep their colour.
 */
package com.ixnevex.assembly.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

public class Utility {
    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
