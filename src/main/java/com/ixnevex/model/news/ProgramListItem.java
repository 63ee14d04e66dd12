/*
 * One program of a guide day, with its name and start and end strings in DateParse's default
 * format. getItemState compares those times with the current time.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.util.DateParse;

import org.json.JSONObject;

import java.io.Serializable;

public class ProgramListItem implements Serializable {
    private final String name, starttime, endtime;

    public ProgramListItem(JSONObject json) {
        name = json.optString("name");
        starttime = json.optString("starttime");
        endtime = json.optString("endtime");
    }

    public String getName() { return name; }
    public String getStarttime() { return starttime; }
    public String getEndtime() { return endtime; }

    /**
     * Checks the end time first. At or after the end the program is REPLAY, otherwise at or after
     * the start it is LIVE, otherwise FORESHOW; a 10:00 to 11:00 program at 10:30 is LIVE.
     */
    public static GuideItemState getItemState(ProgramListItem item) {
        long now = System.currentTimeMillis();
        if (now >= DateParse.parseDate(item.endtime, null).getTime()) return GuideItemState.REPLAY;
        if (now >= DateParse.parseDate(item.starttime, null).getTime()) return GuideItemState.LIVE;
        return GuideItemState.FORESHOW;
    }

    public enum GuideItemState { REPLAY, LIVE, FORESHOW }
}
