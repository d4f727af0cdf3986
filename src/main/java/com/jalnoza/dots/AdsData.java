/*
 * Holds shared ad state as mutable static fields, plus fixed int codes for ad positions,
 * visibility, setup, requests, closing and house-ad results.
 */
package com.jalnoza.dots;

public final class AdsData {
	/**
	 * These flags are static and not final, so every reader in the process sees the last value
	 * written.
	 */
	public static boolean IS_HOUSE_ADS = false;
	public static boolean IS_BAD_IMAGE = false;
	
	public static String ADS_APP_PACKAGE = "";
	
	/**
	 * The position codes run from 0 to 5, bottom row first, and none of them overlaps the action
	 * codes below.
	 */
	public static final int ADS_POS_BOTTOM_LEFT = 0;
    public static final int ADS_POS_BOTTOM_CENTER = 1;
    public static final int ADS_POS_BOTTOM_RIGHT = 2;
    public static final int ADS_POS_TOP_LEFT = 3;
    public static final int ADS_POS_TOP_CENTER = 4;
    public static final int ADS_POS_TOP_RIGHT = 5;

    public static final int AD_VISIBLE_OFF = 6;
    public static final int AD_VISIBLE_ON = 7;

    public static final int AD_BANNER_INIT = 8;
    public static final int AD_FULLSCREEN_INIT = 9;

    public static final int AD_FULLSCREEN_REQUEST = 10;
    public static final int AD_FULLSCREEN_SHOW = 11;

    public static final int AD_CLOSE = 12;
    
    public static final int AD_ADD_BANNER_TO_LAYOUT = 14;
    public static final int AD_BANNER_REQUEST = 15;
    public static final int AD_SET_LAYOUT_PARAMS = 16;

    /**
     * The house-ad result codes start at 100, apart from the 6 to 16 range above.
     */
    public static final int HOUSE_ADS_OK = 100;
    public static final int HOUSE_ADS_BAD_IMAGE = 101;

}
