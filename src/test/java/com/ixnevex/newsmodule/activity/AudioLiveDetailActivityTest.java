/*
 * Robolectric tests that drive AudioLiveDetailActivity against the local content server at SERVER,
 * using the cms.Launcher helpers host, waitFor, advance, isPlaying and the started list of
 * recorded intents. Each test opens a screen for an article id through open, acts on its buttons,
 * broadcasts or callbacks, then checks the URLs and Action codes of the recorded intents, the
 * stored preferences, toasts and view state. setUp resets the shared cached config and listens for
 * the AudioFloatWin broadcast. tearDown clears the audio task registry, because the tests share
 * one sandbox and its static state.
 */
package com.ixnevex.newsmodule.activity;

import static cms.Launcher.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamcloud.collect.AcquisitionManager;
import com.ixnevex.cloud.ijkplayersdk.auth.URLAuth;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.ProgramListItem.GuideItemState;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo;

import cms.CmsServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// One graphics mode for all tests, so that they share a sandbox and its content server.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioLiveDetailActivityTest {
    /**
     * Every expected stream, review, article and like URL is built from this base.
     */
    static final String SERVER = "http://127.0.0.1:18090/";
    Application app;
    ServerAppConfigInfo config;
    ActivityController<AudioLiveDetailActivity> controller;
    /**
     * Holds the "show" extra of each AudioFloatWin local broadcast, in arrival order, with false
     * when the extra is absent.
     */
    final List<Boolean> floatWin = new ArrayList<>();

    /**
     * The config object is the static cached instance. Tests such as buttonPlaysPausesAndResumes
     * and detailRules change its fields, so setUp sets autoplay, cancelSupport and support back to
     * 1 before every test.
     */
    @Before
    public void setUp() {
        app = host();
        config = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        config.autoplay = config.cancelSupport = config.otherFunction.support = 1;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                floatWin.add(intent.getBooleanExtra("show", false));
            }
        }, new IntentFilter("AudioFloatWin"));
    }

    /**
     * Clears the audio tasks held by VideoAudioActivityRunningTask so that a screen from one test
     * does not carry into the next.
     */
    @After
    public void tearDown() {
        VideoAudioActivityRunningTask.clearAllAudioTask();
    }

    /**
     * Sends the article as the "data" extra and runs the full lifecycle through setup(). It then
     * waits until the details are loaded or the activity is finishing, and returns the activity in
     * both cases, so callers must check which one happened. The controller is kept in a field so a
     * test can drive later lifecycle steps itself.
     */
    AudioLiveDetailActivity open(long id, int chatRoomOpen) throws Exception {
        ArticleItem item = new ArticleItem(new JSONObject().put("id", id).put("chatRoomOpen", chatRoomOpen));
        controller = Robolectric.buildActivity(AudioLiveDetailActivity.class, new Intent(app, AudioLiveDetailActivity.class).putExtra("data", item));
        AudioLiveDetailActivity a = controller.setup().get();
        waitFor(() -> a.isGetDeatils || a.isFinishing());
        return a;
    }

    void login(String uid) {
        // commit() writes synchronously, so the next screen opened already sees the user id.
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("userid", uid).commit();
    }

    /**
     * Reads the "Action" extra of every recorded intent in order, using 0 when it is absent.
     */
    List<Integer> actions() {
        return started.stream().map(i -> i.getIntExtra("Action", 0)).collect(Collectors.toList());
    }

    String played() {
        // Returns the url of the last intent whose Action is 1, or null if there is none. For
        // example, intents with Action 1 and url A, then Action 2, then Action 1 and url B give B.
        return started.stream().filter(i -> i.getIntExtra("Action", 0) == 1).reduce((a, b) -> b).map(i -> i.getStringExtra("url")).orElse(null);
    }

    /**
     * A null view means the latest toast's view, so text(null) reads that toast. If no toast has
     * been shown yet, this fails with a NullPointerException.
     */
    static String text(View view) {
        return ((TextView) (view != null ? view : ShadowToast.getLatestToast().getView())).getText().toString();
    }

    /**
     * The offsets are milliseconds from now, and both times are written to whole seconds.
     * program(-1000, 9000) therefore started a second ago and ends in nine seconds.
     */
    static ProgramListItem program(long start, long end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        return new ProgramListItem(new JSONObject().put("starttime", format.format(now + start)).put("endtime", format.format(now + end)));
    }

    /**
     * With autoplay on and no stored line, the third line plays. Its stored index 2 goes with the
     * "-3" URL, because the index counts from zero and the URL suffix counts from one.
     * VodPlayService also receives Action 4, and the component list fills asynchronously.
     */
    @Test
    public void opensArticleAndPlaysLastLine() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        assertTrue(waitFor(() -> isPlaying()));
        assertEquals(SERVER + "live/1001-3.m3u8", played());
        assertEquals(1001, app.getSharedPreferences("Audio", Context.MODE_PRIVATE).getLong("Audio_ID", 0));
        assertEquals(2, app.getSharedPreferences(a.TAG, Context.MODE_PRIVATE).getInt(a.TAG, -1));
        assertEquals(R.drawable.audio_pausebtn, shadowOf(a.togglePauseBtn.getDrawable()).getCreatedFromResId());
        assertTrue(started.stream().anyMatch(i -> i.getComponent().getClassName().endsWith("VodPlayService") && i.getIntExtra("Action", 0) == 4));
        assertEquals("早间新闻直播", text(a.findViewById(R.id.audio_title)));
        assertEquals("3", text(a.commentsBadgeView.getBadgeTextView()));
        assertEquals(View.VISIBLE, a.likeBadgeView.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.chat_layout).getVisibility());
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.componentList)).getChildCount() == 1));
    }

    @Test
    public void buttonPlaysPausesAndResumes() throws Exception {
        config.autoplay = 0;
        app.getSharedPreferences("AudioLiveDetailActivity", Context.MODE_PRIVATE).edit().putInt("AudioLiveDetailActivity", 0).commit();
        AudioLiveDetailActivity a = open(1001, 0);
        assertNull(played());
        a.togglePauseBtn.performClick();
        assertTrue(waitFor(() -> isPlaying()));
        assertEquals(SERVER + "live/1001-1.m3u8", played());
        a.togglePauseBtn.performClick();
        a.togglePauseBtn.performClick();
        advance(10);
        assertEquals(asList(2, 3), actions().subList(actions().size() - 2, actions().size()));
        assertTrue(isPlaying());
    }

    /**
     * List position 1 shows 线路一 and stores index 0, so the "-1" URL plays and Action 5 comes just
     * before it. A second screen for the same article finishes the first one and keeps that line
     * playing. It sends no Action 4 to LivePlayService and sets continuePlay and isPlay.
     */
    @Test
    public void switchingLinePlaysItAndANewScreenKeepsIt() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        waitFor(() -> isPlaying());
        a.streamLineBtn.performClick();
        ListView list = a.audioBottomPopWin.audio_bottom_list;
        assertEquals(asList(4, "线路一"), asList(list.getCount(), list.getItemAtPosition(1)));
        list.performItemClick(null, 1, 1);
        advance(10);
        assertEquals(0, app.getSharedPreferences(a.TAG, Context.MODE_PRIVATE).getInt(a.TAG, -1));
        assertEquals(SERVER + "live/1001-1.m3u8", played());
        assertEquals(5, (int) actions().get(actions().size() - 2));
        started.clear();
        AudioLiveDetailActivity b = open(1001, 0);
        assertTrue(a.isFinishing());
        assertEquals(SERVER + "live/1001-1.m3u8", played());
        assertFalse(started.stream().anyMatch(i -> i.getComponent().getClassName().endsWith("LivePlayService") && i.getIntExtra("Action", 0) == 4));
        assertTrue(b.continuePlay && b.isPlay);
    }

    /**
     * A time broadcast of 65000 ms is shown as 01:05, that is 65 s, or 1 min 5 s. AudioComplete
     * puts back the play icon, and a later click replays the stored third line. A line index of 5
     * is past the lines on offer, so sendPlayCMD and onPaidAudio play nothing, keep the index and
     * show the news error toast.
     */
    @Test
    public void lineRules() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        waitFor(() -> isPlaying());
        a.sendBroadcast(new Intent("Audio_UpdateTime").putExtra("time", 65000L));
        a.sendBroadcast(new Intent("AudioComplete"));
        advance(10);
        assertEquals("01:05", text(a.currentPlayPosition));
        assertEquals(R.drawable.audio_playbtn, shadowOf(a.togglePauseBtn.getDrawable()).getCreatedFromResId());
        started.clear();
        a.togglePauseBtn.performClick();
        advance(10);
        assertEquals(SERVER + "live/1001-3.m3u8", played());
        started.clear();
        a.lineIndex = 5;
        a.sendPlayCMD();
        a.onPaidAudio("{}");
        advance(10);
        assertEquals(asList(5, null), asList(a.lineIndex, played()));
        assertEquals(app.getString(R.string.noraml_newserror), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first click shows a loading toast and opens the program table with a fullScreen
     * argument. The list has 4 rows and the fourth day chip is selected. A second click reuses the
     * loaded data and shows no new toast. Clicking the overlay background or the close button
     * detaches it. Back first closes an open overlay and only a second Back finishes the activity.
     */
    @Test
    public void programOverlayOpensShowsAndCloses() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        a.programBtn.performClick();
        assertEquals(app.getString(R.string.isinvoke_audioprogramlist), text(null));
        assertTrue(a.audioLiveProgramTable.getArguments().containsKey("fullScreen"));
        assertTrue(waitFor(() -> a.programView.getVisibility() == View.VISIBLE));
        assertEquals(4, ((ListView) a.programView.findViewById(R.id.programList)).getCount());
        assertTrue(((ViewGroup) a.programView.findViewById(R.id.dayStrip)).getChildAt(3).isSelected());
        a.programView.findViewById(R.id.closeBtn).performClick();
        assertNull(a.programView.getParent());
        int toasts = ShadowToast.shownToastCount();
        a.programBtn.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        a.programView.performClick();
        assertNull(a.programView.getParent());
        a.programBtn.performClick();
        a.onBackPressed();
        assertFalse(a.programView.getParent() != null || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * A program on the third day starts a review: six alternating Actions 5 and 1, with the second
     * intent flagged by ACTION_ATTACH_DATA, over a 6-hour starttime and endtime range. On the
     * fourth day, REPLAY rows are not clicked. A LIVE row plays the live third line and any other
     * clicked row plays nothing. Afterwards startLong + endLong must be 0.
     */
    @Test
    public void replayThenBackToLive() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        waitFor(() -> isPlaying());
        a.programBtn.performClick();
        waitFor(() -> a.programView.getVisibility() == View.VISIBLE);
        ((ViewGroup) a.programView.findViewById(R.id.dayStrip)).getChildAt(2).performClick();
        ListView programs = a.programView.findViewById(R.id.programList);
        started.clear();
        programs.performItemClick(null, 1, 1);
        // Waiting for all six intents matters because they arrive asynchronously.
        waitFor(() -> actions().size() == 6);
        assertEquals(asList(5, 1, 5, 1, 5, 1), actions());
        assertTrue(started.get(1).getBooleanExtra(Intent.ACTION_ATTACH_DATA, false));
        assertEquals(a.endLong - a.startLong, 6 * 3600_000);
        assertTrue(played().matches(".*/review/1001-\\d\\?starttime=" + a.startLong + "&endtime=" + a.endLong));
        ((ViewGroup) a.programView.findViewById(R.id.dayStrip)).getChildAt(3).performClick();
        List<ProgramListItem> today = a.programListItems.get(3).programList;
        for (int i = 0; i < today.size(); i++) {
            GuideItemState state = ProgramListItem.getItemState(today.get(i));
            started.clear();
            if (state != GuideItemState.REPLAY) programs.performItemClick(null, i, i);
            advance(10);
            assertEquals(state == GuideItemState.LIVE ? SERVER + "live/1001-3.m3u8" : null, played());
        }
        assertEquals(0, a.startLong + a.endLong);
    }

    /**
     * REPLAY means already ended, LIVE means running now and FORESHOW means not started yet. The
     * AES round trip needs vms_cdn_key to be 16, 24 or 32 bytes and vms_cdn_iv to be 16 bytes,
     * otherwise init throws. A failed program fetch followed by a click gives the "no program
     * list" toast and keeps the overlay hidden. A playback reply with state true but empty data
     * gives the playback URL error toast.
     */
    @Test
    public void programRules() throws Exception {
        assertEquals(asList(GuideItemState.REPLAY, GuideItemState.LIVE, GuideItemState.FORESHOW), asList(ProgramListItem.getItemState(program(-2, -1)),
                ProgramListItem.getItemState(program(-1000, 9000)), ProgramListItem.getItemState(program(8000, 9000))));
        String key = ServerAppConfigInfo.OtherConfig.vms_cdn_key, iv = ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        assertEquals("auth-1", URLAuth.EncrptMode(Base64.getEncoder().encodeToString(cipher.doFinal("auth-1".getBytes())), key, iv).getCode());
        assertNull(URLAuth.EncrptMode("bm9wZQ==", key, iv));
        AudioLiveDetailActivity a = open(1001, 0);
        a.programBtn.performClick();
        a.programListCallBack.fault("down");
        a.programBtn.performClick();
        assertEquals(app.getString(R.string.no_audioprogramlist), text(null));
        assertEquals(View.GONE, a.programView.getVisibility());
        a.livePlayBackUrlReciver.success(new BaseMessageReciver(new JSONObject("{\"state\":true,\"data\":{}}")));
        assertEquals(app.getString(R.string.getplaybackurlerror), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A logged-in user opening with chatRoomOpen 1 gets the anchor header and a chat layout whose
     * title bar is hidden, whose avatar radius is 90 and which has no send button. Enter key-down
     * is consumed without sending. Key-up sends: the stub InputLayout adds the message row before
     * calling the SDK, so the row exists even though the native call throws. The voice switch
     * opens a GET_CONTENT picker. When logged out, a chat-room screen finishes and asks the user
     * to log in.
     */
    @Test
    public void chatRoom() throws Exception {
        login("u1");
        AudioLiveDetailActivity a = open(1002, 1);
        assertEquals(View.GONE, a.findViewById(R.id.tv_live_statue).getVisibility());
        assertEquals(asList("聊天室直播", "主播", "张三丰主播"), asList(text(a.findViewById(R.id.audioName)),
                text(a.findViewById(R.id.tv_author_icon)), text(a.findViewById(R.id.tv_anchor_name))));
        assertEquals(View.GONE, a.chatLayout.getTitleBar().getVisibility());
        assertEquals(90, a.chatLayout.getMessageLayout().avatarRadius);
        assertNull(a.findViewById(R.id.send_btn));
        EditText input = a.findViewById(R.id.chat_message_input);
        assertEquals("说点什么吧...", input.getHint().toString());
        input.setText("你好");
        assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(0, a.chatLayout.getMessageLayout().getChildCount());
        // The text reaches the real IM SDK, whose send needs its native library, not loaded here.
        assertThrows(UnsatisfiedLinkError.class, () -> input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertEquals("你好", text(a.chatLayout.getMessageLayout().getChildAt(0)));
        a.findViewById(R.id.voice_input_switch).performClick();
        advance(10);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(app).getNextStartedActivity().getAction());
        a.handleItem(program(-2, -1));
        assertEquals("回放", text(a.findViewById(R.id.tv_live_statue)));
        open(1002, 0);
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(open(1002, 1).isFinishing());
        assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A screen finished before its details arrive must never set isGetDeatils. The sleep gives the
     * server reply real time to arrive. An unknown id shows the error toast and article 1002 hides
     * the like badge. With support turned off, even an article the user liked on the server shows
     * no badge and keeps isSupport at 0.
     */
    @Test
    public void detailRules() throws Exception {
        AudioLiveDetailActivity a = Robolectric.buildActivity(AudioLiveDetailActivity.class,
                new Intent(app, AudioLiveDetailActivity.class).putExtra("data", new ArticleItem(new JSONObject().put("id", 1001)))).setup().get();
        a.finish();
        advance(600);
        Thread.sleep(300);
        advance(10);
        assertFalse(a.isGetDeatils);
        open(9999, 0);
        assertEquals(app.getString(R.string.noraml_newserror), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, open(1002, 0).likeBadgeView.getVisibility());
        config.otherFunction.support = config.cancelSupport = 0;
        login("u6");
        new java.net.URL(SERVER + "like?id=1001&uid=u6&action=add").openStream().close();
        a = open(1001, 0);
        assertEquals(asList(View.GONE, 0), asList(a.likeBadgeView.getVisibility(), a.articleItem.getIsSupport()));
    }

    /**
     * For a user who has not paid, the pay notice shows, the program button is hidden and nothing
     * plays. Once CmsServer marks g1 as paid for u3, reopening plays the "-1" URL.
     */
    @Test
    public void paidArticlePlaysOnlyOnceBought() throws Exception {
        login("u3");
        AudioLiveDetailActivity a = open(1003, 0);
        assertTrue(waitFor(() -> a.findViewById(R.id.payNotice).getVisibility() == View.VISIBLE));
        assertEquals(asList(View.GONE, View.VISIBLE), asList(a.programBtn.getVisibility(), a.togglePauseBtn.getVisibility()));
        assertNull(played());
        CmsServer.markPaid("g1", "u3");
        open(1003, 0);
        assertTrue(waitFor(() -> isPlaying()));
        assertEquals(SERVER + "live/1003-1.m3u8", played());
    }

    /**
     * Each click on the like badge waits for the server round trip. The first click raises the
     * count by one and selects the badge. The second click brings back the original count and
     * clears the selection.
     */
    @Test
    public void likeAddsAndCancels() throws Exception {
        login("u4");
        AudioLiveDetailActivity a = open(1001, 0);
        TextView count = a.likeBadgeView.getBadgeTextView();
        assertTrue(waitFor(() -> count.length() > 0));
        String likes = text(count);
        a.likeBadgeView.performClick();
        assertTrue(waitFor(() -> text(count).equals("" + (Integer.parseInt(likes) + 1)) && a.likeBadgeView.isSelected()));
        a.likeBadgeView.performClick();
        assertTrue(waitFor(() -> text(count).equals(likes) && !a.likeBadgeView.isSelected()));
    }

    /**
     * Pausing and stopping records the read time for "1001" and adds 1 to the 新闻 recommendation
     * count. The sleep lets the points request reach the server, which then reports a score of 5.
     * The share chooser wraps an intent whose text is the title, a space and the article URL.
     */
    @Test
    public void statisticsAndShare() throws Exception {
        login("u5");
        AudioLiveDetailActivity a = open(1001, 0);
        controller.pause().stop();
        assertTrue(AcquisitionManager.getInstance().readTime.containsKey("1001"));
        assertEquals(1, app.getSharedPreferences("UserRecommend", Context.MODE_PRIVATE).getInt("新闻", 0));
        Thread.sleep(300);
        assertTrue(new String(new java.net.URL(SERVER + "integral?uid=u5&type=0").openStream().readAllBytes()).contains("\"score\":5"));
        a.mTitlebar_More.performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("早间新闻直播 " + SERVER + "article/1001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0xFF333333, a.mTitlebar_More.getImageTintList().getDefaultColor());
    }

    /**
     * Leaving while playing keeps the stream alive. A second finish() adds one more Action 6, and
     * the float window broadcasts are false, then true, then true. Leaving a paused screen sends
     * 2, 4, 6, 65283.
     */
    @Test
    public void leavingWhilePlayingKeepsTheStreamAndPausedStopsIt() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        waitFor(() -> isPlaying());
        started.clear();
        a.finish();
        a.finish();
        advance(10);
        assertEquals(asList(6, 65283, 6), actions());
        assertTrue(isPlaying());
        assertEquals(asList(false, true, true), floatWin);
        AudioLiveDetailActivity b = open(1001, 0);
        b.togglePauseBtn.performClick();
        started.clear();
        b.finish();
        advance(10);
        assertEquals(asList(2, 4, 6, 65283), actions());
    }

    /**
     * Under the sw600dp qualifier, leaving stops playback with Actions 4, 6, 65283. The last
     * float-window broadcast is false and the line preference file is emptied.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void leavingOnATabletStops() throws Exception {
        AudioLiveDetailActivity a = open(1001, 0);
        waitFor(() -> isPlaying());
        started.clear();
        a.finish();
        advance(10);
        assertEquals(asList(4, 6, 65283), actions());
        assertFalse(isPlaying() || floatWin.get(floatWin.size() - 1));
        assertTrue(app.getSharedPreferences(a.TAG, Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
