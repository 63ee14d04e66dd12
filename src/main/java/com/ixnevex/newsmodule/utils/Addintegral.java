/*
 * Reports a points event of the given type for the signed-in user. Nothing is sent when nobody is
 * logged in, and the reply or failure is only logged.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.util.Log;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

public class Addintegral {
    public static void addintegral(Context context, int type) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin()) return;
        new BaseInvoker<>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver receiver) {
                Log.d("Addintegral", "score " + receiver.orginData.optJSONObject("data"));
            }

            @Override
            public void fault(Object arg) {
                Log.d("Addintegral", "failed " + arg);
            }
        }).get("integral", "uid", userInfo.getUserid(), "type", type);
    }
}
