/*
 * Callbacks through which the game-services managers send results back to the host.
 */
package com.jalnoza.pl_game_services;

import java.util.List;

public interface IPluginCallbacks {

    public void onLeaderboardScore(final String id, final long score);

    public void onSuccessSubmitScoreForInc(final String id);

    public void onFailureSubmitScoreForInc(final String id, final String error);

    public void onFailureLoadPlayerCenteredScores(final String leaderboardId);

    public void receivedCenteredPlayersInfo(final String leaderboardId, final List<LeaderboardPlayerInfo> playersInfo);

    public void onFailureLoadTopScores(final String leaderboardId);

    public void receivedTopPlayersInfo(final String leaderboardId, final List<LeaderboardPlayerInfo> playersInfo);

    public void signedIn();

    public void signedOut();

    public void callbackStatusCode(final int code);

    public void onPlayGamesPlayerId(final String playerId);

    /**
     * SaveManager calls this when the snapshot picker returns a request for a new save.
     */
    public void createNewSnapshot();

    /**
     * SaveManager calls this with the raw bytes read from the snapshot named name, after closing
     * that snapshot.
     */
    public void onLoadedSnapshot(final String name, final byte[] data);
}
