/*
 * Plays one audio stream at a time in a service driven by the integer "Action" extra of start
 * intents. A time loop broadcasts the play position every second while audio is playing.
 * Completion is broadcast as "AudioComplete". The id of the item being played is kept in the
 * "Audio" preferences until action 4 clears it. Bound clients can ask whether audio is playing.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.ixnevex.cloud.ijkplayersdk.auth.AuthMode;
import com.ixnevex.cloud.ijkplayersdk.auth.URLAuth;
import com.ixnevex.model.news.ArticleItem;

public class AudioLivePlayService extends Service {
    private MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms until removed. It broadcasts "Audio_UpdateTime" with the
     * position only while playing, so a paused player keeps the loop alive but silent.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) sendBroadcast(new Intent("Audio_UpdateTime").putExtra("time", (long) player.getCurrentPosition()));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra reads as 0, which matches no case.
        switch (intent == null ? 0 : intent.getIntExtra("Action", 0)) {
            case 1: play(intent); break;
            case 2: if (isPlaying()) player.pause(); break;
            case 3: if (player != null) player.start(); break;
            case 4:
                release();
                getSharedPreferences("Audio", MODE_PRIVATE).edit().remove("Audio_ID").apply();
                stopSelf();
                break;
            case 5: release(); break;
            case 6: if (!isPlaying()) stopSelf(); break;
            // Removing before posting keeps a repeated start from running two loops at once.
            case 65284: handler.removeCallbacks(tick); handler.post(tick); break;
            case 65283: handler.removeCallbacks(tick); break;
        }
        // The service is not restarted with a null intent if the system kills it.
        return START_NOT_STICKY;
    }

    private void play(Intent intent) {
        // Any previous player is released first, so only one stream plays.
        release();
        String url = intent.getStringExtra("url");
        AuthMode authMode = URLAuth.EncrptMode(intent.getStringExtra("cdnEncrypt"), intent.getStringExtra("cdn_key"), intent.getStringExtra("cdn_iv"));
        // A url with no '?' gets "?auth_key=…", and one that already has a query gets
        // "&auth_key=…".
        if (authMode != null) url += (url.contains("?") ? "&" : "?") + "auth_key=" + authMode.getCode();
        ArticleItem item = intent.getParcelableExtra("data");
        if (item != null) getSharedPreferences("Audio", MODE_PRIVATE).edit().putLong("Audio_ID", item.getId()).apply();
        player = new MediaPlayer();
        // Playback starts as soon as asynchronous preparation finishes.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> sendBroadcast(new Intent("AudioComplete")));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure is only logged; the new player stays unprepared and isPlaying reports
            // false.
            Log.e("AudioLivePlayService", "can't play " + url, e);
        }
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void release() {
        if (player != null) player.release();
        player = null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        release();
        super.onDestroy();
    }

    public class AudioBinder extends Binder {
        public boolean isPlay() {
            return isPlaying();
        }
    }
}
