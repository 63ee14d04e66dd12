/*
 * Plays a live audio broadcast. After a 500 ms delay it fetches the article details, parses the
 * article's audio JSON into named stream lines, and drives AudioLivePlayService through
 * startService intents that carry an integer "Action" extra. The chosen line index is saved in
 * shared preferences under TAG and restored on create, so a line choice survives reopening.
 * Picking a program-guide entry either requests a replay URL for each line through
 * LiveMediaPlayBackInvoker or switches back to the live line. When the detail response reports an
 * open chat room, the activity joins the Tencent IM group, sets up the chat layout, and quits the
 * group in onDestroy; the receivers registered in initBroad are unregistered in finish.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamcloud.collect.AcquisitionManager;
import com.hqy.app.user.model.UserInfo;
import com.hqy.app.user.utils.DeviceInfo;
import com.ixnevex.appfactory.cache.UserRecommend;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.auth.AuthMode;
import com.ixnevex.cloud.ijkplayersdk.auth.URLAuth;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.broadcast.AudioLiveBroadcast;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.DomainUtil;
import com.ixnevex.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoLiveProgramListInvoker;
import com.ixnevex.newsmodule.view.AudioBottomPopWin;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the replay and toggle handler for the local LiveReplayBroadcast, the handler for
 * service broadcasts through AudioLiveBroadcast, and the item listener for the stream-line popup.
 */
public class AudioLiveDetailActivity extends BaseAudioActivity implements LiveReplayBroadcast.LiveReplayHandle, AudioLiveBroadcast.AudioLiveBroad, AdapterView.OnItemClickListener, LiveReplayBroadcast.ToggleHandle {

    /**
     * Bottom popup listing stream-line titles; this activity is its item click listener, so picks
     * arrive in onItemClick.
     */
    AudioBottomPopWin<String> audioBottomPopWin;
    /**
     * Maps each line title to that line's reviewUrl, which is its replay base and not the live
     * url. Insertion order follows the JSON array, so handleItem visits lines in server order; a
     * repeated title overwrites the earlier value and keeps its first position.
     */
    Map<String, String> lineMap = new LinkedHashMap<>();
    /**
     * -1 means no line chosen yet, in which case sendPlayCMD falls back to the last entry of the
     * stream array; otherwise it is an index into that array.
     */
    int lineIndex = -1;
    /**
     * Titles in JSON order, one per array entry, so popup row positions (minus header rows) line
     * up with array indices and with lineIndex.
     */
    List<String> streamLabelList = new ArrayList<>();
    BaseAudioActivity.AuidoStreamLineAdaptor streamLabelAdaptor;
    NewsDetailInvoker newsDetailInvoker;
    AudioDetailCallBack audioDetailCallBack;
    VideoLiveProgramListInvoker liveProgramListInvoker;
    ProgramListCallBack programListCallBack;
    /**
     * Null means the guide has not been requested yet; an empty list means a request finished with
     * no items or failed. openProgramList branches on this difference.
     */
    List<LiveProgramListReciver.ProgramWeekItem> programListItems;
    AudioLiveProgramTable audioLiveProgramTable;
    /**
     * Shared params used every time programView is added to the root; showOrHide may set
     * bottomMargin before the add.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    View programView;
    protected LiveReplayBroadcast liveReplayBroadcast;
    AudioLiveBroadcast broadcast;
    /**
     * True until the first showOrHide attaches the program fragment and starts the first list
     * request; later calls only re-show and animate the panel.
     */
    boolean firstOpen = true;
    private Animation showAnimation;
    public ChatLayout chatLayout;
    private String chatId;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    LivePlayBackUrlReciver livePlayBackUrlReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears any other running video and audio detail tasks and registers this activity as the
        // current audio one before the base setup runs.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);
        vodRelevant.setVisibility(View.GONE);
        streamLineBtn.setVisibility(View.GONE);
        // In the full-screen layout the like badge is anchored to the parent's end edge.
        if (isFullScreen()) {
            ViewGroup.LayoutParams likeLayoutParams = likeBadgeView.getLayoutParams();
            if (likeLayoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) likeLayoutParams;
                constraintParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                likeBadgeView.setLayoutParams(constraintParams);
            }
        }

        // Restores the last line index saved by startPlay or onItemClick. The stored value goes
        // through string concatenation so it parses whatever type the map returns; Integer.valueOf
        // throws if it is not a decimal integer.
        Map results = AppSharePreference.getSharedData(TAG, AudioLiveDetailActivity.this);
        if (results != null && results.containsKey(TAG)) {
            lineIndex = Integer.valueOf(results.get(TAG) + "");
        }
        streamLabelAdaptor = new BaseAudioActivity.AuidoStreamLineAdaptor(this, streamLabelList);
        audioBottomPopWin = new AudioBottomPopWin<>(this);
        audioBottomPopWin.setItemClickListener(this);
        customViewLayout();
        initBroad();
        audioDetailCallBack = new AudioDetailCallBack();
        newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        // Any VOD audio is stopped unconditionally. Live audio is stopped only when the last
        // played id stored in the "Audio" preferences differs from this article's id. With nothing
        // stored the default is 0, so any nonzero article id stops playback.
        stopVod();
        SharedPreferences sharedPreferences = getSharedPreferences("Audio", MODE_PRIVATE);
        long ID = sharedPreferences.getLong("Audio_ID", 0);
        if (ID != articleItem.getId()) {
            stopPlay();
        }
        // The detail request runs 500 ms later, posted on the root view, so it executes on the UI
        // thread.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAudioDetail();
            }
        }, 500);
        // The replay-URL callback and its invoker are created once here; handleItem reuses them
        // for every replay request.
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        onPageStart();
    }

    /**
     * BIND_AUTO_CREATE creates the live service if it is not already running, so the base class's
     * audioServiceConnect always gets a connection to it.
     */
    @Override
    protected void bindAudioService() {
        Intent intent = new Intent(this, AudioLivePlayService.class);
        bindService(intent, audioServiceConnect, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends Action 4 to the live service. The command is delivered as a startService intent, so
     * the call also starts the service if it is not running.
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
    }

    /**
     * Sends the same Action code as stopPlay, but to the VOD service, so a VOD stream and a live
     * stream do not play together.
     */
    protected void stopVod() {
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * A live stream has no total length. The seek bar is shown full in secondary progress, has no
     * thumb and is disabled, and the timer starts at zero. The toggle stays unclickable until
     * playWithKinds or startPlay enables it.
     */
    protected void customViewLayout() {
        loopModeBtn.setVisibility(View.GONE);
        next_audioBtn.setVisibility(View.GONE);
        prev_audioBtn.setVisibility(View.GONE);
        togglePauseBtn.setClickable(false);
        totoalLength.setVisibility(View.GONE);
        currentPlayPosition.setGravity(Gravity.CENTER);
        currentPlayPosition.setText(Tools.convertTimeFormat(0));
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(100);
        seekbar.setThumb(null);
        seekbar.setEnabled(false);
    }

    /**
     * The first press, when autoplay is off, starts the url and cdnEncrypt that sendPlayCMD
     * stored, and turns autoplay on for later line changes. Every later press pauses or resumes
     * through togglePauseAudio.
     */
    @Override
    public void toggle() {
        if (isFirst && !isAutoPlay) {
            isAutoPlay = true;
            isFirst = false;
            isComplete = true;
            startPlay(url, articleItem, cdnEncrypt);
        } else {
            togglePauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The group is left only if this activity joined one, that is, when chat mode is on and
        // AudioDetailCallBack stored a group id. Both outcomes of the quit call are ignored.
        if (chatRoomOpen && !TextUtils.isEmpty(chatId)) {
            TIMGroupManager.getInstance().quitGroup(chatId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }


    /**
     * 获取im用户信息
     *
     * @param chatInfo
     */
    private void getImUserInfo(ChatInfo chatInfo) {
        //获取用户资料
        List<String> users = new ArrayList<>();
        users.add(chatInfo.getId());//用户业务账号
        users.add(UserInfo.getUserInfo(AudioLiveDetailActivity.this).getUser_chat_id());
        // Requests profiles for the group id and the current user's chat id, bypassing the cache
        // (second argument true); the result is only logged.
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "TIMFriendshipManager onError  " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                Log.d(TAG, "TIMFriendshipManager onSuccess ");
                //获取用户资料成功
            }
        });
    }

    /**
     * Called with the audio JSON once the content is paid for; it replaces the article's audio and
     * runs the normal line parsing and playback.
     */
    @Override
    protected void onPaidAudio(String audio) {
        articleItem.setAudio(audio);
        sendPlayCMD();
    }

    /**
     * Parses the article's audio JSON and starts exactly one line, or none. Example with three
     * entries: if lineIndex is -1, only entry 2 is considered, and it becomes lineIndex if its url
     * is non-empty; if the saved lineIndex is 1, entry 1 plays if its url is non-empty. An index
     * past the end, or an empty url, plays nothing. If neither an ANDROID nor a PC array exists,
     * jsonArray stays null, and the resulting exception is caught, logged and shown as an error
     * toast.
     */
    protected void sendPlayCMD() {
        try {
            JSONObject jsonObject = new JSONObject(articleItem.getAudio());
            // optString returns an empty string when the key is absent, so cdnEncrypt is never
            // null after this line.
            cdnEncrypt = jsonObject.optString("cdnConfigEncrypt");
            JSONArray jsonArray = null;
            // ANDROID streams take priority; the PC array is used only when no ANDROID key exists.
            if (jsonObject.has("ANDROID")) {
                jsonArray = jsonObject.optJSONArray("ANDROID");
            } else if (jsonObject.has("PC")) {
                jsonArray = jsonObject.optJSONArray("PC");
            }
            // Both collections are rebuilt on every call, because changeLinePlay and
            // togglePauseAudio call this again.
            streamLabelList.clear();
            lineMap.clear();
            int jsonArrayLength = jsonArray.length();
            for (int i = 0; i < jsonArrayLength; i++) {
                JSONObject streamObject = jsonArray.optJSONObject(i);
                String lineTitle = streamObject.optString("title");
                String lineUrl = streamObject.optString("url");
                String reviewUrl = streamObject.optString("reviewUrl");
                // The reviewUrl is stored for every entry, including entries with an empty live
                // url, so replay can still try every line.
                lineMap.put(lineTitle, reviewUrl);
                if (lineIndex == -1) {
                    if (i == jsonArrayLength - 1 && !TextUtils.isEmpty(lineUrl)) {
                        lineIndex = i;
                        playWithKinds(lineUrl, articleItem, cdnEncrypt);
                    }
                } else {
                    if (i == lineIndex && !TextUtils.isEmpty(lineUrl)) {
                        lineIndex = i;
                        playWithKinds(lineUrl, articleItem, cdnEncrypt);
                    }
                }
                // Every title is added whether or not its entry played, which keeps popup
                // positions equal to array indices.
                streamLabelList.add(lineTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
            ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
        }
    }

    /**
     * The first call (list null) shows a loading toast, creates the panel and calls showOrHide,
     * which starts the list request. ProgramListCallBack then calls back in here, where a
     * non-empty list re-enters showOrHide to slide the panel in, and an empty list only shows a
     * "no program" toast.
     */
    @Override
    void openProgramList() {
        initAnimation();
        if (programListItems == null) {
            ToastUtil.showCustomView(AudioLiveDetailActivity.this, R.string.isinvoke_audioprogramlist);
            initProgramList();
            showOrHide();
        } else {
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(AudioLiveDetailActivity.this, R.string.no_audioprogramlist);
            } else {
                showOrHide();
            }
        }
    }

    /**
     * 播放列表动画
     */
    void initAnimation() {
        if (showAnimation != null) {
            return;
        }
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_audio_program_animation);
    }

    void showOrHide() {
        // In style 1 the panel stops above letmeSayLayout; its measured height is zero until that
        // view has been laid out.
        if (audioStyle == 1) {
            layoutParams.bottomMargin = letmeSayLayout.getMeasuredHeight();
        }
        if (firstOpen) {
            ViewGroup rootLayout = (ViewGroup) mRootView;
            // The panel is added hidden before the fragment transaction, so the container id
            // R.id.audioLiveProgram can be resolved in the activity's views when the transaction
            // commits.
            if (programView.getParent() == null) {
                programView.setVisibility(View.GONE);
                rootLayout.addView(programView, layoutParams);
            }
            firstOpen = false;
            // The Bundle came from initProgramList. The current article is added before the
            // fragment is attached so it can read both "fullScreen" and "data".
            Bundle bundle = audioLiveProgramTable.getArguments();
            bundle.putParcelable("data", articleItem);
            audioLiveProgramTable.setArguments(bundle);
            audioLiveProgramTable.setOnCloseBtnClickListenser(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing detaches the whole panel from its parent; the next showOrHide adds
                    // it back and animates it in.
                    showAnimation.cancel();
                    ((ViewGroup) (programView.getParent())).removeView(programView);
                }
            });
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.audioLiveProgram, audioLiveProgramTable);
            transaction.show(audioLiveProgramTable);
            // Runs synchronously so the table exists before getProgramList's callback forwards
            // data to it, and does not throw if the state is already saved.
            transaction.commitNowAllowingStateLoss();
            programView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnimation.cancel();
                    ((ViewGroup) (programView.getParent())).removeView(programView);
                }
            });
            // The only place that starts the first list request, so ProgramListCallBack.success or
            // fault eventually calls openProgramList again.
            getProgramList();
        } else {
            // The panel is detached and re-added on every open. addView appends it as the last
            // child, so it draws above the rest of the layout. After the removal its parent is
            // always null, so the add below always runs.
            ViewGroup rootLayout = (ViewGroup) programView.getParent();
            if (rootLayout != null) {
                rootLayout.removeView(programView);
            }
            programView.setVisibility(View.VISIBLE);
            rootLayout = (ViewGroup) mRootView;
            if (programView.getParent() == null) {
                rootLayout.addView(programView, layoutParams);
            }
            // The animation is reset so it plays from the start each time the panel opens, not
            // from where a cancelled run stopped.
            showAnimation.reset();
            programView.startAnimation(showAnimation);
        }
    }

    /**
     * Creates the fragment and inflated panel only once. It resets programListItems to null only
     * at that point, so the first openProgramList treats the list as not yet loaded.
     */
    protected void initProgramList() {
        if (programView == null) {
            programListItems = null;
            audioLiveProgramTable = new AudioLiveProgramTable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fullScreen", isFullScreen());
            audioLiveProgramTable.setArguments(bundle);
            programView = LayoutInflater.from(this).inflate(R.layout.aappfactory_audioliveprogram_popwin, null);
        }
    }

    /**
     * Registers two receivers. PlayAction and ToggleAction come through LocalBroadcastManager
     * (in-process only), while the service's time, completion and toggle broadcasts use a
     * context-registered receiver. The registed flags let finish unregister each receiver only
     * once. Afterwards Action 65284 is sent to the live service.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PlayAction");
        filter.addAction("ToggleAction");
        liveReplayBroadcast.registed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, filter);
        liveReplayBroadcast.liveReplayHandle = AudioLiveDetailActivity.this;
        liveReplayBroadcast.setToggleHandle(AudioLiveDetailActivity.this);
        //广播
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("Audio_UpdateTime");
        filter2.addAction("AudioComplete");
        filter2.addAction("toggle_audio");
        broadcast = new AudioLiveBroadcast();
        broadcast.registed = true;
        this.registerReceiver(broadcast, filter2);
        broadcast.audioLiveBroadHanlder = AudioLiveDetailActivity.this;
        Intent intent1 = new Intent();
        intent1.putExtra("Action", 65284);
        intent1.setClass(this, AudioLivePlayService.class);
        startService(intent1);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open program panel and keeps the activity. In this class
        // programView is only created through openProgramList, which calls initAnimation first, so
        // showAnimation is set here.
        if (programView != null && programView.getParent() != null) {
            showAnimation.cancel();
            ((ViewGroup) (programView.getParent())).removeView(programView);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * The full-screen layout keeps all its views. The half-screen layout hides the live status
     * label and both time labels after the base setup.
     */
    @Override
    protected void initHalfScreenView() {
        /*全屏样式不需要隐藏view*/
        if (isFullScreen()) {
            return;
        }
        super.initHalfScreenView();
        TextView live = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
        live.setVisibility(View.GONE);
        currentPlayPosition.setVisibility(View.GONE);
        totoalLength.setVisibility(View.GONE);
    }

    /**
     * Returns the base list for full-screen or chat-room layouts; otherwise returns a list holding
     * only the program button.
     */
    @Override
    protected List<View> getPaidViews() {
        if (isFullScreen()) {
            return super.getPaidViews();
        }
        if (chatRoomOpen) {
            return super.getPaidViews();
        }
        List<View> hideView = new ArrayList<>();
        hideView.add(programBtn);
        return hideView;
    }

    @Override
    public void finish() {
        // isFull becomes 1 only when a line index is saved and audio is playing.
        Map results = AppSharePreference.getSharedData(TAG, AudioLiveDetailActivity.this);
        int isFull = 0;
        if (results != null && results.containsKey(TAG) && isPlay) {
            isFull = 1;
        }
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(this);
        boolean isTablet = deviceInfo.isPad();
        // Example: playing on a phone with a saved line shows the floating window and keeps
        // playback going. Playing on a tablet, or not playing at all, sends Action 4, clears the
        // saved line and hides the floating window.
        if (isPlay && !isTablet) {
            if (isFull == 1) {
                sendShowFloaWinMsg();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("Action", 4);
            intent.setClass(this, AudioLivePlayService.class);
            startService(intent);
            AppSharePreference.clearShareData(TAG, AudioLiveDetailActivity.this);
            sendHideFloaWinMsg();
        }
        // Action 6 is sent on every finish, whichever branch ran above.
        Intent intent = new Intent();
        intent.putExtra("Action", 6);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        // After super.finish the invokers are released and the receivers unregistered. The
        // registed flags keep a second finish call from unregistering twice, and Action 65283 is
        // sent only when the context receiver was actually removed.
        super.finish();
        if (liveProgramListInvoker != null) {
            liveProgramListInvoker.destory();
        }
        liveProgramListInvoker = null;
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
            liveReplayBroadcast.registed = false;
            LocalBroadcastManager.getInstance(AudioLiveDetailActivity.this).unregisterReceiver(liveReplayBroadcast);
        }
        if (broadcast != null && broadcast.registed) {
            this.unregisterReceiver(broadcast);
            broadcast.registed = false;
            Intent intent1 = new Intent();
            intent1.putExtra("Action", 65283);
            intent1.setClass(this, AudioLivePlayService.class);
            startService(intent1);
        }
    }

    /**
     * Skips the request once isFinish is set. A missing catalog sends an empty catId. The two
     * invoker calls take the category and user id in a different argument order, and that order is
     * kept as written.
     */
    protected void getAudioDetail() {
        if (isFinish) {
            return;
        }
        String catId = "";
        if (catalogItem != null) {
            catId = catalogItem.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        if (userInfo.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf(articleItem.getId()),
                    catId, userInfo.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf(articleItem.getId()),
                    userInfo.getUserid(), catId);
        }
    }

    /**
     * The callback and invoker are created on the first request and reused afterwards; the guide
     * is requested by the article's vid.
     */
    protected void getProgramList() {
        if (programListCallBack == null) {
            programListCallBack = new ProgramListCallBack();
            liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
        }
        liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
    }

    /**
     * A REPLAY entry requests a playback URL for every line in lineMap, using the entry's start
     * and end times in epoch milliseconds. Each successful reply calls reHear, so with several
     * lines the last reply to arrive decides what plays. A LIVE entry clears the replay window and
     * replays the selected live line. Other states do nothing, and any exception is only printed.
     */
    @Override
    public void handleItem(ProgramListItem programListItem) {
        ProgramListItem.GuideItemState type;
        try {
            Iterator<Map.Entry<String, String>> iterator = lineMap.entrySet().iterator();
            TextView text = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
            type = ProgramListItem.getItemState(programListItem);
            if (ProgramListItem.GuideItemState.REPLAY == type) {
                if (text != null) {
                    if (chatRoomOpen){
                        // mutate gives this label its own drawable state, so recolouring it does
                        // not change other views that share the same resource.
                        Drawable replayDrawable = ContextCompat.getDrawable(this, R.drawable.live_author_name_shape);
                        Drawable mutableCircleGradientDrawable = replayDrawable.mutate();
                        if (mutableCircleGradientDrawable instanceof GradientDrawable) {
                            GradientDrawable circleGradientDrawable = (GradientDrawable) mutableCircleGradientDrawable;
                            circleGradientDrawable.setColor(Color.parseColor("#FFEA413C"));
                        }
                        text.setBackground(mutableCircleGradientDrawable);
                        text.setText("回放");
                        text.setVisibility(View.VISIBLE);
                    }
                }
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String url = entry.getValue();
                    Date startDate = DateParse.parseDate(programListItem.getStarttime(), null);
                    Date endDate = DateParse.parseDate(programListItem.getEndtime(), null);
                    String starttime = "&starttime=" + startDate.getTime();
                    String endtime = "&endtime=" + endDate.getTime();
                    // Derives the auth mode from the stream's CDN config and the app's CDN key and
                    // iv; without one, an empty code is sent.
                    AuthMode authMode = URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    startLong = startDate.getTime();
                    endLong = endDate.getTime();
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url, authMode != null ? authMode.getCode() : "", startDate.getTime(), endDate.getTime());
                }
            } else if (ProgramListItem.GuideItemState.LIVE == type) {
                // Zero start and end times mark live playback rather than a replay window.
                startLong = 0;
                endLong = 0;
                if (text != null) {
                    if (chatRoomOpen) {
                        text.setBackgroundColor(Color.parseColor("#FFEA413C"));
                        text.setText("正在直播");
                        text.setVisibility(View.GONE);
                    }
                }
                // Autoplay is forced so the line restarted by changeLinePlay plays straight away
                // instead of waiting for a tap.
                isAutoPlay = true;
                changeLinePlay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the url so toggle can start it later. With autoplay on, playback starts now;
     * otherwise the play icon is shown and the button is enabled for a tap.
     */
    protected void playWithKinds(String url, ArticleItem articleItem, String cdnConfiger) {
        this.url = url;
        if (isAutoPlay) {
            startPlay(url, articleItem, cdnConfiger);
        } else {
            togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
            togglePauseBtn.setClickable(true);
        }
    }

    @Override
    public void startPlay(String url, ArticleItem articleItem, String cdnConfiger) {
        startPlay(url, articleItem, cdnConfiger, false);
    }

    /**
     * Sends Action 1 with the url, article, CDN config, key, iv and catalog. The replay flag
     * travels under the ACTION_ATTACH_DATA key. The play flags are set before the icon update, and
     * the current lineIndex is saved so the next open restores it.
     */
    public void startPlay(String url, ArticleItem articleItem, String cdnConfiger, boolean isListBackPlay) {
        getDeatils = true;
        this.isPlay = true;
        this.isComplete = false;
        Intent intent = new Intent();
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isListBackPlay);
        intent.putExtra("Action", 1);
        intent.putExtra("url", url);
        intent.putExtra("data", articleItem);
        intent.putExtra("cdnEncrypt", cdnConfiger);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        intent.putExtra("catalog", catalogItem);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        updateToggleDrawable();
        togglePauseBtn.setClickable(true);
        Map results = new HashMap();
        results.put(TAG, lineIndex);
        AppSharePreference.saveData(TAG, results, AudioLiveDetailActivity.this);
    }

    /**
     * Sends Action 5 to the service, then re-parses the audio JSON so the line at lineIndex
     * starts.
     */
    protected void changeLinePlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        sendPlayCMD();
    }

    /**
     * Sends the same Action 5 as changeLinePlay, then plays the replay url with the replay flag
     * set and the live stream's cdnEncrypt.
     */
    protected void reHear(String url) {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        startPlay(url, articleItem, this.cdnEncrypt, true);
    }


    /**
     * Playing sends Action 2. Paused and not complete sends Action 3. After completion,
     * sendPlayCMD restarts the line instead, and in that branch the intent goes out with no Action
     * extra. isPlay is flipped before the icon refresh.
     */
    @Override
    void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(this, AudioLivePlayService.class);
        if (this.isPlay) {
            this.isPlay = false;
            intent.putExtra("Action", 2);
        } else {
            this.isPlay = true;
            if (!this.isComplete) {
                intent.putExtra("Action", 3);
            } else {
                sendPlayCMD();
            }
        }
        startService(intent);
        updateToggleDrawable();
    }

    /**
     * Any time update marks audio as playing. The time arrives in milliseconds; for example 65000
     * becomes 65 seconds before formatting.
     */
    @Override
    public void updateCurrentTime(Intent intent) {
        this.isPlay = true;
        long time = intent.getLongExtra("time", 0);
        String timeStr = Tools
                .convertTimeFormat((int) (time / 1000));
        currentPlayPosition.setText(timeStr);
        // When opened from the floating audio window, a running stream clears isFirst, so the
        // first toggle pauses instead of restarting.
        if (fromAudioWinUtils) {
            isFirst = false;
        }
    }

    /**
     * Completion sets isComplete, so the next togglePauseAudio re-parses and restarts the line
     * instead of resuming.
     */
    @Override
    public void audioComplete(Intent intent) {
        this.isPlay = false;
        this.isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        togglePauseAudio();
    }

    @Override
    protected void showStreamLine() {
        // The adaptor is attached on each show, so it reflects the titles from the latest
        // sendPlayCMD.
        audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
        audioBottomPopWin.show(mRootView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Popup positions include header rows. For example, with one header, position 3 maps to
        // index 2. The index is saved at once and the line switched.
        int index = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
        String label = streamLabelList.get(index);
        lineIndex = index;
        Map results = new HashMap();
        results.put(TAG, lineIndex);
        AppSharePreference.saveData(TAG, results, AudioLiveDetailActivity.this);
        changeLinePlay();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Like status is refreshed on every resume, so changes made on other screens appear here.
        LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);

    }

    @Override
    protected void onStart() {
        // onStart reports read entry and onStop reports read exit for the same article fields, so
        // the two form a pair around each visible period.
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);

        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    /**
     * Receives the program guide. An empty result only shows a toast and does not reopen the
     * panel. A non-empty result is forwarded to the table and then reopens the panel through
     * openProgramList.
     */
    class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {

        @Override
        public void success(LiveProgramListReciver receiver) {
            programListItems = receiver.programListItems;
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(AudioLiveDetailActivity.this, R.string.no_audioprogramlist);
                return;
            }
            if (audioLiveProgramTable != null) {
                audioLiveProgramTable.success(receiver);
            }
            try {
                // Reads the week at the table's middle index; any exception in this block is
                // printed, and openProgramList still runs afterwards.
                LiveProgramListReciver.ProgramWeekItem item = programListItems.get(audioLiveProgramTable.middle);
                if (item != null && item.programList != null) {
                    for (int i = 0; i < item.programList.size(); i++) {
                        ProgramListItem programListItem = item.programList.get(i);
                        ProgramListItem.GuideItemState programState = ProgramListItem.getItemState(programListItem);
                        if (programState.equals(ProgramListItem.GuideItemState.LIVE)) {
                            DateParse.getDate(0, 0, 0, 0, programListItem.getStarttime(), null, "HH:mm");
                            DateParse.getDate(0, 0, 0, 0, programListItem.getEndtime(), null, "HH:mm");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openProgramList();
        }

        /**
         * A failure leaves an empty, non-null list, so openProgramList shows the no-program toast
         * instead of creating the panel again.
         */
        @Override
        public void fault(Object arg) {
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            Log.d(TAG, "get audio live programlist failed:" + arg);
            openProgramList();
        }
    }

    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver receiver) {
            // A false state only marks details as fetched and shows an error toast. A true state
            // sets up the optional chat room, updates the page from the new article, and then
            // handles payment and playback.
            if (receiver.state) {
                //如果开启聊天室，ui层初始化参数
                if (receiver.chatRoom != null && receiver.chatRoom.isOpen && chatRoomOpen) {

                    // Chat mode needs a logged-in user; otherwise the activity closes before
                    // joining the group.
                    if (!UserInfo.getUserInfo(AudioLiveDetailActivity.this).isLogin()) {
                        ToastUtil.show(AudioLiveDetailActivity.this, "请先进行登录");
                        finish();
                        return;
                    }
                    chatId = receiver.chatRoom.groupId;
                    ((TextView) mRootView.findViewById(R.id.audioName)).setText(receiver.articleItem.getTitle());
                    TIMGroupManager.getInstance().applyJoinGroup(receiver.chatRoom.groupId, "some reason", new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "applyJoinGroup err code = " + code + ", desc = " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "applyJoinGroup success");
                        }
                    });
                    TextView textView = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
                    textView.setVisibility(View.GONE);
                    final TextView author = mRootView.findViewById(R.id.tv_author_icon);
                    final Drawable authorNameIcon = ContextCompat.getDrawable(author.getContext(), R.drawable.live_author_name_shape);
                    int tintColor = DefaultBgUtil.getTintColor(author.getContext());
                    author.setBackground(Utility.tintDrawable(tintColor, authorNameIcon));

                    View programListButton = mRootView.findViewById(R.id.programListButton);
                    if (programListButton != null) {
                        final Drawable programListDrawable = ContextCompat.getDrawable(author.getContext(), R.drawable.live_chat_list_shape);
                        programListButton.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(author.getContext()), programListDrawable));
                    }

                    String articleAuthorName = receiver.articleItem.Author;
                    // Names longer than two characters show only their last two, so a
                    // five-character name shows characters four and five; shorter, empty or null
                    // names are set as they are.
                    if (!TextUtils.isEmpty(articleAuthorName) && articleAuthorName.length() > 2) {
                        author.setText(articleAuthorName.substring(articleAuthorName.length() - 2));
                    } else {
                        author.setText(articleAuthorName);
                    }

                    ((TextView) mRootView.findViewById(R.id.tv_anchor_name)).setText(articleAuthorName);
                    chatLayout = findViewById(R.id.chat_layout);

                    chatLayout.initDefault();
                    //构造聊天信息
                    final ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(receiver.chatRoom.groupId);
                    chatInfo.setType(TIMConversationType.Group);
                    getImUserInfo(chatInfo);
                    chatLayout.setChatInfo(chatInfo);
                    chatLayout.setBackgroundColor(0xFFF4F1F4);
                    chatLayout.getTitleBar().setVisibility(View.GONE);
                    chatLayout.getMessageLayout().setAvatarRadius(90);
                    final InputLayout inputLayout = chatLayout.getInputLayout();
                    inputLayout.setBackgroundColor(Color.WHITE);
                    final ImageView shareIcon = inputLayout.findViewById(R.id.voice_input_switch);
                    shareIcon.setImageResource(R.drawable.send_image);
                    final View sendButtonView = inputLayout.findViewById(R.id.send_btn);
                    ((ViewGroup) sendButtonView.getParent()).removeView(sendButtonView);
                    final EditText chatMessageET = inputLayout.findViewById(R.id.chat_message_input);
                    if (chatMessageET != null) {
                        chatMessageET.setInputType(InputType.TYPE_CLASS_TEXT);
                        chatMessageET.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
                        chatMessageET.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    }
                    chatMessageET.setHint("说点什么吧...");
                    chatMessageET.setGravity(Gravity.CENTER_HORIZONTAL);
                    chatMessageET.setBackgroundResource(R.drawable.audio_chat_input_bg);
                    chatMessageET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                                int action = event.getAction();
                                //Down和Up各回调一次，只在Up时发送
                                if (KeyEvent.ACTION_UP != action) {
                                    return true;
                                }
                                sendButtonView.performClick();
                                hideKeyBroad();
                                handled = true;
                            }
                            return handled;
                        }
                    });
                    // The repurposed voice-switch icon opens photo sending. It reads InputLayout's
                    // private mInputMoreFragment, creates and adds one if it is null, and then
                    // calls the private startSendPhoto. Reflection errors are only printed.
                    shareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Class<?> inputLayoutClass = inputLayout.getClass();
                                Field mInputMoreFragment = inputLayoutClass.getDeclaredField("mInputMoreFragment");
                                mInputMoreFragment.setAccessible(true);
                                InputMoreFragment inputMoreFragment = (InputMoreFragment) mInputMoreFragment.get(inputLayout);
                                if (inputMoreFragment == null) {
                                    inputMoreFragment = new InputMoreFragment();
                                    getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(inputMoreFragment, "inputMoreFragment")
                                            .commit();
                                    mInputMoreFragment.set(inputLayout, inputMoreFragment);
                                }

                                Method startSendPhoto = inputLayoutClass.getDeclaredMethod("startSendPhoto");
                                startSendPhoto.setAccessible(true);
                                startSendPhoto.invoke(inputLayout);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    final ImageView shareImage = inputLayout.findViewById(R.id.face_btn);
                    shareImage.setImageResource(R.drawable.chat_live_share_ico);
                    // The emoji button is repurposed as a share button that opens the activity's
                    // "more" action.
                    shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AudioLiveDetailActivity.this.moreClicked();

                        }
                    });
                    // Tapping the input field restores both repurposed icons.
                    inputLayout.findViewById(R.id.chat_message_input).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareIcon.setImageResource(R.drawable.send_image);
                            shareImage.setImageResource(R.drawable.chat_live_share_ico);
                        }
                    });

                }
                mTitlebar_More.normalImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this, R.drawable.appfactory_top_more_img);
                mTitlebar_More.pressImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this, R.drawable.appfactory_top_more_img);
                mTitlebar_More.updateEffDrawable();
                int topColor = Color.parseColor(getContent_show_top_color());
                mTitlebar_More.setTint(topColor, topColor);
                isGetDeatils = true;
                // The title is set from the old article before the received article replaces it,
                // so the old article's fromComponent decides this.
                if (articleItem != null && articleItem.getFromComponent() != 1) {
                    setNewsTitle();
                }
                articleItem = receiver.articleItem;
                articleItem.chatRoomOpen = chatRoomOpen ? 1 : 0;
                // The like button shows only when the article's tagsflag is 1 and the server
                // config enables support with a positive value.
                openLikeBtn = articleItem != null && articleItem.getTagsflag()
                        == 1
                        && AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction() != null &&
                        AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction().getSupport() > 0;
                if (openLikeBtn) {
                    likeBadgeView.setVisibility(View.VISIBLE);
                } else {
                    likeBadgeView.showBadgeText(false);
                    likeBadgeView.setVisibility(View.GONE);
                }
                UserRecommend.addItemKeyWord(articleItem, AudioLiveDetailActivity.this);
                // When the server's cancelSupport flag is 0, the article's support state is reset
                // to 0.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport == 0) {
                    articleItem.setIsSupport(0);
                }
                commentsBadgeView.setBadgeText("" + articleItem.getCommentCount());
                if (articleItem.getCommentCount() > 0) {
                    commentsBadgeView.showBadgeText(true);
                } else {
                    commentsBadgeView.showBadgeText(false);
                    commentsBadgeView.setBadgeTextViewGone();
                }
                setArgs();

                // Without a goods id the article's audio is free, so the lines are parsed and
                // played now. Otherwise judgeShowPayView decides, and playback follows through
                // onPaidAudio.
                if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                    normalPayUtil.showPaidView();
                    sendPlayCMD();
                } else {
                    normalPayUtil.judgeShowPayView(articleItem);
                }
                // isPlay is set to the opposite of the service state so that the toggle sends the
                // command matching it. A playing service yields Action 3 (when not complete), a
                // paused one yields Action 2, and the icon ends up matching.
                if (continuePlay) {
                    isPlay = !serviceBinder.isPlay();
                    isFirst = false;
                    togglePauseAudio();
                    togglePauseBtn.setClickable(true);
                }
                AudioIDs = articleItem.getId();
                Addintegral.addintegral(AudioLiveDetailActivity.this, 2);
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                if (openLikeBtn) {
                    NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, AudioLiveDetailActivity.this);
                }
                // Components are loaded only when chat mode is off.
                if (!chatRoomOpen) getComponentData();
            } else {
                isGetDeatils = true;
                ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
            }
        }

        /**
         * A failed request shows the error toast and leaves isGetDeatils unchanged.
         */
        @Override
        public void fault(Object arg) {
            ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
        }
    }

    /**
     * A successful reply with a non-empty data.url replays it through reHear. A successful reply
     * without a url shows an error toast. A reply with a false state does nothing.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver receiver) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (receiver.state) {
                JSONObject dataObject = receiver.orginData.optJSONObject("data");
                if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("url"))) {
                    String url = dataObject.optString("url");
                    reHear(url);
                } else {
                    ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
                }
            }
        }

        @Override
        public void fault(Object arg) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
        }
    }
}
