/*
 * Reads the saved login state from the private "UserInfo" preferences into a new object on every
 * call, so it reflects whatever was last stored.
 */
package com.hqy.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserInfo {
    private String userid, user_chat_id;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        // Missing keys read as empty strings, so isLogin is false when no user id was ever saved.
        userInfo.userid = prefs.getString("userid", "");
        userInfo.user_chat_id = prefs.getString("user_chat_id", "");
        return userInfo;
    }

    public boolean isLogin() { return !TextUtils.isEmpty(userid); }
    public String getUserid() { return userid; }
    public String getUser_chat_id() { return user_chat_id; }
}
