package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging and toasts for the game-services plugin. printLogs given to the constructor turns the
 * log on for the whole plugin.
 */
public class Utils {
    private static final String TAG = "pl_game_services";
    private static boolean printLogs = false;
    private final Activity mActivity;

    public Utils(Activity activity, boolean printLogs) {
        mActivity = activity;
        Utils.printLogs = printLogs;
    }

    public static void printLog(String text) {
        if (printLogs) Log.d(TAG, text);
    }

    /** Call on the main thread. */
    public void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
    }
}
