/*
 * Robolectric tests for Play Games jobs routed through the game's GameServicesResolver and, for
 * saved games, directly through PluginGameServices. setUp wires a GameServicesManager subclass and
 * a listener that turn each callback into a line in events, then drains and clears the list so
 * each test starts empty. Each test calls the resolver, drains the host, and compares events,
 * GoogleData.isSigned, and the captured leaderboard rows or snapshot bytes.
 */
package com.jalnoza.dots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.jalnoza.dots.android.AndroidHost;
import com.jalnoza.dots.android.ShadowAndroidGraphics;
import com.jalnoza.dots.interfaces.IGameServicesListener;
import com.jalnoza.dots.interfaces.IGameServicesResolver;
import com.jalnoza.dots.managers.GameServicesManager;
import com.jalnoza.dots.objects.LeaderboardPlayer;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.PluginGameServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game-services jobs through the GameServicesResolver that AndroidLauncher made. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameServicesTest {
    private AndroidHost host;
    private IGameServicesResolver services;
    /**
     * Callback lines in arrival order; players and loaded hold the most recent leaderboard list
     * and snapshot bytes.
     */
    private final List<String> events = new ArrayList<>();
    private List<LeaderboardPlayer> players;
    private byte[] loaded;

    @Before
    public void setUp() {
        host = new AndroidHost();
        services = host.game.gameServicesResolver;
        // The overrides record instead of acting, so the tests see the plugin's answers as they
        // reach the game side.
        GameServicesManager manager = new GameServicesManager(host.game) {
            @Override
            public void onPlayGamesPlayerId(String playerId) { events.add("player " + playerId); }
            @Override
            public void onSuccessSubmitScoreForInc(String id) { events.add("inc " + id); }
            @Override
            public void receivedTopPlayersInfo(String id, List<LeaderboardPlayer> list) { events.add("top " + id); players = list; }
            @Override
            public void receivedCenteredPlayersInfo(String id, List<LeaderboardPlayer> list) { events.add("centred " + id); players = list; }
            @Override
            public void onLoadedSnapshot(String name, byte[] data) { events.add("loaded " + name); loaded = data; }
            @Override
            public void createNewSnapshot() { events.add("new snapshot"); }
        };
        manager.setGameServicesListener(new IGameServicesListener() {
            @Override
            public void leaderboardScore(String id, long score) { events.add("score " + id + " " + score); }
            @Override
            public void callbackStatusCode(int code) { events.add("status " + code); }
        });
        manager.setGameServicesResolver(services);
        // Whatever the wiring queues is drained and then cleared, keeping it out of every test's
        // expected list.
        host.drain();
        events.clear();
    }

    private void signIn() {
        services.signIn();
        host.drain();
    }

    /**
     * Idles the main looper so that intents started from posted work are recorded, then takes the
     * oldest one.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void signInAndSignOut() {
        // The sign-out is local: a checkAuthenticated afterwards still reports signed out, and
        // only signIn lifts it.
        services.signOut();
        host.drain();
        assertFalse(GoogleData.isSigned);
        services.checkAuthenticated();             // as on resume: the sign-out holds
        host.drain();
        assertFalse(GoogleData.isSigned);

        signIn();
        assertTrue(GoogleData.isSigned);
        // Sign-in reports the player id, here local_player; signedIn is not overridden, so it adds
        // no line.
        assertEquals(List.of("player local_player"), events);
        services.checkAuthenticated();
        host.drain();
        // With no sign-out pending, checkAuthenticated queries Play Games and the player stays
        // signed in.
        assertTrue(GoogleData.isSigned);
    }

    @Test
    public void refusedSignInReachesCallbackStatusCode() {
        services.signOut();
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sign-in fails and reaches the listener as status 7, and the
        // player is not signed in.
        shadowOf(cm).setActiveNetworkInfo(null);
        signIn();
        assertEquals(List.of("status 7"), events);
        assertFalse(GoogleData.isSigned);
    }

    @Test
    public void achievementsAreUnlockedAndShown() {
        signIn();
        services.unlockAchievement("ACHIEVEMENT_ID_1");
        services.showAchievements();
        Intent shown = nextStarted();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shown.getAction());
        // The shown intent lists the unlocked ids under the "unlocked" extra, which is how the
        // test confirms the earlier unlock.
        assertTrue(Arrays.asList(shown.getStringArrayExtra("unlocked")).contains("ACHIEVEMENT_ID_1"));
    }

    @Test
    public void leaderboardScoresAreSubmittedIncreasedLoadedAndShown() {
        signIn();
        events.clear();
        // Four calls are queued before a single drain: submit 5, increment, read back, and load
        // the top ten.
        services.submitScore("LB", 5);
        services.incLeaderboardScoreAllTime("LB");
        services.getLeaderboardScoreAllTime("LB");
        services.loadTopScoresAllTime("LB", 10);
        host.drain();
        // The increment takes 5 to 6, so the read-back reports 6; submitScore adds no line, and
        // the top list arrives last.
        assertEquals(List.of("inc LB", "score LB 6", "top LB"), events);
        assertEquals(1, players.size());
        assertEquals(6, players.get(0).getScore());
        assertEquals(1, players.get(0).getRank());
        // The only row is the player's own, with rank 1 and score 6.
        assertTrue(players.get(0).isMine());
        services.loadPlayerCenteredScoresAllTime("LB", 10);
        host.drain();
        // The centred list replaces players after draining and shows the same score.
        assertEquals(6, players.get(0).getScore());

        services.showAllLeaderboards();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, nextStarted().getAction());
        services.showLeaderboardAllTime("LB");
        // A single leaderboard opens with its id under the leaderboardId extra.
        assertEquals("LB", nextStarted().getStringExtra("leaderboardId"));
    }

    @Test
    public void savedGamesAreSavedLoadedAndPicked() {
        // The game's resolver leaves saved games off, so this is a caller of the plugin that turns them on.
        IPluginCallbacks callbacks = (IPluginCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPluginCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoadedSnapshot")) { events.add("loaded " + args[0]); loaded = (byte[]) args[1]; }
                    if (method.getName().equals("createNewSnapshot")) events.add("new snapshot");
                    return null;
                });
        // The proxy records only onLoadedSnapshot and createNewSnapshot; every other callback
        // returns null and is ignored.
        PluginGameServices plugin = new PluginGameServices(host.activity, true, false, callbacks);
        plugin.signIn();
        plugin.saveSnapshot("slot", "first save", 10, "board".getBytes());
        plugin.loadSnapshot("slot");
        // The save and the load run before one idle, and the load returns the bytes just written,
        // so events holds a single loaded line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded slot"), events);
        assertArrayEquals("board".getBytes(), loaded);

        plugin.showSnapshots("Saves", true, false, 5);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result; its request code is passed back below so that
        // onActivityResult matches it.
        ShadowActivity.IntentForResult picker = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(SnapshotsClient.ACTION_SELECT_SNAPSHOT, picker.intent.getAction());
        Intent picked = new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot", null, 10));
        // Picking existing metadata for "slot" loads it again, and a result flagged
        // EXTRA_SNAPSHOT_NEW reports createNewSnapshot, which gives the three lines after idling.
        plugin.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked);
        plugin.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded slot", "loaded slot", "new snapshot"), events);

        plugin.saveSnapshot("slot", "no data", 20, null);   // nothing is written
        plugin.loadSnapshot("slot");
        shadowOf(Looper.getMainLooper()).idle();
        // Loading after that save still yields the bytes from the first save.
        assertArrayEquals("board".getBytes(), loaded);
    }
}
