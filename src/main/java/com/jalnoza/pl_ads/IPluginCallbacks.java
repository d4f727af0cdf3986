/*
 * Callbacks the ad managers use to report SDK events back to the host plugin, grouped by kind: SDK
 * start, banner, fullscreen interstitial, rewarded video and impression revenue. Fullscreen events
 * carry the fixed id FULLSCREEN_AD_ID, and failures carry the SDK's error code and message.
 * Banners report only successful loads.
 */
package com.jalnoza.pl_ads;

public interface IPluginCallbacks {
    void onInitializationComplete();

    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String fullscreenAdId);

    void onFullscreenAdFailedToLoad(String fullscreenAdId, int errorCode, String errorMessage);

    void onFullscreenAdShowed(String fullscreenAdId);

    void onFullscreenAdDismissed(String fullscreenAdId);

    void onFullscreenAdFailedToShow(String fullscreenAdId, int errorCode, String errorMessage);

    void onVideoAdLoaded(String rewardedVideoId);

    void onVideoAdFailedToLoad(String rewardedVideoId, int errorCode, String errorMessage);

    void onVideoAdShowed(String rewardedVideoId);

    void onVideoAdDismissed(String rewardedVideoId);

    void onVideoAdFailedToShow(String rewardedVideoId, int errorCode, String errorMessage);

    void onVideoAdRewarded(String rewardedVideoId, String rewardedItemType, int rewardedItemAmount);

    void onImpressionSuccess(String networkName, String adUnit, String instanceName,  String currency, Double revenue);
}
