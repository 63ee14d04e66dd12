// Stand-in for TUIKit's "more" panel (not served): it opens the system image picker, at once or as
// soon as it is attached.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class InputMoreFragment extends Fragment {
    private boolean pickPending;

    /**
     * Only opens the picker; if not yet attached, the request waits for onCreate.
     */
    public void startSendPhoto() {
        pickPending = true;
        if (isAdded()) pick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pickPending) pick();
    }

    private void pick() {
        pickPending = false;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1011);
    }
}
