/*
 * Loads an image URL into a view through Glide, showing the placeholder while it loads and passing
 * load events to the listener. The request follows the lifecycle of the view's host.
 */
package com.ixnevex.assembly.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class GlideUtils {
    public static void loadUrl(String url, ImageView view, RequestListener<Drawable> listener, Drawable placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).listener(listener).into(view);
    }
}
