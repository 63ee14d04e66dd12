/*
 * Requests a playback address for a live url over the given start and end times, passing auth
 * along.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

public class LiveMediaPlayBackInvoker extends BaseInvoker<BaseMessageReciver> {
    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    public void getLiveUrlPlayBackUrl(String url, String auth, long starttime, long endtime) {
        get("playback", "url", url, "auth", auth, "starttime", starttime, "endtime", endtime);
    }
}
