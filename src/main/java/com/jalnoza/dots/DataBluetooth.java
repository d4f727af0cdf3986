/*
 * Holds seven distinct integer codes, 1 through 7, under RC_ names.
 */
package com.jalnoza.dots;

public final class DataBluetooth {

    public static final int RC_VALUE = 1, RC_CONNECT = 2, RC_IN_GAME = 3, RC_START = 4, RC_GAME = 5, RC_RESTART = 6,
            RC_OPPONENT_LEFT = 7;

}
