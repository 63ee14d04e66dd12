/*
 * Fetches a live video's program list and parses the reply as a LiveProgramListReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.LiveProgramListReciver;

import org.json.JSONObject;

public class VideoLiveProgramListInvoker extends BaseInvoker<LiveProgramListReciver> {
    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        super(callBack);
    }

    public void getLiveVideoProgramList(String vid) {
        get("programs", "vid", vid);
    }

    @Override
    protected LiveProgramListReciver parse(JSONObject json) {
        return new LiveProgramListReciver(json);
    }
}
