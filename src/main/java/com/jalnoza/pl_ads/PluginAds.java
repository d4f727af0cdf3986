/*
 * Serves as the single entry point the host plugin calls: it builds the ad managers, starts the
 * IronSource SDK and forwards banner, fullscreen and rewarded video calls to the matching manager.
 * Which managers exist is fixed in the constructor: the fullscreen manager always, the rewarded
 * and banner managers only when their flags are true. Each forwarding method checks its manager
 * for null, so calls for a disabled kind do nothing or return false or 0. initialize registers the
 * interstitial, rewarded and impression listeners and passes only the enabled ad units to
 * IronSource.init, so those events reach the plugin only after it has run.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

public class PluginAds {
    public Activity mActivity;
    private RelativeLayout layout;
    private IPluginCallbacks pIPlugin;
    private String appKey;
    private boolean useRewardedVideo;
    private boolean useBannerAd;

    private FullscreenAdManager mFullscreenAdManager;
    private RewardedVideoAdManager mRewardedVideoAdManager;
    private BannerAdManager mBannerAdManager;

    public PluginAds(Activity mActivity, RelativeLayout layout, boolean useBannerAd, boolean useRewardedVideo, String appKey, boolean isTestMode, IPluginCallbacks pIPlugin) {
        this.mActivity = mActivity;
        this.layout = layout;
        this.pIPlugin = pIPlugin;
        this.appKey = appKey;
        this.useRewardedVideo = useRewardedVideo;
        this.useBannerAd = useBannerAd;

        // Utils.TEST_MODE is static, so the most recently built PluginAds decides it for all;
        // initialize reads it to choose whether to run the integration check.
        Utils.TEST_MODE = isTestMode;


        // Created unconditionally, while the rewarded and banner managers stay null when their
        // flag is false.
        mFullscreenAdManager = new FullscreenAdManager(pIPlugin);
        if (useRewardedVideo) {
            mRewardedVideoAdManager = new RewardedVideoAdManager(pIPlugin);
        }

        if (useBannerAd) {
            mBannerAdManager = new BannerAdManager(mActivity, layout, pIPlugin);
        }
    }

    /**
     * The work is posted to the UI thread, so this may return before the SDK is set up;
     * onInitializationComplete is the signal. It fires as soon as IronSource.init returns, not on
     * an SDK completion event.
     */
    public void initialize() {
        Utils.printLog("**initialize");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consent, metadata and the impression and ad listeners are all set before
                // IronSource.init is called.
                IronSource.setConsent(true);
                IronSource.setMetaData("UnityAds_coppa", "true");
                IronSource.setMetaData("AdColony_COPPA", "true");
                ImpressionDataManager impressionDataManager = new ImpressionDataManager(pIPlugin);
                IronSource.addImpressionDataListener(impressionDataManager);

                // Interstitial is always requested; rewarded video and banner are added only when
                // enabled. With banners on and rewarded video off, the array becomes
                // {INTERSTITIAL, BANNER}.
                List<IronSource.AD_UNIT> adUnits = new ArrayList<>();
                adUnits.add(IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.setLevelPlayInterstitialListener(mFullscreenAdManager);
                if (useRewardedVideo) {
                    IronSource.setLevelPlayRewardedVideoListener(mRewardedVideoAdManager);
                    adUnits.add(IronSource.AD_UNIT.REWARDED_VIDEO);
                }
                // No banner listener is set here; BannerAdManager attaches itself to each banner
                // it creates.
                if (useBannerAd) {
                    adUnits.add(IronSource.AD_UNIT.BANNER);
                }

                IronSource.AD_UNIT[] adUnitsArray = new IronSource.AD_UNIT[adUnits.size()];
                adUnits.toArray(adUnitsArray);
                IronSource.init(mActivity, appKey, adUnitsArray);

                // The integration check runs only in test mode.
                if (Utils.TEST_MODE) {
                    IntegrationHelper.validateIntegration(mActivity);
                }

                Utils.printLog("**onInitializationComplete");
                pIPlugin.onInitializationComplete();
            }
        });
    }

    public void initNativeAdSB2(String slotId, int widthSize, int heightSize, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initNativeAdSB2");
    }

    public void initNativeAdDJ(String slotId, int widthSize, int heightSize, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initNativeAdDJ");
    }

    public void initNativeAdDM(String slotId, int widthSize, int heightSize, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initNativeAdDM");
    }

    public void requestNativeAd() {
        Utils.printLog("**requestNativeAd");
    }

    public void setPositionNativeAd(int posId) {
        Utils.printLog("**setPositionNativeAd: " + posId);
    }

    public void setVisibleNativeAd(boolean visible) {
        Utils.printLog("**setVisibleNativeAd: " + visible);
    }

    public void closeNativeAd() {
        Utils.printLog("**closeNativeAd");
    }

    /**
     * slotId becomes the IronSource placement name; with banners disabled the call does nothing.
     */
    public void initBannerAd(String slotId, int widthSize, int heightSize, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initBannerAd");

        if (mBannerAdManager != null) {
            mBannerAdManager.initBannerAd(slotId, widthSize, heightSize, posId, xMargin, yMargin);
        }
    }

    public void initCustomSizeBannerAd(String slotId, int widthSize, int heightSize, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initCustomSizeBannerAd");

        if (mBannerAdManager != null) {
            mBannerAdManager.initCustomSizeBannerAd(slotId, widthSize, heightSize, posId, xMargin, yMargin);
        }
    }

    public void initAdaptiveBannerAd(String slotId, float widthPAd, int posId, int xMargin, int yMargin) {
        Utils.printLog("**initAdaptiveBannerAd");
    }

    /**
     * 0 when banners are disabled, and also when no custom-size banner has been set up.
     */
    public int getWidthBannerAd() {
        return mBannerAdManager != null ? mBannerAdManager.getWidthBannerAd() : 0;
    }

    public int getHeightBannerAd() {
        return mBannerAdManager != null ? mBannerAdManager.getHeightBannerAd() : 0;
    }

    public void requestBannerAd() {
        Utils.printLog("**requestBannerAd");

        if (mBannerAdManager != null) {
            mBannerAdManager.requestBannerAd();
        }
    }

    public void setPositionBannerAd(int posId) {
        Utils.printLog("**setPositionBannerAd: " + posId);

        if (mBannerAdManager != null) {
            mBannerAdManager.setPositionBannerAd(posId);
        }
    }

    public void setXYBannerAd(int leftMargin, int bottomMargin) {
        Utils.printLog("**setXYBannerAd: " + leftMargin + " " + bottomMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setXYBannerAd(leftMargin, bottomMargin);
        }
    }

    public void setMarginsBannerAd(final int leftMargin, final int rightMargin, final int topMargin, final int bottomMargin) {
        Utils.printLog("**setMarginsBannerAd: " + leftMargin + " " + rightMargin + " " + topMargin + " " + bottomMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setMarginsBannerAd(leftMargin, rightMargin, topMargin, bottomMargin);
        }
    }

    public void setLeftMarginBannerAd(int leftMargin) {
        Utils.printLog("**setLeftMarginBannerAd: " + leftMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setLeftMarginBannerAd(leftMargin);
        }
    }

    public void setRightMarginBannerAd(int rightMargin) {
        Utils.printLog("**setRightMarginBannerAd: " + rightMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setRightMarginBannerAd(rightMargin);
        }
    }

    public void setTopMarginBannerAd(int topMargin) {
        Utils.printLog("**setTopMarginBannerAd: " + topMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setTopMarginBannerAd(topMargin);
        }
    }

    public void setBottomMarginBannerAd(int bottomMargin) {
        Utils.printLog("**setBottomMarginBannerAd: " + bottomMargin);

        if (mBannerAdManager != null) {
            mBannerAdManager.setBottomMarginBannerAd(bottomMargin);
        }
    }

    public void setVisibleBannerAd(boolean visible) {
        Utils.printLog("**setVisibleBannerAd: " + visible);

        if (mBannerAdManager != null) {
            mBannerAdManager.setVisibleBannerAd(visible);
        }
    }

    public void closeBannerAd() {
        Utils.printLog("**closeBannerAd");

        if (mBannerAdManager != null) {
            mBannerAdManager.closeBannerAd();
        }
    }

    public void initFullscreenAd(String slotId) {
        Utils.printLog("**initFullscreenAd: " + slotId);
    }

    /**
     * slotId is only logged; the same SDK load happens whatever id is given.
     */
    public void loadFullscreenAd(String slotId) {
        Utils.printLog("**loadFullscreenAd: " + slotId);

        if (mFullscreenAdManager != null) {
            mFullscreenAdManager.loadFullscreenAd();
        }
    }

    /**
     * When nothing is ready, the plugin receives onFullscreenAdFailedToShow from the manager
     * instead of the ad.
     */
    public void showFullscreenAd(String slotId) {
        Utils.printLog("**showFullscreenAd: " + slotId);

        if (mFullscreenAdManager != null) {
            mFullscreenAdManager.showFullscreenAd();
        }
    }

    /**
     * slotId is ignored; the answer comes from the SDK's interstitial readiness.
     */
    public boolean isFullscreenAdLoaded(String slotId) {
        return mFullscreenAdManager != null && mFullscreenAdManager.isFullscreenAdLoaded();
    }

    public void initRewardedVideo(String slotId) {
        Utils.printLog("**initRewardedVideo: " + slotId);
    }

    /**
     * Does nothing when rewarded video was turned off in the constructor.
     */
    public void loadRewardedVideo(String slotId) {
        Utils.printLog("**loadRewardedVideo: " + slotId);

        if (mRewardedVideoAdManager != null) {
            mRewardedVideoAdManager.loadRewardedVideo();
        }
    }

    public void showRewardedVideo(String slotId) {
        Utils.printLog("**showRewardedVideo: " + slotId);

        if (mRewardedVideoAdManager != null) {
            mRewardedVideoAdManager.showRewardedVideo();
        }
    }

    /**
     * False whenever rewarded video was disabled in the constructor; slotId is ignored.
     */
    public boolean isRewardedVideoLoaded(String slotId) {
        return mRewardedVideoAdManager != null && mRewardedVideoAdManager.isRewardedVideoLoaded();
    }

    /**
     * Pause and resume are the only activity lifecycle events this class passes to the SDK.
     */
    public void onPause() {
        Utils.printLog("**onPause");

        IronSource.onPause(mActivity);
    }

    public void onResume() {
        Utils.printLog("**onResume");

        IronSource.onResume(mActivity);
    }

    public void onStart() {
        Utils.printLog("**onStart");
    }

    public void onStop() {
        Utils.printLog("**onStop");
    }

    public void onDestroy() {
        Utils.printLog("**onDestroy");
    }
}
