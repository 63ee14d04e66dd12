// Stand-in for the chinamcloud collect SDK (not served): records how long each article was read.
package com.chinamcloud.collect;

import android.os.SystemClock;
import android.util.Log;

import com.hqy.app.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AcquisitionManager {
    private static final AcquisitionManager INSTANCE = new AcquisitionManager();
    private final Map<String, Long> entered = new HashMap<>();
    public final Map<String, Long> readTime = new HashMap<>();

    public static AcquisitionManager getInstance() {
        return INSTANCE;
    }

    public void readEnter(UserInfo user, String id, String domain, String url, String title, String content) {
        entered.put(id, SystemClock.elapsedRealtime());
    }

    public void readExit(UserInfo user, String id, String domain, String url, String title, String content) {
        Long start = entered.remove(id);
        if (start == null) return;
        long spent = readTime.getOrDefault(id, 0L) + SystemClock.elapsedRealtime() - start;
        readTime.put(id, spent);
        Log.i("AcquisitionManager", "read " + id + " (" + title + ") " + spent + " ms, user " + user.getUserid());
    }
}
