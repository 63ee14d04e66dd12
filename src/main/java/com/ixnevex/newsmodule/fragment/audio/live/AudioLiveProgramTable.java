/*
 * Shows a week of live programs as a strip of day tabs over a list of that day's programs. success
 * may arrive before or after the view exists. It stores the days and redraws only if the root is
 * already inflated, while onCreateView draws whatever is stored. The middle day is selected first.
 * Tapping a program that is not FORESHOW sends a local "PlayAction" broadcast with the item.
 */
package com.ixnevex.newsmodule.fragment.audio.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

public class AudioLiveProgramTable extends Fragment {
    public int middle;
    private List<LiveProgramListReciver.ProgramWeekItem> days = new ArrayList<>();
    private View.OnClickListener closeListener;
    private View root;

    public void setOnCloseBtnClickListenser(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void success(LiveProgramListReciver receiver) {
        days = receiver.programListItems;
        // This is the index shown first, e.g. with 7 days it is 3, the fourth tab.
        middle = days.size() / 2;
        if (root != null) showDays();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.audio_program_table, container, false);
        // The listener is read here, so setOnCloseBtnClickListenser must be called before the view
        // is created.
        root.findViewById(R.id.closeBtn).setOnClickListener(closeListener);
        // An empty listener consumes taps on the panel so they do not reach views beneath it.
        root.setOnClickListener(v -> { });
        showDays();
        return root;
    }

    private void showDays() {
        LinearLayout strip = root.findViewById(R.id.dayStrip);
        // Clearing first keeps a second success from appending duplicate tabs.
        strip.removeAllViews();
        for (int i = 0; i < days.size(); i++) {
            TextView day = (TextView) getLayoutInflater().inflate(R.layout.nav_tab, strip, false);
            // The tab label drops the first five characters of the date string.
            day.setText(days.get(i).date.substring(5));
            int index = i;
            day.setOnClickListener(v -> showDay(index));
            strip.addView(day);
        }
        // With no days there is no tab to select and no list to fill.
        if (!days.isEmpty()) showDay(middle);
    }

    private void showDay(int index) {
        LinearLayout strip = root.findViewById(R.id.dayStrip);
        // Highlights only the tab at index.
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setSelected(i == index);
        List<ProgramListItem> programs = days.get(index).programList;
        List<String> rows = new ArrayList<>();
        // Labels are picked by the state enum's ordinal, so the array's order must match
        // GuideItemState's order.
        String[] states = getResources().getStringArray(R.array.program_states);
        for (ProgramListItem item : programs) {
            rows.add(DateParse.getDate(0, 0, 0, 0, item.getStarttime(), null, "HH:mm") + "-"
                    + DateParse.getDate(0, 0, 0, 0, item.getEndtime(), null, "HH:mm") + "  " + item.getName()
                    + "  " + states[ProgramListItem.getItemState(item).ordinal()]);
        }
        ListView list = root.findViewById(R.id.programList);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ProgramListItem item = programs.get(position);
            // FORESHOW programs are listed but not playable from here.
            if (ProgramListItem.getItemState(item) != ProgramListItem.GuideItemState.FORESHOW) {
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("PlayAction").putExtra("data", item));
            }
        });
    }
}
