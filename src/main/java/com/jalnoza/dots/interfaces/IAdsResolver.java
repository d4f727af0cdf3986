/*
 * Abstracts the platform ad layer that the game drives. It takes host lifecycle hooks, per-unit
 * init, load, show and loaded checks for rewarded video and fullscreen ads, and placement of
 * banner and native ads. Outcomes are reported through the IAdsManager passed to setAdsManager.
 */
package com.jalnoza.dots.interfaces;

public interface IAdsResolver {
    void initialize();
    void setAdsManager(IAdsManager adsManager);
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();

    /**
     * Rewarded video and fullscreen ads each take init, load and show calls plus a loaded check,
     * and every one of these calls takes the ad unit id.
     */
    void initRewardedVideo(String adUnitId);
    void loadRewardedVideo(String adUnitId);
    void showRewardedVideo(String adUnitId);
    boolean isRewardedVideoLoaded(String adUnitId);

    void initFullscreenAd(String adUnitId);
    void loadFullscreenAd(String adUnitId);
    void showFullscreenAd(String adUnitId);
    boolean isFullscreenAdLoaded(String adUnitId);

    /** Banner Ad **/
    void initBannerAd(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right);
    void initCustomSizeBannerAd(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right);
    /**
     * The adaptive banner takes its width in dp as a float in place of a pixel width and height.
     */
    void initAdaptiveBannerAd(String adUnitId, float widthDp, int adPosition, int left, int right);

    void requestBannerAd();

    /**
     * A banner can be placed by absolute x/y, by a single margin, by all four margins at once, or
     * by a position code.
     */
    void setXYBannerAd(int x, int y);
    void setLeftMarginBannerAd(int leftMargin);
    void setRightMarginBannerAd(int rightMargin);
    void setTopMarginBannerAd(int topMargin);
    void setBottomMarginBannerAd(int bottomMargin);
    void setMarginsBannerAd(int leftMargin, int topMargin, int rightMargin, int bottomMargin);
    void setVisibleBannerAd(boolean isVisible);
    void setPositionBannerAd(int adPosition);
    /**
     * The banner's width and height are returned as ints.
     */
    int getWidthBannerAd();
    int getHeightBannerAd();
    void closeBannerAd();

    /** Native Ad **/
    void initNativeAdDJ(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right);
    /**
     * Each of the three native init methods takes the same parameters as initBannerAd.
     */
    void initNativeAdDM(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right);
    void initNativeAdSB2(String adUnitId, int adPosition, int adWidth, int adHeight, int left, int right);

    void requestNativeAd();

    void setVisibleNativeAd(boolean isVisible);
    void setPositionNativeAd(int adPosition);
    void closeNativeAd();
}
