/*
 * Connects the game to a platform ad provider through the resolver set by setAdsResolver, and
 * receives the provider's callbacks in return. initAds starts the provider once consent allows it.
 * onInitializationComplete and firstLoadAds together make sure the first fullscreen ad loads
 * exactly once, whichever of the two runs first. Dismiss callbacks reload the same ad unit so
 * another ad is ready; most other callbacks do nothing.
 */
package com.jalnoza.dots.managers;

import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Utils;
import com.jalnoza.dots.interfaces.IAdsEvent;
import com.jalnoza.dots.interfaces.IAdsManager;
import com.jalnoza.dots.interfaces.IAdsResolver;
import com.jalnoza.dots.interfaces.IPostDelay;

public class AdsManager implements IAdsManager {

    /**
     * Must be set through setAdsResolver before initAds, firstLoadAds or any callback, since they
     * use it without a null check.
     */
    private IAdsResolver adsResolver;
    private IAdsEvent eventListener = null;

    private GameRenderer gameRenderer;
    private boolean initialized;

    /**
     * initialization-complete flag and first-load flags are shared by onInitializationComplete and
     * firstLoadAds; together they form a two-sided handshake.
     */
    private boolean isInitializationCompleted;
    private boolean checkFirsLoad;
    private boolean isFirsLoadCompleted;

    public AdsManager(GameRenderer gameRenderer) {
        this.gameRenderer = gameRenderer;
    }

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
        // Registers this manager as the resolver's callback target, so provider events come back
        // into the on* methods here.
        this.adsResolver.setAdsManager(this);
    }

    public void setEventListener(IAdsEvent eventListener) {
        this.eventListener = eventListener;
    }

    public void initAds(boolean consentFormAvailable) {
        // initialized is set right after scheduling rather than inside the task, so a second call
        // before the delayed task runs cannot schedule initialization twice.
        if (!initialized) {
            // If the policy is not accepted and no consent form is available, nothing happens and
            // initialized stays false, so a later call can still start the ads.
            if (gameRenderer.platformResolver.isAcceptedPolicy() || consentFormAvailable) {
                gameRenderer.runPostDelay(1, new IPostDelay() {
                    @Override
                    public void run() {
                        adsResolver.initialize();
                        adsResolver.initFullscreenAd("ca-app-pub-0000000000000000/0000000000");
                    }
                });
                initialized = true;
            }
        }
    }

    @Override
    public void onInitializationComplete() {
        isInitializationCompleted = true;
        // Covers the case where firstLoadAds was called before initialization finished; it was
        // deferred then and is retried now.
        if (checkFirsLoad) {
            firstLoadAds();
        }
    }

    public void firstLoadAds() {
        // Recording the request first lets onInitializationComplete run the load later if
        // initialization is still pending. Example: with firstLoadAds first, nothing loads until
        // the callback calls back in; with the callback first, this call loads right away, and
        // isFirsLoadCompleted stops any repeat.
        checkFirsLoad = true;
        if (!isFirsLoadCompleted && isInitializationCompleted) {
            isFirsLoadCompleted = true;
            loadFullscreenAd("ca-app-pub-0000000000000000/0000000000");
        }
    }

    @Override
    public void onFullscreenAdLoaded(String adUnitId) {
    }

    @Override
    public void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorMessage) {
    }

    @Override
    public void onFullscreenAdShowed(String adUnitId) {
    }

    @Override
    public void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorMessage) {
    }

    @Override
    public void onFullscreenAdDismissed(String adUnitId) {
        // Reloads the same unit after a dismissal, so the next fullscreen ad is ready without a
        // separate request.
        adsResolver.loadFullscreenAd(adUnitId);
    }

    @Override
    public void onVideoAdLoaded(String adUnitId) {
    }

    @Override
    public void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorMessage) {
    }

    @Override
    public void onVideoAdShowed(String adUnitId) {
    }

    @Override
    public void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorMessage) {
    }

    @Override
    public void onVideoAdDismissed(String adUnitId) {
        // Does the same for rewarded video, reloading the unit that was just dismissed.
        adsResolver.loadRewardedVideo(adUnitId);
    }

    @Override
    public void onVideoAdRewarded(String adUnitId, String type, int amount) {
        Utils.printLog("---AdsManager onVideoAdRewarded: " + adUnitId);
    }

    @Override
    public void onBannerAdLoaded() {
    }

    public void loadRewardedVideo(String adUnitId) {
        adsResolver.loadRewardedVideo(adUnitId);
    }

    public void loadFullscreenAd(String adUnitId) {
        adsResolver.loadFullscreenAd(adUnitId);
    }
}
