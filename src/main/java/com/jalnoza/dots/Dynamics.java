/*
 * Holds app constants: a version string and number, the package identifier and two store links;
 * OPPONENT_VERSION is the only non-final field and is not assigned here.
 */
package com.jalnoza.dots;

public final class Dynamics {

    public static final String VERSION_NUMBER = "1.0.1";
    public static final int MY_VERSION = 2;

    public static int OPPONENT_VERSION;

    public static final String PACKAGE_NAME = "com.jalnoza.dots";
    public static final String TAG = "com.jalnoza.dots";
    public static final String ABOUT_URL = "market://search?q=pub:\"Example Studio\"";
    public static final String RATE_IT_URL = "market://details?id=com.jalnoza.dots";


}
