/*
 * Parses an article reply: the base fields, then an ArticleItem from "data". When "data" has a
 * "chatRoom" object, its open flag and group id are read too. Without "data" both fields stay
 * null; without "chatRoom" only chatRoom stays null.
 */
package com.ixnevex.model.news;

import org.json.JSONObject;

public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    public ChatRoom chatRoom;

    public ArticleItemReciver(JSONObject orginData) {
        super(orginData);
        JSONObject data = orginData.optJSONObject("data");
        if (data == null) return;
        articleItem = new ArticleItem(data);
        JSONObject room = data.optJSONObject("chatRoom");
        if (room != null) {
            chatRoom = new ChatRoom();
            chatRoom.isOpen = room.optBoolean("isOpen");
            chatRoom.groupId = room.optString("groupId");
        }
    }

    public static class ChatRoom {
        public boolean isOpen;
        public String groupId;
    }
}
