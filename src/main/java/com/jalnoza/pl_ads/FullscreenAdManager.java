/*
 * Passes interstitial load and show requests straight to the IronSource SDK and relays the SDK's
 * interstitial events to IPluginCallbacks, always under the fixed id FULLSCREEN_AD_ID. PluginAds
 * registers it as the SDK's interstitial listener. It keeps no state beyond the callback
 * reference, so readiness is always asked of the SDK.
 */
package com.jalnoza.pl_ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class FullscreenAdManager implements LevelPlayInterstitialListener {
    private IPluginCallbacks pIPlugin;

    /**
     * Sent with onFullscreenAdFailedToShow when showFullscreenAd finds no ready interstitial.
     */
    public static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4; // custom error code

    public FullscreenAdManager(IPluginCallbacks pIPlugin) {
        this.pIPlugin = pIPlugin;
    }

    public void loadFullscreenAd() {
        Utils.printLog("===loadFullscreenAd");
        IronSource.loadInterstitial();
    }

    /**
     * Checking readiness first means the plugin gets a failed-to-show callback right away, instead
     * of showInterstitial being called with nothing loaded.
     */
    public void showFullscreenAd() {
        Utils.printLog("===showFullscreenAd");
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            pIPlugin.onFullscreenAdFailedToShow("FULLSCREEN_AD_ID", ERROR_CODE_SHOW_AD_NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isFullscreenAdLoaded() {
        Utils.printLog("===isFullscreenAdLoaded: " + IronSource.isInterstitialReady());
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdReady");
        pIPlugin.onFullscreenAdLoaded("FULLSCREEN_AD_ID");
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        Utils.printLog("===onInterstitialAdLoadFailed");
        pIPlugin.onFullscreenAdFailedToLoad("FULLSCREEN_AD_ID", error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdOpened");
        pIPlugin.onFullscreenAdShowed("FULLSCREEN_AD_ID");
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdClosed");
        pIPlugin.onFullscreenAdDismissed("FULLSCREEN_AD_ID");
    }

    /**
     * Only logged; the plugin learns that the ad appeared from onAdOpened.
     */
    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdShowSucceeded");
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdShowFailed");
        pIPlugin.onFullscreenAdFailedToShow("FULLSCREEN_AD_ID", error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Clicks are logged and not passed on.
     */
    @Override
    public void onAdClicked(AdInfo adInfo) {
        Utils.printLog("===onInterstitialAdClicked");
    }
}
