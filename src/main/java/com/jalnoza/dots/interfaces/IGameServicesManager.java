/*
 * Declares the results the game services layer reports back: sign-in state, player id, leaderboard
 * scores and score lists, load and submit outcomes, status codes, and loading or creating
 * saved-game snapshots.
 */
package com.jalnoza.dots.interfaces;

import com.jalnoza.dots.objects.LeaderboardPlayer;

import java.util.List;

public interface IGameServicesManager {
    void signedIn();
    void signedOut();
    void onPlayGamesPlayerId(String s);
    void onLeaderboardScore(String leaderboardID, long score);

    /**
     * The top and centered player lists each carry the leaderboard id they belong to.
     */
    void receivedTopPlayersInfo(String leaderboardID, List<LeaderboardPlayer> listCountPlayers);
    void receivedCenteredPlayersInfo(String leaderboardID, List<LeaderboardPlayer> listCountPlayers);

    void onFailureLoadTopScores(String leaderboardID);
    void onFailureLoadPlayerCenteredScores(String leaderboardID);
    void onFailureSubmitScoreForInc(String leaderboardID, String scoreString);
    void onSuccessSubmitScoreForInc(String leaderboardID);
    void callbackStatusCode(int statusCode);

    /**
     * A loaded snapshot arrives as JSON text plus the cover image as raw bytes.
     */
    void onLoadedSnapshot(String jsonData, byte[] coverImage);
    void createNewSnapshot();
}
