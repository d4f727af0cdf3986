/*
 * Stand-in for Google Play services, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.common;

import android.content.Context;

/** The stand-in services are always there. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
