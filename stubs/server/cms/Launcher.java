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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    public static final Map<Class<?>, Service> services = new HashMap<>();
    /** Every service start the app made, in order. */
    public static final List<Intent> started = new ArrayList<>();

    /** Starts the content server on the port of the app's config and creates the app's services. */
    public static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        CmsServer.start(URI.create(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.server).getPort());
        services.clear();
        started.clear();
        for (Class<? extends Service> cls : List.of(AudioLivePlayService.class, AudioVodPlayService.class)) {
            services.put(cls, Robolectric.buildService(cls).create().get());
        }
        // The app binds the live service only.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLivePlayService.class),
                services.get(AudioLivePlayService.class).onBind(null));
        return app;
    }

    /** Runs the main looper, and the started services, until the condition holds (false after 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            advance(10);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets ms of app time pass, handing each started service its intents; a stream to play is the device's. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getIntExtra("Action", 0) == 1) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
            }
            started.add(intent);
            services.get(intent.getComponent().getClassName().endsWith("VodPlayService") ? AudioVodPlayService.class : AudioLivePlayService.class)
                    .onStartCommand(intent, 0, started.size());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activity that the app asked for last. */
    public static Activity startNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static boolean isPlaying() {
        return ((AudioLivePlayService.AudioBinder) services.get(AudioLivePlayService.class).onBind(null)).isPlay();
    }

    @Test
    public void start() throws Exception {
        host();
        Activity nav = Robolectric.buildActivity(NavigateActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> nav.findViewById(R.id.tv_banner_title) != null && ((TextView) nav.findViewById(R.id.position)).length() > 0);
        System.out.println("NavigateActivity: " + ((TextView) nav.findViewById(R.id.navTitle)).getText());
        ViewGroup tabs = nav.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) System.out.println("  tab: " + ((TextView) tabs.getChildAt(i)).getText());
        for (int i = 0; i < 2; i++) {
            System.out.println("  banner: " + ((TextView) nav.findViewById(R.id.tv_banner_title)).getText() + "  " + ((TextView) nav.findViewById(R.id.position)).getText());
            advance(3000);
        }
        LoopPager banner = nav.findViewById(R.id.banner);
        banner.getViewPager().getChildAt(0).performClick();
        Activity detail = startNext();
        waitFor(Launcher::isPlaying);
        System.out.println(detail.getClass().getSimpleName() + ": " + ((TextView) detail.findViewById(R.id.audio_title)).getText());
        Intent play = started.stream().filter(i -> i.getIntExtra("Action", 0) == 1).reduce((a, b) -> b).orElseThrow();
        System.out.println("  AudioLivePlayService " + (isPlaying() ? "playing " : "not playing ") + play.getStringExtra("url"));
    }
}
