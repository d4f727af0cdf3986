/*
 * Implements IGameServicesResolver with no-op bodies covering sign-in, daily, weekly and all-time
 * leaderboards, achievements, snapshot save and load, and activity lifecycle hooks. Only
 * isGooglePlayServicesAvailable returns a value, and it says true, so callers proceed as if the
 * services exist, and every later request then does nothing. Because setGameServicesManager stores
 * nothing, no IGameServicesManager callback such as signedIn, receivedTopPlayersInfo or
 * onLoadedSnapshot is raised from here, so code that runs only inside those callbacks never runs
 * through this instance.
 */
package com.jalnoza.dots.stoppers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.dots.interfaces.IGameServicesManager;
import com.jalnoza.dots.interfaces.IGameServicesResolver;

public class GameServicesResolverSt implements IGameServicesResolver {

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        // Returns true regardless of the device's state, which lets availability checks pass and
        // flows continue to the empty signIn call.
        return true;
    }

    @Override
    public void checkAuthenticated() {

    }

    /**
     * The manager argument is discarded, so null works the same as a real instance.
     */
    @Override
    public void setGameServicesManager(IGameServicesManager instance) {

    }

    @Override
    public void showLeaderboardWeekly(String leaderboardID) {

    }

    @Override
    public void showLeaderboardDaily(String leaderboardID) {

    }

    @Override
    public void showLeaderboardAllTime(String leaderboardID) {

    }

    @Override
    public void showAllLeaderboards() {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void unlockAchievement(String achievementID) {

    }

    //save/load game (snapshots)
    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {

    }

    @Override
    public void submitScore(String leaderboardID, long score) {
    }

    @Override
    public void incLeaderboardScoreAllTime(String typeBoardTime) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String typeBoardTime, String typeGameMode) {

    }

    /**
     * maxResults is ignored; no top-score list is fetched or passed back.
     */
    @Override
    public void loadTopScoresAllTime(String typeBoardTime, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String typeBoardTime, int maxResults) {

    }

    @Override
    public void submitScore(String leaderboardID, long score, String displayName) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String typeBoardTime) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String typeBoardTime, String typeGameMode) {

    }

    @Override
    public void loadTopScoresWeekly(String typeBoardTime, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String typeBoardTime, int maxResults) {

    }

    @Override
    public void getLeaderboardScoreWeekly(String typeBoardTime) {

    }

    @Override
    public void incLeaderboardScoreDaily(String typeBoardTime) {

    }

    @Override
    public void incLeaderboardScoreDaily(String typeBoardTime, String typeGameMode) {

    }

    @Override
    public void loadTopScoresDaily(String typeBoardTime, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresDaily(String typeBoardTime, int maxResults) {

    }

    @Override
    public void getLeaderboardScoreDaily(String typeBoardTime) {

    }

    @Override
    public void getLeaderboardScoreAllTime(String typeBoardTime) {

    }

    /**
     * Neither saveSnapshot overload writes anything, and loadSnapshot below reads nothing, so
     * progress saved through this instance cannot be loaded again.
     */
    @Override
    public void saveSnapshot(String fileName, String dataString, long progressValue, byte[] data) {

    }

    @Override
    public void loadSnapshot(String fileName) {

    }

    @Override
    public void saveSnapshot(String fileName, Pixmap dataScreenShot, String dataString, long progressValue, byte[] data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(Object... objects) {

    }
}
