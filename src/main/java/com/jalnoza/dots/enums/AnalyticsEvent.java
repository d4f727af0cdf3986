/*
 * Enumerates analytics event keys for the scene name, the game mode, and the start, status code
 * and leave steps of an online game.
 */
package com.jalnoza.dots.enums;

public enum AnalyticsEvent {
    SCENE_NAME,
    GAME_MODE,
    ONLINE_GAME_START,
    ONLINE_GAME_STATUS_CODE,
    ONLINE_GAME_LEAVE_GAME
}
