/*
 * Stand-in for the IronSource ads SDK, an ad service that can't be had here. Initialisation
 * completes at once; an interstitial or rewarded video loads once the SDK is initialised, shows
 * (with an impression) and reports closed; a banner is a plain view. Every listener is called at
 * once, on the caller's thread. Only the members the project calls.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO, BANNER
    }

    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean initialized, interstitialReady, rewardedVideoReady;

    /**
     * The consent value is ignored here, whereas the real SDK passes it on to its mediated ad
     * networks.
     */
    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * The app key and ad units are ignored, so any key makes every unit loadable; the real SDK
     * uses the key to initialise with its servers.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = true;
    }

    public static void loadInterstitial() {
        if (!initialized) {
            interstitialListener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_NOT_INITIALIZED, "not initialized"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onAdReady(new AdInfo(AD_UNIT.INTERSTITIAL.name()));
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        AdInfo adInfo = new AdInfo(AD_UNIT.INTERSTITIAL.name());
        if (!interstitialReady) {
            interstitialListener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "no ad to show"), adInfo);
            return;
        }
        interstitialReady = false;
        interstitialListener.onAdOpened(adInfo);
        interstitialListener.onAdShowSucceeded(adInfo);
        impression(adInfo);
        interstitialListener.onAdClosed(adInfo);
    }

    public static void loadRewardedVideo() {
        if (!initialized) {
            rewardedVideoListener.onAdUnavailable();
            return;
        }
        rewardedVideoReady = true;
        rewardedVideoListener.onAdAvailable(new AdInfo(AD_UNIT.REWARDED_VIDEO.name()));
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoReady;
    }

    public static void showRewardedVideo() {
        AdInfo adInfo = new AdInfo(AD_UNIT.REWARDED_VIDEO.name());
        if (!rewardedVideoReady) {
            rewardedVideoListener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "no ad to show"), adInfo);
            return;
        }
        rewardedVideoReady = false;
        rewardedVideoListener.onAdOpened(adInfo);
        impression(adInfo);
        // Every reward here is the same fixed placement, "Coins" with amount 1, rather than one
        // set up on the server.
        rewardedVideoListener.onAdRewarded(new Placement("Coins", 1), adInfo);
        rewardedVideoListener.onAdClosed(adInfo);
    }

    private static void impression(AdInfo adInfo) {
        for (ImpressionDataListener listener : impressionListeners) {
            // Network and instance names are fixed, and revenue is always 0.0 in this stub.
            listener.onImpressionSuccess(new ImpressionData("stand-in", adInfo.getAdUnit(), "stand-in", 0.0));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.listener != null) banner.listener.onAdLoaded(new AdInfo(AD_UNIT.BANNER.name()));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
