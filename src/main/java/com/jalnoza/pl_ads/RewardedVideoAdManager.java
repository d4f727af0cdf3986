/*
 * Wraps IronSource's static rewarded-video API for the plugin and turns its LevelPlay listener
 * events into IPluginCallbacks calls, all under the one id "REWARDED_VIDEO_ID". Loading and
 * showing call IronSource directly. Availability, opening, show failures, rewards and closing are
 * reported back, while unavailable and click events are only logged.
 */
package com.jalnoza.pl_ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * Rewarded video through IronSource, reported to the game as the onVideoAd* callbacks.
 */
public class RewardedVideoAdManager implements LevelPlayRewardedVideoListener {
    private IPluginCallbacks pIPlugin;
    /**
     * Reported by showRewardedVideo when no video is available, in place of a call to IronSource.
     */
    public static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4; // custom error code

    public RewardedVideoAdManager(IPluginCallbacks pIPlugin) {
        this.pIPlugin = pIPlugin;
    }

    public void loadRewardedVideo() {
        Utils.printLog("===loadRewardedVideo");
        IronSource.loadRewardedVideo();
    }

    public void showRewardedVideo() {
        Utils.printLog("===showRewardedVideo");
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            // A show with no video fails at once through the same callback as an IronSource show
            // failure, so the game handles both alike.
            pIPlugin.onVideoAdFailedToShow("REWARDED_VIDEO_ID", ERROR_CODE_SHOW_AD_NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isRewardedVideoLoaded() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void onAdAvailable(AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdAvailable");
        pIPlugin.onVideoAdLoaded("REWARDED_VIDEO_ID");
    }

    @Override
    public void onAdUnavailable() {
        Utils.printLog("===onRewardedVideoAdUnavailable");
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdOpened");
        pIPlugin.onVideoAdShowed("REWARDED_VIDEO_ID");
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdShowFailed");
        pIPlugin.onVideoAdFailedToShow("REWARDED_VIDEO_ID", error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdClicked");
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdRewarded");
        // The reward name and amount come from the IronSource placement, not from the ad info.
        pIPlugin.onVideoAdRewarded("REWARDED_VIDEO_ID", placement.getRewardName(), placement.getRewardAmount());
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        Utils.printLog("===onRewardedVideoAdClosed");
        pIPlugin.onVideoAdDismissed("REWARDED_VIDEO_ID");
    }
}
