/*
 * Parses a program guide reply. "data" is an array of days, and each day has a date and a
 * "programs" array that becomes a list of ProgramListItems.
 */
package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LiveProgramListReciver extends BaseMessageReciver {
    public List<ProgramWeekItem> programListItems;

    public LiveProgramListReciver(JSONObject orginData) {
        super(orginData);
        JSONArray days = orginData.optJSONArray("data");
        // Without a "data" array programListItems stays null; an empty array gives an empty list.
        if (days == null) return;
        programListItems = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            ProgramWeekItem item = new ProgramWeekItem();
            item.date = day.optString("date");
            JSONArray programs = day.optJSONArray("programs");
            // A day without a programs array still gets added, with an empty list.
            for (int j = 0; programs != null && j < programs.length(); j++) item.programList.add(new ProgramListItem(programs.optJSONObject(j)));
            programListItems.add(item);
        }
    }

    public static class ProgramWeekItem {
        public String date;
        public List<ProgramListItem> programList = new ArrayList<>();
    }
}
