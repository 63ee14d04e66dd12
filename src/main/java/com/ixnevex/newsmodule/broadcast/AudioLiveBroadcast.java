/*
 * Receives audio playback broadcasts and forwards each known action to one handler. Broadcasts are
 * dropped while no handler is set.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioLiveBroadcast extends BroadcastReceiver {
    public boolean registed;
    public AudioLiveBroad audioLiveBroadHanlder;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioLiveBroadHanlder == null || intent.getAction() == null) return;
        // The first two action strings match the ones AudioLivePlayService broadcasts. Unknown
        // actions are ignored.
        switch (intent.getAction()) {
            case "Audio_UpdateTime": audioLiveBroadHanlder.updateCurrentTime(intent); break;
            case "AudioComplete": audioLiveBroadHanlder.audioComplete(intent); break;
            case "toggle_audio": audioLiveBroadHanlder.togglePauseAudio(intent); break;
        }
    }

    public interface AudioLiveBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void togglePauseAudio(Intent intent);
    }
}
