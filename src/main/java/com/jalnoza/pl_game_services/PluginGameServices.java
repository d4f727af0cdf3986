/*
 * Single entry point for Play Games features. It initializes the SDK and builds sign-in,
 * achievement, leaderboard and optional save managers around one activity, one callback sink and
 * one logging helper. Each feature call is forwarded to the matching manager. The host must also
 * forward its activity lifecycle events and activity results here, and these are passed on to
 * every manager that exists. Saving exists only when it is enabled at construction, and each save
 * call and lifecycle fan-out checks for it.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.PlayGamesSdk;

public class PluginGameServices {
    private Activity mActivity;
    private SignInManager mSignInManager;
    private AchievementsManager mAchievementsManager;
    private LeaderboardsManager mLeaderboardsManager;
    private SaveManager mSaveManager;
    /**
     * Callback sink passed to every manager; they report results through it.
     */
    private IPluginCallbacks pIPlugin;
    private Utils utils;

    /**
     * saveOn decides whether a SaveManager is created; printLogs goes to the shared Utils that
     * each manager receives.
     */
    public PluginGameServices(Activity activity, boolean saveOn, boolean printLogs, IPluginCallbacks iPlugin) {
        mActivity = activity;
        pIPlugin = iPlugin;
        utils = new Utils(mActivity, printLogs);
        // Runs before any manager is created, ahead of the PlayGames client calls those managers
        // make.
        PlayGamesSdk.initialize(mActivity);

        mSignInManager = new SignInManager(mActivity, iPlugin, utils);
        mAchievementsManager = new AchievementsManager(mActivity, iPlugin, utils);
        // The leaderboard manager also gets the sign-in manager; it is the only manager that is
        // given another one.
        mLeaderboardsManager = new LeaderboardsManager(mActivity, iPlugin, mSignInManager, utils);
        if(saveOn) {
            // Stays null when saveOn is false; the save methods then do nothing and the lifecycle
            // calls skip it.
            mSaveManager = new SaveManager(mActivity, iPlugin, utils);
        }
    }

    public boolean isGooglePlayServicesAvailable() {
        utils.printLog("**isGooglePlayServicesAvailable");
        return mSignInManager.isGooglePlayServicesAvailable();
    }

    public void signIn() {
        utils.printLog("**signIn");
        mSignInManager.signIn();
    }

    public void signOut() {
        utils.printLog("**signOut");
        mSignInManager.signOut();
    }

    public void checkAuthenticated() {
        utils.printLog("**checkAuthenticated");
        mSignInManager.checkAuthenticated();
    }

    public void showAchievements() {
        mAchievementsManager.showAchievements();
    }

    public void unlockAchievement(String id) {
        mAchievementsManager.unlockAchievement(id);
    }

    public void showAllLeaderboards() {
        mLeaderboardsManager.showAllLeaderboards();
    }

    public void showLeaderboardDaily(String leaderboard) {
        mLeaderboardsManager.showLeaderboardDaily(leaderboard);
    }

    public void showLeaderboardWeekly(String leaderboard) {
        mLeaderboardsManager.showLeaderboardWeekly(leaderboard);
    }

    public void showLeaderboardAllTime(String leaderboard) {
        mLeaderboardsManager.showLeaderboardAllTime(leaderboard);
    }

    public void submitScore(String leaderboard, long score) {
        mLeaderboardsManager.submitScore(leaderboard, score);
    }

    /**
     * The overload that takes a callbackId goes to submitScoreImmediate; the two-argument form
     * goes to submitScore.
     */
    public void submitScore(String leaderboard, long score, String callbackId) {
        mLeaderboardsManager.submitScoreImmediate(leaderboard, score, callbackId);
    }

    public void getLeaderboardScoreDaily(String leaderboard) {
        mLeaderboardsManager.getLeaderboardScoreDaily(leaderboard);
    }

    public void getLeaderboardScoreWeekly(String leaderboard) {
        mLeaderboardsManager.getLeaderboardScoreWeekly(leaderboard);
    }

    public void getLeaderboardScoreAllTime(String leaderboard) {
        mLeaderboardsManager.getLeaderboardScoreAllTime(leaderboard);
    }

    public void incLeaderboardScoreDaily(String leaderboard) {
        mLeaderboardsManager.incLeaderboardScoreDaily(leaderboard);
    }

    public void incLeaderboardScoreWeekly(String leaderboard) {
        mLeaderboardsManager.incLeaderboardScoreWeekly(leaderboard);
    }

    public void incLeaderboardScoreAllTime(String leaderboard) {
        mLeaderboardsManager.incLeaderboardScoreAllTime(leaderboard);
    }

    /**
     * amountData is passed on as a String, and any parsing happens in the leaderboard manager.
     */
    public void incLeaderboardScoreDaily(String leaderboard, String amountData) {
        mLeaderboardsManager.incLeaderboardScoreDaily(leaderboard, amountData);
    }

    public void incLeaderboardScoreWeekly(String leaderboard, String amountData) {
        mLeaderboardsManager.incLeaderboardScoreWeekly(leaderboard, amountData);
    }

    public void incLeaderboardScoreAllTime(String leaderboard, String amountData) {
        mLeaderboardsManager.incLeaderboardScoreAllTime(leaderboard, amountData);
    }

    /**
     * size is passed through unchanged, as in the other player-centered and top-score loads.
     */
    public void loadPlayerCenteredScoresDaily(String leaderboard, int size) {
        mLeaderboardsManager.loadPlayerCenteredScoresDaily(leaderboard, size);
    }

    public void loadPlayerCenteredScoresWeekly(String leaderboard, int size) {
        mLeaderboardsManager.loadPlayerCenteredScoresWeekly(leaderboard, size);
    }

    public void loadPlayerCenteredScoresAllTime(String leaderboard, int size) {
        mLeaderboardsManager.loadPlayerCenteredScoresAllTime(leaderboard, size);
    }

    public void loadTopScoresDaily(String leaderboard, int size) {
        mLeaderboardsManager.loadTopScoresDaily(leaderboard, size);
    }

    public void loadTopScoresWeekly(String leaderboard, int size) {
        mLeaderboardsManager.loadTopScoresWeekly(leaderboard, size);
    }

    public void loadTopScoresAllTime(String leaderboard, int size) {
        mLeaderboardsManager.loadTopScoresAllTime(leaderboard, size);
    }

    // Saving
    public void saveSnapshot(String snapshotName, String description, long progress, byte[] data) {
        if(mSaveManager != null) {
            mSaveManager.saveSnapshot(snapshotName, null, description, progress, data);
        }
    }

    public void saveSnapshot(String snapshotName, Bitmap coverImage, String description, long progress, byte[] data) {
        if(mSaveManager != null) {
            mSaveManager.saveSnapshot(snapshotName, coverImage, description, progress, data);
        }
    }

    public void loadSnapshot(String name) {
        if(mSaveManager != null) {
            mSaveManager.loadSnapshot(name);
        }
    }

    /**
     * The player's choice in the picker comes back through onActivityResult, which the host must
     * forward so SaveManager can load the chosen snapshot or request a new one.
     */
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        if(mSaveManager != null) {
            mSaveManager.showSnapshots(title, allowAddButton, allowDelete, maxSnapshots);
        }
    }


    /**
     * Each lifecycle method forwards in the same order: sign-in, achievements, leaderboards, then
     * save if present.
     */
    public void onPause() {
        utils.printLog("**onPause()");
        mSignInManager.onPause();
        mAchievementsManager.onPause();
        mLeaderboardsManager.onPause();
        if(mSaveManager != null) {
            mSaveManager.onPause();
        }
    }

    public void onResume() {
        utils.printLog("**onResume()");
        mSignInManager.onResume();
        mAchievementsManager.onResume();
        mLeaderboardsManager.onResume();
        if(mSaveManager != null) {
            mSaveManager.onResume();
        }
    }

    public void onStart() {
        utils.printLog("**onStart()");
        mSignInManager.onStart();
        mAchievementsManager.onStart();
        mLeaderboardsManager.onStart();
        if(mSaveManager != null) {
            mSaveManager.onStart();
        }
    }

    public void onStop() {
        utils.printLog("**onStop()");
        mSignInManager.onStop();
        mAchievementsManager.onStop();
        mLeaderboardsManager.onStop();
        if(mSaveManager != null) {
            mSaveManager.onStop();
        }
    }

    public void onDestroy() {
        utils.printLog("**onDestroy()");
        mSignInManager.onDestroy();
        mAchievementsManager.onDestroy();
        mLeaderboardsManager.onDestroy();
        if(mSaveManager != null) {
            mSaveManager.onDestroy();
        }
    }

    /**
     * Each result goes to every manager regardless of requestCode; the sign-in manager is not
     * included, and SaveManager decides what to do from the intent's extras.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAchievementsManager.onActivityResult(requestCode, resultCode, data);
        mLeaderboardsManager.onActivityResult(requestCode, resultCode, data);
        if(mSaveManager != null) {
            mSaveManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
