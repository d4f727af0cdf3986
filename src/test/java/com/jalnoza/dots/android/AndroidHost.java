package com.jalnoza.dots.android;

import android.content.Intent;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalnoza.dots.AndroidLauncher;
import com.jalnoza.dots.GameRenderer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts AndroidLauncher under Robolectric (no GL, so the game's create() never runs)
 * and runs what was posted to the render thread with Gdx.app.postRunnable.
 */
public class AndroidHost {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final GameRenderer game;

    public AndroidHost() {
        this(null);
    }

    /** Starts the launcher with this launch Intent (null for the plain start). */
    public AndroidHost(Intent launch) {
        GdxNativesLoader.disableNativesLoading = true;
        controller = Robolectric.buildActivity(AndroidLauncher.class, launch).setup();
        activity = controller.get();
        game = (GameRenderer) activity.getApplicationListener();
    }

    public void drain() {
        Array<Runnable> runnables = activity.getRunnables();
        while (runnables.size > 0) {
            Runnable[] posted;
            synchronized (runnables) {
                posted = runnables.toArray(Runnable.class);
                runnables.clear();
            }
            for (Runnable runnable : posted) runnable.run();
        }
    }
}
