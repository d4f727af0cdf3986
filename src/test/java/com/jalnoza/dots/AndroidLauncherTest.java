/*
 * Robolectric tests for the platform resolver that the Android launcher gives the game. Each test
 * builds a fresh AndroidHost and a recording IPlatformManager whose two dynamic-link callbacks
 * append to links and linkData. Started activities are read back from the shadow activity after
 * the main looper idles, and host.drain runs the work the resolver queues for the game.
 */
package com.jalnoza.dots;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.jalnoza.dots.android.AndroidHost;
import com.jalnoza.dots.android.ShadowAndroidGraphics;
import com.jalnoza.dots.interfaces.IPlatformManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    private AndroidHost host;
    private PlatformResolver platform;
    private final List<String> links = new ArrayList<>();
    private final List<HashMap<String, Object>> linkData = new ArrayList<>();

    @Before
    public void setUp() {
        // The en_US language is built before the host is made; the network test later compares the
        // toast with Language.INTERNET_CONNECTION.
        new Language("en_US");
        host = new AndroidHost();
        platform = (PlatformResolver) host.game.platformResolver;
        // The manager must be set before any call that reports through it, such as generating or
        // reading a dynamic link.
        platform.setPlatformManager(manager);
    }

    /**
     * Only the two dynamic-link callbacks record anything; every other callback from the resolver
     * is ignored.
     */
    private final IPlatformManager manager = new IPlatformManager() {
            public void globalMessage(int codeTask, String value) { }
            public void newThread() { }
            public void onWindowFocusChanged(boolean hasFocus) { }
            public void onDestroy() { }
            public void onPause() { }
            public void onDynamicLinkComplete(String deepLink) { links.add(deepLink); }
            public void onDynamicLinkDataComplete(HashMap<String, Object> properties) { linkData.add(properties); }
    };

    /**
     * Idles the main looper first so that activities started from posted work are recorded, then
     * takes the oldest started intent, or null if none was started.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void launcherHandsTheGameTheAndroidResolvers() {
        assertTrue(host.game.platformResolver instanceof PlatformResolver);
        assertTrue(host.game.gameServicesResolver instanceof GameServicesResolver);
        assertTrue(host.game.adsResolver instanceof AdsResolver);
        // This package name is the one the invitation test uses to look up the installed version
        // code.
        assertEquals("com.jalnoza.dots", host.activity.getPackageName());
    }

    @Test
    public void urlsAndTheStorePageOpenInAViewer() {
        platform.openUrl(Dynamics.RATE_IT_URL);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(Dynamics.RATE_IT_URL), intent.getData());
        platform.openAppUrl("com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), nextStarted().getData());
    }

    @Test
    public void emailAndShareAreSent() {
        platform.sendEmail("me@example.com", "Subject", "Text");
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The address is stored as a string array under EXTRA_EMAIL, so element 0 is checked.
        assertEquals("me@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));

        platform.share("Let's play", "https://links.example/abc", "Send");
        // share wraps the send intent in a chooser: the second argument becomes the shared text
        // and the third becomes the chooser title, while the first is not asserted here.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://links.example/abc", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void toastAndProgressDialog() throws InterruptedException {
        platform.showToast("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        platform.showProgressDialog("Please wait");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        platform.removeProgressDialog();
        // When the dialog is already showing, removeProgressDialog closes it with no further
        // idling.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // from the render thread, removed before the UI thread has shown it
        Thread render = new Thread(() -> {
            platform.showProgressDialog("Please wait");
            platform.removeProgressDialog();
        });
        // join waits for both calls on the render thread, and the idle that follows runs the
        // posted show; the dialog must still end up hidden, so a remove that comes before the show
        // has to stay in force.
        render.start();
        render.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void networkStateWithAndWithoutAConnection() {
        // With the default active network the state is true whatever the flag; the flag only
        // decides whether a toast is shown when there is no connection.
        assertTrue(platform.getNetworkState(true));
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(platform.getNetworkState(false));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(platform.getNetworkState(true));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is posted, so it appears only after idling, and it carries the language's
        // internet-connection text.
        assertEquals(Language.INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartLaunchesTheGameAgain() {
        platform.restart();
        Intent intent = nextStarted();
        assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
        // The bit test passes as long as FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags the
        // restart intent carries.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void policyIsAskedOnFirstStartAndKeptOnceAccepted() {
        // A one-element array lets the lambda count its calls, because a captured local variable
        // must be effectively final.
        final int[] accepted = {0};
        assertFalse(platform.isAcceptedPolicy());
        platform.showAcceptPopup(() -> accepted[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(platform.isAcceptedPolicy());

        // Clicking the positive button records acceptance at once, but the callback runs only when
        // the host drains, so accepted stays 0 until then.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(platform.isAcceptedPolicy());
        assertEquals(0, accepted[0]);
        host.drain();
        assertEquals(1, accepted[0]);
    }

    @Test
    public void invitationLinkIsMadeAndReadBackFromTheLaunchIntent() throws Exception {
        // The deep link carries r=room1, m=100 and v=1.0.1, which the invited launch below must
        // report back as room, mode and version.
        platform.generateDynamicLink("https://links.example", "http://www.studio.example/game?r=room1&m=100&v=1.0.1");
        host.drain();
        assertEquals(1, links.size());
        // the installed game is new enough for the link, and its deep link opens the launcher
        Uri link = Uri.parse(links.get(0));
        PackageManager pm = host.activity.getPackageManager();
        // The installed versionCode must be at least the integer in the generated link's amv
        // parameter.
        assertTrue(pm.getPackageInfo(host.activity.getPackageName(), 0).versionCode >= Integer.parseInt(link.getQueryParameter("amv")));
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getQueryParameter("link"))).addCategory(Intent.CATEGORY_BROWSABLE);
        // The inner link parameter, opened as a browsable VIEW intent, must resolve to
        // AndroidLauncher so that a tapped invitation reaches the game.
        assertEquals(AndroidLauncher.class.getName(), pm.resolveActivity(tapped, 0).activityInfo.name);

        // A second host is launched with the generated link as its intent, as happens when a
        // player opens an invitation.
        AndroidHost invited = new AndroidHost(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(0))));
        invited.game.platformResolver.setPlatformManager(manager);
        // The properties read from the launch intent reach onDynamicLinkDataComplete only after
        // the drain, as one map of string values.
        invited.game.platformResolver.getInvitationProperties();
        invited.drain();
        assertEquals(1, linkData.size());
        assertEquals("room1", linkData.get(0).get("room"));
        assertEquals("100", linkData.get(0).get("mode"));
        assertEquals("1.0.1", linkData.get(0).get("version"));
    }
}
