/*
 * Implements IAdsResolver with no-op methods, so banner, native, rewarded-video and fullscreen ad
 * requests do nothing and no ad is shown. The only behaviour is in the queries: banner size reads
 * as zero, a rewarded video is never reported as loaded, and a fullscreen ad is always reported as
 * loaded. Since setAdsManager keeps nothing, no IAdsManager callback is raised from here, so code
 * that acts only inside such callbacks never runs through this instance.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IAdsManager;
import com.jalnoza.dots.interfaces.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {

    @Override
    public void initialize() {

    }

    @Override
    public void initBannerAd(String bannerType, int width, int height, int x, int y, int position) {

    }

    @Override
    public void initAdaptiveBannerAd(String bannerType, float coffAdaptiveWidth, int x, int y, int position) {

    }

    @Override
    public void initCustomSizeBannerAd(String bannerType, int width, int height, int x, int y, int position) {

    }

    @Override
    public void requestBannerAd() {

    }

    @Override
    public void setXYBannerAd(int x, int y) {

    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void setMarginsBannerAd(int left, int top, int right, int bottom) {

    }

    @Override
    public void setLeftMarginBannerAd(int left) {

    }

    @Override
    public void setTopMarginBannerAd(int top) {

    }

    @Override
    public void setRightMarginBannerAd(int right) {

    }

    @Override
    public void setBottomMarginBannerAd(int bottom) {

    }

    @Override
    public void setVisibleBannerAd(boolean visible) {

    }

    @Override
    public int getWidthBannerAd() {
        // Width and height both come back as 0, so any layout that sizes space from these values
        // reserves none.
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void setPositionBannerAd(int position) {

    }

    @Override
    public void initRewardedVideo(String rewardedType) {

    }

    @Override
    public void loadRewardedVideo(String rewardedType) {

    }

    @Override
    public boolean isRewardedVideoLoaded(String rewardedType) {
        // Always false, so a caller that checks this before showing will skip showRewardedVideo,
        // and no reward follows.
        return false;
    }

    @Override
    public void showRewardedVideo(String rewardedType) {

    }

    @Override
    public void initFullscreenAd(String fullscreenType) {

    }

    @Override
    public void loadFullscreenAd(String fullscreenType) {

    }

    @Override
    public boolean isFullscreenAdLoaded(String fullscreenType) {
        // Always true, unlike the rewarded check, so a caller gating on this goes on to
        // showFullscreenAd, which does nothing, and no dismissed callback follows.
        return true;
    }

    @Override
    public void showFullscreenAd(String fullscreenType) {

    }

    @Override
    public void initNativeAdSB2(String nativeType, int width, int height, int x, int y, int position) {

    }

    @Override
    public void initNativeAdDJ(String nativeType, int width, int height, int x, int y, int position) {

    }

    @Override
    public void initNativeAdDM(String nativeType, int width, int height, int x, int y, int position) {

    }

    @Override
    public void setPositionNativeAd(int position) {

    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void setVisibleNativeAd(boolean visible) {

    }

    @Override
    public void closeNativeAd() {

    }

    /**
     * The manager is not stored, so passing null is harmless.
     */
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

}
