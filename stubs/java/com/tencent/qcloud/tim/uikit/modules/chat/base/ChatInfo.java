// Stand-in for TUIKit's chat description (not served): the conversation's id and type.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

public class ChatInfo {
    private String id;
    private TIMConversationType type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setType(TIMConversationType type) { this.type = type; }
}
