/*
 * An icon with a small count label in its top-end corner.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

public class BadgeView extends FrameLayout {
    private final TextView badgeText;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        // The icon image is read from the android:src attribute; 0 means no image when the
        // attribute is absent.
        icon.setImageResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
        // The icon mirrors this view's state, so setSelected on the badge changes the icon's look.
        icon.setDuplicateParentStateEnabled(true);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeText = new TextView(context);
        badgeText.setTextSize(10);
        badgeText.setTextColor(0xFFFFFFFF);
        badgeText.setBackgroundResource(R.drawable.badge_bg);
        // Invisible still reserves space, while setBadgeTextViewGone removes the label from
        // layout.
        badgeText.setVisibility(INVISIBLE);
        addView(badgeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeText(String text) { badgeText.setText(text); }
    public void showBadgeText(boolean show) { badgeText.setVisibility(show ? VISIBLE : INVISIBLE); }
    public TextView getBadgeTextView() { return badgeText; }
    public void setBadgeTextViewGone() { badgeText.setVisibility(GONE); }
}
