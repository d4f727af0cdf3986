/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

public class Player {
    public String getPlayerId() {
        return PlayGames.PLAYER_ID;
    }

    public String getDisplayName() {
        return PlayGames.PLAYER_NAME;
    }
}
