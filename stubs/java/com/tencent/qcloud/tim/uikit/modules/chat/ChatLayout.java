// Stand-in for TUIKit's chat view (not served): a title bar, the message list and the input row.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public class ChatLayout extends LinearLayout {
    private TextView titleBar;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        titleBar = new TextView(getContext());
        messageLayout = new MessageLayout(getContext());
        inputLayout = new InputLayout(getContext(), messageLayout);
        addView(titleBar);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    /**
     * The title bar shows the conversation id here, whereas TUIKit's ChatLayout titles the chat
     * with its name and also starts loading the conversation's messages.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setText(chatInfo.getId());
        inputLayout.setChatInfo(chatInfo);
    }

    public TextView getTitleBar() { return titleBar; }
    public MessageLayout getMessageLayout() { return messageLayout; }
    public InputLayout getInputLayout() { return inputLayout; }

    /** The messages, one text row each. */
    public static class MessageLayout extends LinearLayout {
        public int avatarRadius;

        MessageLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * This stub only stores the radius, and nothing here reads it; TUIKit's message list uses
         * it to round the avatars it draws.
         */
        public void setAvatarRadius(int radius) { avatarRadius = radius; }
    }
}
