/*
 * Runs Play Games sign-in and keeps the current player id. signIn and checkAuthenticated both
 * query the sign-in client asynchronously and pass the answer to onAuthenticated. On a positive
 * answer it fetches the player id, stores it and reports it, then reports signedIn; on a negative
 * one it clears the id and reports signedOut. signOut is purely local: it sets a flag that makes
 * checkAuthenticated answer signedOut without asking Play Games, until the next signIn clears it.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Play Games sign-in. A signed-in player is reported with signedIn after its player id; a refused
 * sign-in reaches callbackStatusCode. Play Games v2 can't sign out, so a sign-out holds until the
 * next sign-in.
 */
public class SignInManager {
    private Activity mActivity;
    private IPluginCallbacks pIPlugin;
    private String playerId = null;
    /**
     * Set by signOut and cleared at the start of signIn; while it is true, checkAuthenticated
     * reports signedOut without querying the client.
     */
    private boolean isSignedOut = false;

    public SignInManager(Activity activity, IPluginCallbacks iPlugin, Utils iUtils) {
        mActivity = activity;
        pIPlugin = iPlugin;
    }

    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS;
    }

    public void signIn() {
        Utils.printLog("signIn()");
        // Cleared before the request, so a later checkAuthenticated queries Play Games again even
        // if this sign-in fails.
        isSignedOut = false;
        PlayGames.getGamesSignInClient(mActivity).signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> task) {
                if (task.isSuccessful()) {
                    onAuthenticated(task.getResult().isAuthenticated());
                } else {
                    Exception e = task.getException();
                    Utils.printLog("signIn failed: " + e);
                    // A failure carrying an ApiException reports its status code, and any other
                    // exception reports 13, so a failed sign-in always produces a code and never
                    // reaches onAuthenticated.
                    pIPlugin.callbackStatusCode(e instanceof ApiException ? ((ApiException) e).getStatusCode() : 13);
                }
            }
        });
    }

    public void signOut() {
        Utils.printLog("signOut()");
        isSignedOut = true;
        playerId = null;
        pIPlugin.signedOut();
    }

    public void checkAuthenticated() {
        Utils.printLog("checkAuthenticated()");
        if (isSignedOut) {
            pIPlugin.signedOut();
            return;
        }
        PlayGames.getGamesSignInClient(mActivity).isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> task) {
                // A failed query counts as not authenticated, so errors on this path end in
                // signedOut rather than in a status code.
                onAuthenticated(task.isSuccessful() && task.getResult().isAuthenticated());
            }
        });
    }

    private void onAuthenticated(boolean isAuthenticated) {
        if (!isAuthenticated) {
            playerId = null;
            pIPlugin.signedOut();
            return;
        }
        // Only a successful id lookup reports signedIn; if the lookup fails, no callback is made
        // and playerId keeps whatever it held before.
        PlayGames.getPlayersClient(mActivity).getCurrentPlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String id) {
                playerId = id;
                // The id is reported before signedIn, so a listener already has the player id when
                // it learns of the sign-in.
                pIPlugin.onPlayGamesPlayerId(id);
                pIPlugin.signedIn();
            }
        });
    }

    public String getPlayerId() {
        return playerId;
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}
}
