package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.util.Log;

/**
 * Logging for the Firebase plugin. TEST_MODE fetches remote config without the minimum interval.
 */
public class Utils {
    private static final String TAG = "pl_firebase";
    public static boolean TEST_MODE = false;
    private static boolean printLogs = false;

    public Utils(Activity activity, boolean printLogs) {
        Utils.printLogs = printLogs;
    }

    public static void printLog(String text) {
        if (printLogs) Log.d(TAG, text);
    }
}
