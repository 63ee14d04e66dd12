/*
 * A full-width popup list anchored to the bottom of the screen, under a fixed, unselectable title
 * header.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

public class AudioBottomPopWin<T> extends PopupWindow {
    public final ListView audio_bottom_list;

    public AudioBottomPopWin(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        audio_bottom_list = new ListView(context);
        audio_bottom_list.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText(R.string.audio_line_title);
        title.setPadding(32, 24, 32, 24);
        // Because the header counts as a list row, click positions are offset by one: the first
        // adapter item arrives as position 1.
        audio_bottom_list.addHeaderView(title, null, false);
        setContentView(audio_bottom_list);
        // Focusable plus outside-touchable lets a tap outside, or back, dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        audio_bottom_list.setOnItemClickListener((parent, view, position, id) -> {
            // The popup closes before the caller's listener runs.
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
    }

    public void setListAdaptor(ListAdapter adapter) {
        audio_bottom_list.setAdapter(adapter);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
