/*
 * Offers ad callbacks as empty methods in an abstract class, so a subclass overrides only the
 * events it handles; the methods fall into banner, fullscreen and video groups.
 */
package com.jalnoza.dots.interfaces;

public abstract class IAdsEvent {
    public void onBannerAdLoaded(){}

    public void onFullscreenAdLoaded(){}
    public void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorReason){}
    public void onFullscreenAdClosed(String adUnitId){}
    public void onFullscreenAdClicked(){}
    public void onFullscreenAdLeftApplication(){}
    public void onFullscreenAdOpened(){}
    public void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorReason){}

    /**
     * The reward arrives as an int amount with no reward type, unlike
     * IAdsManager.onVideoAdRewarded, which also carries a type string.
     */
    public void onVideoAdRewarded(String adUnitId, int amount){}
    public void onVideoAdLoaded(String adUnitId){}
    public void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorReason){}
    public void onVideoAdOpened(String adUnitId){}
    public void onVideoAdClosed(String adUnitId){}
    public void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorReason){}

}
