/*
 * Stand-in for Google Play Games services v2, which can't be had here: one local player, who is
 * signed in once sign-in is asked for (with a network connection; without one it is refused with
 * NETWORK_ERROR, 7). Leaderboards keep the submitted scores in memory and answer loads from them,
 * achievements remember unlocks, the "show" calls give an Intent for the caller to start, and
 * saved games keep their bytes in memory. Every Task is complete when returned. Only the members
 * the project calls.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    static final String PLAYER_ID = "local_player";
    static final String PLAYER_NAME = "Player";
    static boolean signedIn = false;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }
}
