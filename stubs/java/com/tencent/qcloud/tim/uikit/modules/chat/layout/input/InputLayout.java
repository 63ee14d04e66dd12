// Stand-in for TUIKit's input row (not served): a text field whose send button puts the text on the
// message list and sends it to the conversation through the real IM SDK.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;

public class InputLayout extends LinearLayout {
    private InputMoreFragment mInputMoreFragment;
    private ChatInfo chatInfo;
    private final EditText input;
    private final LinearLayout messages;

    public InputLayout(Context context, LinearLayout messages) {
        super(context);
        this.messages = messages;
        LinearLayout row = new LinearLayout(context);
        ImageView voice = new ImageView(context);
        voice.setId(R.id.voice_input_switch);
        input = new EditText(context);
        input.setId(R.id.chat_message_input);
        ImageView face = new ImageView(context);
        face.setId(R.id.face_btn);
        Button send = new Button(context);
        send.setId(R.id.send_btn);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        row.addView(voice);
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(face);
        row.addView(send);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    private void send() {
        String text = input.getText().toString();
        if (text.isEmpty()) return;
        TextView row = new TextView(getContext());
        row.setText(text);
        messages.addView(row);
        input.setText("");
        // This stub always sends a group text message, whatever conversation type the ChatInfo was
        // given; TUIKit's input row passes the message to its chat layout, which sends it as a
        // one-to-one or group message according to that type.
        V2TIMManager.getInstance().sendGroupTextMessage(text, chatInfo.getId(), V2TIMMessage.V2TIM_PRIORITY_DEFAULT, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("InputLayout", "sendMessage err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.i("InputLayout", "sendMessage success");
            }
        });
    }

    private void startSendPhoto() {
        mInputMoreFragment.startSendPhoto();
    }
}
