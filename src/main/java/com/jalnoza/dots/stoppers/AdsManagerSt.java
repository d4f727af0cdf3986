/*
 * Implements every IAdsManager callback with an empty body, so load, show, failure and dismissal
 * notices for fullscreen, banner and video ads are accepted and dropped with no side effects.
 * Callers can invoke these callbacks in any order, any number of times, with null or any values.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IAdsManager;

public class AdsManagerSt implements IAdsManager {

    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onFullscreenAdLoaded(String objectName) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String objectName, int errorCode, String errorText) {

    }

    @Override
    public void onFullscreenAdShowed(String objectName) {

    }

    @Override
    public void onFullscreenAdDismissed(String objectName) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String objectName, int errorCode, String mediationName) {

    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onVideoAdLoaded(String objectName) {

    }

    @Override
    public void onVideoAdFailedToLoad(String objectName, int errorCode, String errorText) {

    }

    @Override
    public void onVideoAdShowed(String objectName) {

    }

    @Override
    public void onVideoAdFailedToShow(String objectName, int errorCode, String mediationName) {

    }

    /**
     * The reward type and amount are discarded, so no reward is granted through this instance.
     */
    @Override
    public void onVideoAdRewarded(String objectName, String type, int amount) {

    }

    @Override
    public void onVideoAdDismissed(String objectName) {

    }
}
