/*
 * Abstracts the platform game services client that the game calls. It covers an availability
 * check, forwarding host lifecycle events, sign-in and sign-out, leaderboards, achievements,
 * built-in UI screens and saved-game snapshots. Every method except the availability check returns
 * void. Outcomes reach the game through the IGameServicesManager set with setGameServicesManager.
 */
package com.jalnoza.dots.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver {
    boolean isGooglePlayServicesAvailable();

    void setGameServicesManager(IGameServicesManager gameServicesManager);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void checkAuthenticated();

    void signIn();

    void signOut();

    /**
     * Score submission and each increment method have an overload that takes an extra string next
     * to the leaderboard id.
     */
    void submitScore(String idLeaderboard, long score);
    void submitScore(String idLeaderboard, long score, String str);
    /**
     * The increment, get, load and show calls each come in daily, weekly and all-time forms for
     * one leaderboard id.
     */
    void incLeaderboardScoreDaily(String idLeaderboard);
    void incLeaderboardScoreDaily(String idLeaderboard, String str);
    void incLeaderboardScoreWeekly(String idLeaderboard);
    void incLeaderboardScoreWeekly(String idLeaderboard, String str);
    void incLeaderboardScoreAllTime(String idLeaderboard);
    void incLeaderboardScoreAllTime(String idLeaderboard, String str);

    void getLeaderboardScoreDaily(String idLeaderboard);
    void getLeaderboardScoreWeekly(String idLeaderboard);
    void getLeaderboardScoreAllTime(String idLeaderboard);

    /**
     * limitPlayers bounds how many leaderboard entries a top or player-centered load asks for.
     */
    void loadTopScoresDaily(String idLeaderboard, int limitPlayers);
    void loadTopScoresWeekly(String idLeaderboard, int limitPlayers);
    void loadTopScoresAllTime(String idLeaderboard, int limitPlayers);

    void loadPlayerCenteredScoresDaily(String idLeaderboard, int limitPlayers);
    void loadPlayerCenteredScoresWeekly(String idLeaderboard, int limitPlayers);
    void loadPlayerCenteredScoresAllTime(String idLeaderboard, int limitPlayers);

    void unlockAchievement(String id);

    void showLeaderboardDaily(String id);
    void showLeaderboardWeekly(String id);
    void showLeaderboardAllTime(String id);
    void showAllLeaderboards();
    void showAchievements();
    void onActivityResult(Object... args);
    void saveSnapshot(String name, String desc, long progressValue, byte[] dataToWrite);
    /**
     * This overload takes a libGDX Pixmap in addition to the name, description, progress value and
     * the bytes to write.
     */
    void saveSnapshot(String name, Pixmap pixmap, String desc, long progressValue, byte[] dataToWrite);
    void loadSnapshot(String name);
    /**
     * The flags set whether the snapshot list allows adding and deleting, and maxSnapshots sets
     * how many it may show.
     */
    void showSnapshots(String snapshotTitle, boolean allowAddBtn, boolean allowDelete, int maxSnapshots);
}
