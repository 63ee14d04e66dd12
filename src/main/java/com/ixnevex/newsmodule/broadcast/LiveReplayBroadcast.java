/*
 * Receives program table broadcasts. "PlayAction" passes the ProgramListItem carried in the "data"
 * extra to liveReplayHandle, and "ToggleAction" calls toggleHandle. An action whose handler is
 * unset is ignored.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ProgramListItem;

public class LiveReplayBroadcast extends BroadcastReceiver {
    public boolean registed;
    public LiveReplayHandle liveReplayHandle;
    private ToggleHandle toggleHandle;

    public void setToggleHandle(ToggleHandle toggleHandle) {
        this.toggleHandle = toggleHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PlayAction".equals(intent.getAction()) && liveReplayHandle != null) {
            // AudioLiveProgramTable sends this action with the item as a Serializable extra under
            // "data".
            liveReplayHandle.handleItem((ProgramListItem) intent.getSerializableExtra("data"));
        } else if ("ToggleAction".equals(intent.getAction()) && toggleHandle != null) {
            toggleHandle.toggle();
        }
    }

    public interface LiveReplayHandle {
        void handleItem(ProgramListItem programListItem);
    }

    public interface ToggleHandle {
        void toggle();
    }
}
