/*
 * Bridges the game's IAdsManager and PluginAds on Android. Requests from the game (loading,
 * showing, banner layout and native ads) go straight to the single PluginAds instance, with the
 * argument order changed where the plugin's differs. Events go the other way: each plugin callback
 * wraps its arguments in a Runnable for Gdx.app.postRunnable, and that runnable calls whichever
 * manager the field holds when it runs. AndroidLauncher builds the resolver with its layout and
 * forwards the Activity lifecycle into it.
 */
package com.jalnoza.dots;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.jalnoza.dots.interfaces.IAdsManager;
import com.jalnoza.dots.interfaces.IAdsResolver;
import com.jalnoza.dots.stoppers.AdsManagerSt;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_ads.PluginAds;

/**
 * Adapts PluginAds to IAdsResolver. Every plugin callback is re-posted with Gdx.app.postRunnable
 * onto the same-named IAdsManager method, so the manager always runs on the libGDX render thread.
 */
public class AdsResolver implements IAdsResolver {

    /**
     * Holds an AdsManagerSt until setAdsManager replaces it. The runnables read this field when
     * they run, so a manager set in between gets the event.
     */
    private IAdsManager pIAdsManager = new AdsManagerSt();

    /**
     * The one plugin instance, built in the constructor; every request method below delegates to
     * it without checking any state first.
     */
    private final PluginAds mPluginAds;

    /**
     * The activity and layout are passed only to the plugin; the resolver keeps no reference to
     * either.
     */
    public AdsResolver(Activity activity, RelativeLayout viewRL) {
        // The game shows fullscreen ads only: no banner and no rewarded video.
        mPluginAds = new PluginAds(activity, viewRL, false, false, "YOUR_IRONSOURCE_APP_KEY", false, new IPluginCallbacks() {

            @Override
            public void onInitializationComplete() {
                // postRunnable only queues the call, which runs before a later render frame, so
                // the manager sees callbacks in the order they were posted and never in the middle
                // of a frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onInitializationComplete();
                    }
                });
            }

            @Override
            public void onBannerAdLoaded() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onBannerAdLoaded();
                    }
                });
            }

            @Override
            public void onFullscreenAdLoaded(final String fullscreenAdId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdLoaded(fullscreenAdId);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToLoad(final String fullscreenAdId, final int errorCode, final String errorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdFailedToLoad(fullscreenAdId, errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onFullscreenAdShowed(final String fullscreenAdId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdShowed(fullscreenAdId);
                    }
                });
            }

            @Override
            public void onFullscreenAdDismissed(final String fullscreenAdId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdDismissed(fullscreenAdId);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToShow(final String fullscreenAdId, final int errorCode, final String errorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdFailedToShow(fullscreenAdId, errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdLoaded(final String rewardedVideoId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdLoaded(rewardedVideoId);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToLoad(final String rewardedVideoId, final int errorCode, final String errorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToLoad(rewardedVideoId, errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdShowed(final String rewardedVideoId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdShowed(rewardedVideoId);
                    }
                });
            }

            @Override
            public void onVideoAdDismissed(final String rewardedVideoId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdDismissed(rewardedVideoId);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToShow(final String rewardedVideoId, final int errorCode, final String errorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToShow(rewardedVideoId, errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdRewarded(final String rewardedVideoId, final String rewardedItemType, final int rewardedItemAmount) {
                // The reward type and amount come from the plugin and reach the manager unchanged,
                // on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdRewarded(rewardedVideoId, rewardedItemType, rewardedItemAmount);
                    }
                });
            }

            // revenue is a boxed Double, so a null value prints as "null" in the log instead of
            // throwing.
            @Override
            public void onImpressionSuccess(String networkName, String adUnit, String instanceName, String currency, Double revenue) {
                // IAdsManager has no impression callback, so the impression is only logged.
                Utils.printLog("---AdsResolver onImpressionSuccess: " + networkName + " " + adUnit + " " + revenue + " " + currency);
            }
        });
    }

    @Override
    public void setAdsManager(IAdsManager adsManager) {
        // Events already delivered to the earlier manager, at first the AdsManagerSt, are not
        // replayed to the new one.
        this.pIAdsManager = adsManager;
    }

    @Override
    public void initialize() {
        // Starts the plugin; completion arrives later through onInitializationComplete above, so
        // the manager learns of it only on the render thread.
        mPluginAds.initialize();
    }

    @Override
    public void onStart() {
        // These five lifecycle calls come from AndroidLauncher, which makes them after the
        // Activity's own onStart and onResume and before its onPause, onStop and onDestroy.
        mPluginAds.onStart();
    }

    @Override
    public void onPause() {
        mPluginAds.onPause();
    }

    @Override
    public void onResume() {
        mPluginAds.onResume();
    }

    @Override
    public void onStop() {
        mPluginAds.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginAds.onDestroy();
    }

    @Override
    public void initRewardedVideo(String adUnitId) {
        // Rewarded-video requests pass the unit id on unchanged; their results come back as the
        // onVideoAd callbacks, not as return values.
        mPluginAds.initRewardedVideo(adUnitId);
    }

    @Override
    public void loadRewardedVideo(String adUnitId) {
        mPluginAds.loadRewardedVideo(adUnitId);
    }

    @Override
    public void showRewardedVideo(String adUnitId) {
        mPluginAds.showRewardedVideo(adUnitId);
    }

    @Override
    public boolean isRewardedVideoLoaded(String adUnitId) {
        // Answered synchronously by the plugin on the caller's thread, unlike load and show
        // results, which arrive posted.
        return mPluginAds.isRewardedVideoLoaded(adUnitId);
    }

    @Override
    public void initFullscreenAd(String adUnitId) {
        // Fullscreen ads follow the same pattern: load and show report back through the
        // onFullscreenAd callbacks.
        mPluginAds.initFullscreenAd(adUnitId);
    }

    @Override
    public void loadFullscreenAd(String adUnitId) {
        mPluginAds.loadFullscreenAd(adUnitId);
    }

    @Override
    public void showFullscreenAd(String adUnitId) {
        mPluginAds.showFullscreenAd(adUnitId);
    }

    @Override
    public boolean isFullscreenAdLoaded(String adUnitId) {
        return mPluginAds.isFullscreenAdLoaded(adUnitId);
    }

    // The plugin takes width and height before the position.
    @Override
    public void initBannerAd(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right) {
        mPluginAds.initBannerAd(adUnitId, adWidth, adHeight, adPosition, left, right);
    }

    @Override
    public void initCustomSizeBannerAd(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right) {
        // Same reordering as initBannerAd: width and height move ahead of adPosition.
        mPluginAds.initCustomSizeBannerAd(adUnitId, adWidth, adHeight, adPosition, left, right);
    }

    @Override
    public void initAdaptiveBannerAd(String adUnitId, float widthDp, int adPosition, int left, int right) {
        // The adaptive banner takes a width in dp and no height, and its arguments keep the
        // interface order.
        mPluginAds.initAdaptiveBannerAd(adUnitId, widthDp, adPosition, left, right);
    }

    @Override
    public void requestBannerAd() {
        mPluginAds.requestBannerAd();
    }

    @Override
    public void setXYBannerAd(int x, int y) {
        // The position and single-margin setters pass their values through as given.
        mPluginAds.setXYBannerAd(x, y);
    }

    @Override
    public void setLeftMarginBannerAd(int leftMargin) {
        mPluginAds.setLeftMarginBannerAd(leftMargin);
    }

    @Override
    public void setRightMarginBannerAd(int rightMargin) {
        mPluginAds.setRightMarginBannerAd(rightMargin);
    }

    @Override
    public void setTopMarginBannerAd(int topMargin) {
        mPluginAds.setTopMarginBannerAd(topMargin);
    }

    @Override
    public void setBottomMarginBannerAd(int bottomMargin) {
        mPluginAds.setBottomMarginBannerAd(bottomMargin);
    }

    // The plugin takes left, right, top, bottom.
    @Override
    public void setMarginsBannerAd(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mPluginAds.setMarginsBannerAd(leftMargin, rightMargin, topMargin, bottomMargin);
    }

    @Override
    public void setVisibleBannerAd(boolean isVisible) {
        mPluginAds.setVisibleBannerAd(isVisible);
    }

    @Override
    public void setPositionBannerAd(int adPosition) {
        mPluginAds.setPositionBannerAd(adPosition);
    }

    @Override
    public int getWidthBannerAd() {
        // Banner size is read from the plugin at call time, on the caller's thread.
        return mPluginAds.getWidthBannerAd();
    }

    @Override
    public int getHeightBannerAd() {
        return mPluginAds.getHeightBannerAd();
    }

    @Override
    public void closeBannerAd() {
        mPluginAds.closeBannerAd();
    }

    @Override
    public void initNativeAdDJ(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right) {
        // Each native-ad init reorders like initBannerAd, putting width and height before
        // adPosition.
        mPluginAds.initNativeAdDJ(adUnitId, adWidth, adHeight, adPosition, left, right);
    }

    @Override
    public void initNativeAdDM(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right) {
        mPluginAds.initNativeAdDM(adUnitId, adWidth, adHeight, adPosition, left, right);
    }

    @Override
    public void initNativeAdSB2(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right) {
        mPluginAds.initNativeAdSB2(adUnitId, adWidth, adHeight, adPosition, left, right);
    }

    @Override
    public void requestNativeAd() {
        mPluginAds.requestNativeAd();
    }

    @Override
    public void setVisibleNativeAd(boolean isVisible) {
        mPluginAds.setVisibleNativeAd(isVisible);
    }

    @Override
    public void setPositionNativeAd(int adPosition) {
        mPluginAds.setPositionNativeAd(adPosition);
    }

    @Override
    public void closeNativeAd() {
        mPluginAds.closeNativeAd();
    }
}
