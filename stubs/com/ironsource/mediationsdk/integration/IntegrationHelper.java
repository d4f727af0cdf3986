/*
 * Stand-in for the IronSource ads SDK, an ad service that can't be had here (see IronSource). Only
 * the members the project calls.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "stand-in SDK: no mediation adapters to validate");
    }
}
