package com.jalnoza.dots;

import android.app.Activity;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalnoza.dots.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Test
    public void launcherHandsTheGameTheAndroidResolvers() {
        GdxNativesLoader.disableNativesLoading = true;
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        GameRenderer game = (GameRenderer) activity.getApplicationListener();
        assertTrue(game.platformResolver instanceof PlatformResolver);
        assertTrue(game.gameServicesResolver instanceof GameServicesResolver);
        assertTrue(game.adsResolver instanceof AdsResolver);
    }
}
