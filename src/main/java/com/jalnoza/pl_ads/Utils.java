package com.jalnoza.pl_ads;

import android.util.Log;

/**
 * Logging for the ads plugin. TEST_MODE, set by PluginAds, also logs and validates the mediation
 * integration.
 */
public class Utils {
    private static final String TAG = "pl_ads";
    public static boolean TEST_MODE = false;

    public static void printLog(String text) {
        if (TEST_MODE) Log.d(TAG, text);
    }
}
