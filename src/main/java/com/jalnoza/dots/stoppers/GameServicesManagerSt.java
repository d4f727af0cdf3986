/*
 * Implements IGameServicesManager with empty callbacks for sign-in state, leaderboard submission
 * and loading results, status codes and snapshots, so each notification is accepted and dropped.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IGameServicesManager;
import com.jalnoza.dots.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManagerSt implements IGameServicesManager {

    @Override
    public void signedIn() {

    }

    @Override
    public void signedOut() {

    }

    @Override
    public void onPlayGamesPlayerId(String playerID) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String typeBoard, String typeGameMode) {

    }

    @Override
    public void onSuccessSubmitScoreForInc(String typeBoard) {

    }

    /**
     * The received player list is neither read nor kept, so an empty or null list has the same
     * effect as a full one.
     */
    @Override
    public void receivedTopPlayersInfo(String leaderboardID, List<LeaderboardPlayer> leaderboardPlayers) {

    }

    @Override
    public void onFailureLoadTopScores(String typeBoardTime) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboardID, List<LeaderboardPlayer> leaderboardPlayers) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String typeBoardTime) {

    }

    @Override
    public void onLeaderboardScore(String typeBoard, long leaderboardScore) {

    }

    @Override
    public void callbackStatusCode(int statusCode) {

    }

    /**
     * The snapshot bytes are not stored or parsed, so loaded save data goes nowhere.
     */
    @Override
    public void onLoadedSnapshot(String fileName, byte[] data) {

    }

    @Override
    public void createNewSnapshot() {

    }

}
