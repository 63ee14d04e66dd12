package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

public class LiveMediaPlayBackInvoker extends BaseInvoker<BaseMessageReciver> {
    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    /** The replay url of a line for a program's bounds (epoch milliseconds). */
    public void getLiveUrlPlayBackUrl(String url, String auth, long starttime, long endtime) {
        get("playback", "url", url, "auth", auth, "starttime", starttime, "endtime", endtime);
    }
}
