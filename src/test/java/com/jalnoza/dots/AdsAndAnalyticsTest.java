/*
 * Robolectric tests that drive the ads plugin and the Firebase analytics and remote-config plugin
 * through the objects AndroidHost builds. Plugin callbacks are recorded in the events list or read
 * back from ShadowLog. Each step idles the main looper, drains the host, or does both, so that
 * posted work has run before the assertions.
 */
package com.jalnoza.dots;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.jalnoza.dots.android.AndroidHost;
import com.jalnoza.dots.android.ShadowAndroidGraphics;
import com.jalnoza.dots.enums.AnalyticsEvent;
import com.jalnoza.dots.managers.AdsManager;
import com.jalnoza.dots.managers.AnalyticsManager;
import com.jalnoza.pl_ads.BannerAdManager;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_firebase.PluginFirebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads through the AdsResolver and analytics through the FirebaseResolver that AndroidLauncher made. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsAndAnalyticsTest {
    private final AndroidHost host = new AndroidHost();
    /**
     * Callback names in arrival order; the assertions compare the whole list, so an extra or
     * reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void fullscreenAdIsInitialisedLoadedShownAndDismissed() {
        // Each override records its callback, and the initialisation and dismissal overrides still
        // call the superclass; the expected second "loaded" after "dismissed" relies on those
        // superclass calls, because the loaded override itself only records.
        AdsManager ads = new AdsManager(host.game) {
            @Override
            public void onInitializationComplete() { events.add("initialized"); super.onInitializationComplete(); }
            @Override
            public void onFullscreenAdLoaded(String id) { events.add("loaded"); }
            @Override
            public void onFullscreenAdShowed(String id) { events.add("showed"); }
            @Override
            public void onFullscreenAdDismissed(String id) { events.add("dismissed"); super.onFullscreenAdDismissed(id); }
        };
        ads.setAdsResolver(host.game.adsResolver);
        ads.firstLoadAds();                      // waits for the initialisation
        host.game.adsResolver.initialize();
        // Idling the looper runs the plugin's main-thread work, and draining the host then runs
        // what the game side queued; both must happen before the event list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        host.drain();
        assertEquals(List.of("initialized", "loaded"), events);
        assertTrue(host.game.adsResolver.isFullscreenAdLoaded("ad"));

        host.game.adsResolver.showFullscreenAd("ad");
        host.drain();
        // Showing the ad adds "showed" and "dismissed" in one drain, followed by a new "loaded",
        // which takes the list from two entries to five.
        assertEquals(List.of("initialized", "loaded", "showed", "dismissed", "loaded"), events);
    }

    @Test
    public void bannerIsMadeAgainAfterItWasClosed() {
        RelativeLayout layout = new RelativeLayout(host.activity);
        // The plugin callbacks are a dynamic proxy whose every method returns null, so this test
        // observes only the layout's child count.
        BannerAdManager banner = new BannerAdManager(host.activity, layout, (IPluginCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IPluginCallbacks.class}, (proxy, method, args) -> null));
        banner.initBannerAd("banner", 320, 50, 1, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner view is added through the main looper, so the count is read only after
        // idling; the sequence 1, 0, 1 across init, close and a second init shows the banner can
        // be made again.
        assertEquals(1, layout.getChildCount());
        banner.closeBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.getChildCount());
        banner.initBannerAd("banner", 320, 50, 1, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
    }

    private List<String> analyticsLog() {
        // Collects, in order, the messages logged under the FirebaseAnalytics tag; these are the
        // analytics output the test asserts on.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void analyticsEventsAreLoggedWithTheirParameters() {
        AnalyticsManager analytics = new AnalyticsManager(DesktopGame.field(host.game, "firebaseResolver"));
        analytics.onEvent(AnalyticsEvent.GAME_MODE, "BOT");
        analytics.onEvent(AnalyticsEvent.SCENE_NAME, "MenuScene");
        shadowOf(Looper.getMainLooper()).idle();
        // As the expected strings show, GAME_MODE becomes an event with a mode parameter, while
        // SCENE_NAME becomes a screen entry named by the value.
        assertEquals(List.of("event game_mode mode=BOT", "screen MenuScene"), analyticsLog());
    }

    @Test
    public void remoteConfigAnswersItsDefaults() {
        // The plugin is reached through two private fields by reflection, because the resolver
        // does not expose it.
        PluginFirebase firebase = DesktopGame.field(DesktopGame.field(host.game, "firebaseResolver"), "mPluginFirebase");
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("games_between_ads", 3);
        defaults.put("online_move_time", "30");
        List<Map<String, Integer>> fetched = new ArrayList<>();
        firebase.createRemoteConfig(defaults, fetched::add);
        // The string default "30" comes back as the integer 30. The callback runs before
        // createRemoteConfig returns, since fetched is checked without idling.
        assertEquals(List.of(Map.of("games_between_ads", 3, "online_move_time", 30)), fetched);
    }
}
