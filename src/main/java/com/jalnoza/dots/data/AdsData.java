/*
 * Holds constants shared across the game: integer codes for where an ad sits on screen, and string
 * identifiers for the Android app and its banner and fullscreen ad units.
 */
package com.jalnoza.dots.data;

public final class AdsData {
    /**
     * Position codes run from 0 to 5, bottom row first and then top row, left to right; as plain
     * ints, nothing limits a value to that range.
     */
    public static final int AD_POS_BOTTOM_LEFT = 0;
    public static final int AD_POS_BOTTOM_CENTER = 1;
    public static final int AD_POS_BOTTOM_RIGHT = 2;
    public static final int AD_POS_TOP_LEFT = 3;
    public static final int AD_POS_TOP_CENTER = 4;
    public static final int AD_POS_TOP_RIGHT = 5;

    public static final String AD_APP_ID_ANDROID = "ca-app-pub-0000000000000000~0000000000";
    public static final String AD_BANNER_ID_ANDROID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_FULLSCREEN_ID_ANDROID = "ca-app-pub-0000000000000000/1111111111";
}
