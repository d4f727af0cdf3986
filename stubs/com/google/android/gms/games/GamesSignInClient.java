/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Unlike Play Games, sign-in shows no screen and asks for no account: a connected network alone
 * sets the shared signed-in flag.
 */
public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(new ApiException(7, "no network connection"));
        }
        PlayGames.signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
