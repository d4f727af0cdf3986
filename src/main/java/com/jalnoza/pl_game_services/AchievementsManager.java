/*
 * Opens the Play Games achievements screen and unlocks achievements by id, using the activity
 * given at construction. Its result and lifecycle hooks are empty, so PluginGameServices can
 * forward to it as it does to its other managers.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

public class AchievementsManager {
    /**
     * Request code for the achievements screen; onActivityResult here ignores it.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    private Activity mActivity;
    private IPluginCallbacks pIPlugin;
    private Utils utils;

    public AchievementsManager(Activity activity, IPluginCallbacks iPlugin, Utils iUtils) {
        mActivity = activity;
        pIPlugin = iPlugin;
        utils = iUtils;
    }

    public void showAchievements() {
        Utils.printLog("showAchievements()");
        // Only a success listener is attached, so if the intent cannot be fetched nothing is shown
        // or reported.
        PlayGames.getAchievementsClient(mActivity)
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            try {
                                mActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                            }
                            catch (ActivityNotFoundException e) {
                                try {
                                    utils.showToast("Operation failed. Please try again.");
                                } catch (ActivityNotFoundException ee) {}
                            }
                        }
                        catch (SecurityException se) {}
                    }
                });
    }

    public void unlockAchievement(String achievementId) {
        Utils.printLog("unlockAchievement: " + achievementId);
        // The returned task is not observed, so the outcome never reaches the callbacks.
        PlayGames.getAchievementsClient(mActivity).unlock(achievementId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStart(){}

    public void onStop() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}
}
