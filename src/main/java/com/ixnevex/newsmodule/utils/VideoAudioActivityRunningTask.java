/*
 * Keeps audio and video activities in static lists so each group can be finished together.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class VideoAudioActivityRunningTask {
    public static final List<Activity> AudioActivity = new ArrayList<>();
    public static final List<Activity> VideoActivity = new ArrayList<>();

    public static void clearAllAudioTask() {
        clear(AudioActivity);
    }

    public static void clearAllVideoTask() {
        clear(VideoActivity);
    }

    private static void clear(List<Activity> activities) {
        // The loop runs over a copy, so the list may change while activities finish.
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        activities.clear();
    }
}
