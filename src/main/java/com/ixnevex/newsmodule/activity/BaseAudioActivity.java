/*
 * Base screen for playing one article's audio. onCreate reads the article, catalog and flags from
 * the intent, the server config and the stored audio id, inflates the layout and wires the
 * controls, then creates the like presenter and pay helper and binds the audio service. Subclasses
 * supply the playback through the abstract methods, and the shared onClick routes control taps to
 * them. The service binder is set on connect and cleared on disconnect, and the service is unbound
 * in onDestroy. Local "AudioFloatWin" broadcasts tell the app's float window to show or hide.
 */
package com.ixnevex.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.ComponentAdaptor;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.utils.BaseInvoker;
import com.ixnevex.newsmodule.utils.NormalPayUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.EffectImageView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseAudioActivity extends FragmentActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView, vodRelevant, streamLineBtn, loopModeBtn, next_audioBtn, prev_audioBtn, programBtn, letmeSayLayout;
    protected ImageView togglePauseBtn;
    protected TextView totoalLength, currentPlayPosition;
    protected SeekBar seekbar;
    protected BadgeView likeBadgeView, commentsBadgeView;
    protected EffectImageView mTitlebar_More;
    protected ArticleItem articleItem;
    protected CatalogItem catalogItem;
    protected String url, cdnEncrypt;
    protected boolean isFirst = true, isAutoPlay, isComplete, isPlay, isFinish, chatRoomOpen, fromAudioWinUtils,
            isGetDeatils, getDeatils, openLikeBtn, continuePlay;
    /**
     * Comes from the server config; isFullScreen treats 2 as the full-screen style.
     */
    protected int audioStyle;
    protected long startLong, endLong, AudioIDs;
    protected NewsLikePresenter newsLikePresenter;
    protected NormalPayUtil normalPayUtil;
    /**
     * Null until the service connects and again after it disconnects, so subclasses must check it
     * before use.
     */
    protected AudioLivePlayService.AudioBinder serviceBinder;
    protected ServiceConnection audioServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (AudioLivePlayService.AudioBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent must carry the article under "data"; the lines below read it without a check.
        articleItem = intent.getParcelableExtra("data");
        catalogItem = (CatalogItem) intent.getSerializableExtra("catalog");
        fromAudioWinUtils = intent.getBooleanExtra("fromAudioWinUtils", false);
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        audioStyle = config.audio_style;
        // Autoplay is on only when the config value is exactly 1.
        isAutoPlay = config.autoplay == 1;
        chatRoomOpen = articleItem.chatRoomOpen == 1;
        // True when the id saved under "Audio_ID" in the "Audio" preferences equals this article's
        // id. With nothing saved, the default 0 matches only an article whose id is 0.
        continuePlay = getSharedPreferences("Audio", MODE_PRIVATE).getLong("Audio_ID", 0) == articleItem.getId();
        // Inflated without a parent so mRootView holds the whole tree; hideKeyBroad later uses its
        // window token.
        mRootView = LayoutInflater.from(this).inflate(R.layout.audio_live_detail, null);
        setContentView(mRootView);
        // Order matters. chatRoomOpen is set above because initView reads it, and initView must
        // run before initHalfScreenView and getPaidViews, which use the views it finds.
        initView();
        initHalfScreenView();
        newsLikePresenter = new NewsLikePresenter(this);
        // Gives the pay helper the controls listed by getPaidViews, plus onPaidAudio as the
        // callback that receives the audio string.
        normalPayUtil = new NormalPayUtil(this, getPaidViews(), this::onPaidAudio);
        // Runs last, once every view and helper exists. onDestroy unbinds audioServiceConnect, so
        // the binding must use that same connection.
        bindAudioService();
    }

    protected void initView() {
        vodRelevant = findViewById(R.id.vodRelevant);
        streamLineBtn = findViewById(R.id.streamLineBtn);
        loopModeBtn = findViewById(R.id.loopModeBtn);
        next_audioBtn = findViewById(R.id.next_audioBtn);
        prev_audioBtn = findViewById(R.id.prev_audioBtn);
        programBtn = findViewById(R.id.programListButton);
        letmeSayLayout = findViewById(R.id.letmeSayLayout);
        togglePauseBtn = findViewById(R.id.togglePauseBtn);
        totoalLength = findViewById(R.id.totoalLength);
        currentPlayPosition = findViewById(R.id.currentPlayPosition);
        seekbar = findViewById(R.id.seekbar);
        likeBadgeView = findViewById(R.id.likeBadgeView);
        commentsBadgeView = findViewById(R.id.commentsBadgeView);
        mTitlebar_More = findViewById(R.id.titlebar_more);
        // A subclass that overrides initView must call super, or these fields stay null.
        findViewById(R.id.chat_layout).setVisibility(chatRoomOpen ? View.VISIBLE : View.GONE);
        // Only these five views are routed to onClick here; the loop, next and previous buttons
        // get no listener in this class.
        for (View view : Arrays.asList(togglePauseBtn, streamLineBtn, programBtn, mTitlebar_More, findViewById(R.id.backBtn))) {
            view.setOnClickListener(this);
        }
    }

    protected void initHalfScreenView() {
        // The half-screen style hides the seek bar.
        seekbar.setVisibility(View.GONE);
    }

    protected boolean isFullScreen() {
        return audioStyle == 2;
    }

    @Override
    public void onClick(View v) {
        // Matches the stored views by identity and the back button by id, since it has no field.
        if (v == togglePauseBtn) toggle();
        else if (v == streamLineBtn) showStreamLine();
        else if (v == programBtn) openProgramList();
        else if (v == mTitlebar_More) moreClicked();
        else if (v.getId() == R.id.backBtn) finish();
    }

    protected void updateToggleDrawable() {
        // Shows the pause icon while isPlay is true and the play icon otherwise.
        togglePauseBtn.setImageResource(isPlay ? R.drawable.audio_pausebtn : R.drawable.audio_playbtn);
    }

    protected void setNewsTitle() {
        ((TextView) findViewById(R.id.titleText)).setText(articleItem.getTitle());
    }

    /**
     * Writes the article title into both the audio title and the news title views.
     */
    protected void setArgs() {
        ((TextView) findViewById(R.id.audio_title)).setText(articleItem.getTitle());
        setNewsTitle();
    }

    /**
     * Requests the components for this article's id. Failures are ignored.
     */
    protected void getComponentData() {
        new BaseInvoker<>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver receiver) {
                // A reply that arrives while the screen is finishing, or that has no "data" array,
                // is dropped without touching the views.
                if (isFinishing() || receiver.orginData.optJSONArray("data") == null) return;
                RecyclerView list = findViewById(R.id.componentList);
                list.setLayoutManager(new LinearLayoutManager(BaseAudioActivity.this));
                list.setAdapter(new ComponentAdaptor(receiver.orginData.optJSONArray("data")));
            }

            @Override
            public void fault(Object arg) {
            }
        }).get("components", "id", articleItem.getId());
    }

    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_show_top_color;
    }

    protected void moreClicked() {
        // Shares the title as the subject and the title followed by the URL as plain text, through
        // the system chooser.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, articleItem.getTitle())
                .putExtra(Intent.EXTRA_TEXT, articleItem.getTitle() + " " + articleItem.getUrl());
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * Closes the soft keyboard using the root view's window token.
     */
    protected void hideKeyBroad() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    /** The screen plays the audio now, so the app's float window goes away. */
    protected void onPageStart() {
        sendHideFloaWinMsg();
    }

    protected void sendShowFloaWinMsg() {
        sendFloatWinMsg(true);
    }

    protected void sendHideFloaWinMsg() {
        sendFloatWinMsg(false);
    }

    private void sendFloatWinMsg(boolean show) {
        // Sent as a local broadcast, so only receivers in this app registered for "AudioFloatWin"
        // get it; the "show" extra carries the wanted state.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("AudioFloatWin").putExtra("show", show));
    }

    protected List<View> getPaidViews() {
        // Returns a new ArrayList, so callers and overrides can add views without affecting any
        // other list.
        return new ArrayList<>(Arrays.asList(togglePauseBtn, seekbar, streamLineBtn, programBtn, currentPlayPosition));
    }

    @Override
    public void finish() {
        // Set before the real finish, so code that runs during teardown can see that the screen is
        // closing.
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy; unbindService throws IllegalArgumentException if this connection
        // was never bound.
        unbindService(audioServiceConnect);
    }

    /**
     * Must bind the audio service with audioServiceConnect; onCreate calls it last.
     */
    protected abstract void bindAudioService();

    /**
     * Called when the play/pause button is tapped.
     */
    public abstract void toggle();

    abstract void togglePauseAudio();

    /**
     * Called when the program list button is tapped.
     */
    abstract void openProgramList();

    /**
     * Called when the stream line button is tapped.
     */
    protected abstract void showStreamLine();

    /**
     * Callback passed to NormalPayUtil; it receives an audio string.
     */
    protected abstract void onPaidAudio(String audio);

    public abstract void startPlay(String url, ArticleItem articleItem, String cdnConfiger);

    /**
     * Shows each stream line as one text row in the platform's simple list item layout.
     */
    public static class AuidoStreamLineAdaptor extends ArrayAdapter<String> {
        public AuidoStreamLineAdaptor(Context context, List<String> lines) {
            super(context, android.R.layout.simple_list_item_1, lines);
        }
    }
}
