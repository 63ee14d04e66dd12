// Stand-in for the Android device that hosts the app: Robolectric runs it, this class does the host's
// part (content server, starting activities and services, playing streams) and prints what shows.
package cms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.view.LoopPager;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static Service live, vod;
    /** Every service start the app made, in order. */
    public static final List<Intent> started = new ArrayList<>();

    /** Starts the content server and the app's services. */
    public static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        CmsServer.start(URI.create(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.server).getPort());
        started.clear();
        live = Robolectric.buildService(AudioLivePlayService.class).create().get();
        vod = Robolectric.buildService(AudioVodPlayService.class).create().get();
        // The app binds the live service only.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLivePlayService.class), live.onBind(null));
        return app;
    }

    /** Runs the app until the condition holds (false after 10 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, each round sleeping 20 ms of real time and running 10 ms of
        // looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            advance(10);
        }
        return condition.getAsBoolean();
    }

    /** Lets ms of app time pass, handing each started service its intents. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Robolectric only records started services, so each intent is handed here to
        // onStartCommand of the matching service, the vod one by class-name suffix and otherwise
        // the live one.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getIntExtra("Action", 0) == 1) {
                // An intent with Action 1 carries a stream url, and ShadowMediaPlayer needs media
                // info registered for that source before it can prepare; here the info is one hour
                // long with no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
            }
            started.add(intent);
            (intent.getComponent().getClassName().endsWith("VodPlayService") ? vod : live).onStartCommand(intent, 0, started.size());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean isPlaying() {
        return ((AudioLivePlayService.AudioBinder) live.onBind(null)).isPlay();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        host();
        Activity nav = Robolectric.buildActivity(NavigateActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> nav.findViewById(R.id.position) != null && text(nav, R.id.position).length() > 0);
        ViewGroup tabs = nav.findViewById(R.id.tabs);
        System.out.println("NavigateActivity: " + text(nav, R.id.navTitle));
        for (int i = 0; i < tabs.getChildCount(); i++) System.out.println("  tab: " + ((TextView) tabs.getChildAt(i)).getText());
        for (int i = 0; i < 2; i++, advance(3000)) System.out.println("  banner: " + text(nav, R.id.tv_banner_title) + "  " + text(nav, R.id.position));
        ((LoopPager) nav.findViewById(R.id.banner)).getViewPager().getChildAt(0).performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        waitFor(Launcher::isPlaying);
        System.out.println(detail.getClass().getSimpleName() + ": " + text(detail, R.id.audio_title));
        Intent play = started.stream().filter(i -> i.getIntExtra("Action", 0) == 1).reduce((a, b) -> b).orElseThrow();
        System.out.println("  AudioLivePlayService " + (isPlaying() ? "playing " : "not playing ") + play.getStringExtra("url"));
    }
}
