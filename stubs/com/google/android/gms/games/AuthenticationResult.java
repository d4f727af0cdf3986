/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
