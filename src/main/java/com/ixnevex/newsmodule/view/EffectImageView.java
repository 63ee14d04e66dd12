package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Builds pressed and normal images or tints from one shared state table.
 */
public class EffectImageView extends ImageView {
    public Drawable normalImg, pressImg;
    /**
     * Pressed comes first because state lists use the first matching entry, and the empty set
     * matches everything.
     */
    private static final int[][] STATES = {{android.R.attr.state_pressed}, {}};

    public EffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * normalImg and pressImg must be assigned before this call; later assignments have no effect
     * until it is called again.
     */
    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATES[0], pressImg);
        drawable.addState(STATES[1], normalImg);
        setImageDrawable(drawable);
    }

    public void setTint(int normalColor, int pressColor) {
        // The colors follow STATES' order, pressed before normal.
        setImageTintList(new ColorStateList(STATES, new int[]{pressColor, normalColor}));
    }
}
