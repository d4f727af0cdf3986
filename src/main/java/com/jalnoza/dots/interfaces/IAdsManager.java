/*
 * Declares the callbacks an ad backend reports to the game: initialization finishing, banner load,
 * and the load, show, dismiss and failure events for fullscreen and rewarded video ads, each keyed
 * by ad unit id.
 */
package com.jalnoza.dots.interfaces;

public interface IAdsManager {
    void onInitializationComplete();

    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String adUnitId);
    /**
     * Each failure callback passes the unit id together with a numeric error code and a readable
     * reason.
     */
    void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorReason);
    void onFullscreenAdDismissed(String adUnitId);
    void onFullscreenAdShowed(String adUnitId);
    void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorReason);

    void onVideoAdRewarded(String adUnitId, String rewardType, int rewardAmount);
    void onVideoAdLoaded(String adUnitId);
    void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorReason);
    void onVideoAdDismissed(String adUnitId);
    void onVideoAdShowed(String adUnitId);
    void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorReason);

}
