/*
 * Builds the game and its three Android resolvers in onCreate, hands them and a FirebaseResolver
 * to the GameRenderer, then starts libGDX inside a RelativeLayout that the game-services and ads
 * resolvers also receive. The resolvers kept in fields get the Activity's lifecycle: on start and
 * resume after the super call, and on pause, stop and destroy before it.
 */
package com.jalnoza.dots;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Android start: the game view in a RelativeLayout, with the Android resolvers handed to the game
 * before it starts, and the Activity's lifecycle forwarded to them.
 */
public class AndroidLauncher extends AndroidApplication {
    private PlatformResolver platformResolver;
    private GameServicesResolver gameServicesResolver;
    private AdsResolver adsResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);

        GameRenderer game = new GameRenderer();
        platformResolver = new PlatformResolver(this);
        gameServicesResolver = new GameServicesResolver(this, layout);
        adsResolver = new AdsResolver(this, layout);
        // The setters run before initializeForView hands the game to libGDX, so the game holds its
        // resolvers before the backend starts it.
        game.setPlatformResolver(platformResolver);
        game.setGameServicesResolver(gameServicesResolver);
        // The FirebaseResolver is kept in no field, so it receives none of the lifecycle calls
        // below.
        game.setFirebaseResolver(new FirebaseResolver(this));
        game.setAdsResolver(adsResolver);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        layout.addView(initializeForView(game, config));
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameServicesResolver.onStart();
        adsResolver.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameServicesResolver.onResume();
        adsResolver.onResume();
    }

    @Override
    protected void onPause() {
        platformResolver.onPause();
        gameServicesResolver.onPause();
        adsResolver.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        gameServicesResolver.onStop();
        adsResolver.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        platformResolver.onDestroy();
        gameServicesResolver.onDestroy();
        adsResolver.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only PlatformResolver hears focus changes, and only GameServicesResolver gets the
        // activity results below.
        platformResolver.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameServicesResolver.onActivityResult(requestCode, resultCode, data);
    }
}
