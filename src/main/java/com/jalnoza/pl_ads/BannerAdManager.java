/*
 * Places one IronSource banner in a host RelativeLayout and passes its load events to the plugin
 * callbacks. The init methods turn pixel sizes into dp with the display density, choose or build
 * an ISBannerSize and call createBannerAd, which creates the banner, builds its layout params and
 * queues the view for adding to the layout. Each later change, from loading and moving to showing,
 * hiding or destroying, is posted as a message code to a Handler on the main looper, so view work
 * runs on the UI thread whatever thread calls in. adParams holds the current placement shared by
 * the setters and that Handler. The request, position, margin, visibility and close methods do
 * nothing while no banner exists.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class BannerAdManager implements LevelPlayBannerListener {
    private Activity mActivity;
    private RelativeLayout layout;
    private RelativeLayout.LayoutParams adParams;
    private IPluginCallbacks pIPlugin;
    /**
     * Set on the first successful load and never cleared, not even when the banner is destroyed
     * and made again, so the extra layout request in onAdLoaded happens once per instance.
     */
    private boolean firstLoad = false;

    private IronSourceBannerLayout banner;

    /**
     * Margins given at creation; setParamsAd applies them to whichever sides the chosen anchor
     * uses, so setPositionBannerAd goes back to these offsets rather than to later margin changes.
     */
    private int svX, svY;
    /**
     * Only initCustomSizeBannerAd sets these, in dp, so after initBannerAd the getters below still
     * return 0.
     */
    private int bannerWidth = 0;
    private int bannerHeight = 0;

    public BannerAdManager(Activity mActivity, RelativeLayout layout, IPluginCallbacks pIPlugin) {
        this.mActivity = mActivity;
        this.layout = layout;
        this.pIPlugin = pIPlugin;
    }

    /**
     * widthSize and heightSize are pixels. Only the standard BANNER or LARGE size is used, LARGE
     * once the dp height reaches LARGE's height. When the dp width is narrower than the chosen
     * size nothing is created, and the caller gets no callback, only a log line.
     */
    public void initBannerAd(final String placementName, final int widthSize, final int heightSize, final int posId, final int xMargin, final int yMargin) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        float scale = metrics.density;
        // The cast truncates: 960 px at density 3.0 gives 320 dp, but 959 px gives 319.
        int adWidth = (int) (widthSize / scale);
        int adHeight = (int) (heightSize / scale);

        Utils.printLog("----------------------------------");
        Utils.printLog("density: " + metrics.density + " densityDpi: " + metrics.densityDpi + " xdpi: " + metrics.xdpi + " ydpi: " + metrics.ydpi);
        Utils.printLog("widthSize: " + widthSize + " heightSize: " + heightSize);
        Utils.printLog("adWidth: " + adWidth + " adHeight: " + adHeight);
        Utils.printLog("----------------------------------");

        ISBannerSize bannerSize = ISBannerSize.BANNER;
        if (adHeight >= ISBannerSize.LARGE.getHeight()) {
            bannerSize = ISBannerSize.LARGE;
        }

        Utils.printLog("bannerSize: " + bannerSize.getWidth() + " x " + bannerSize.getHeight() + " :: " + bannerSize.getDescription());

        if (adWidth < bannerSize.getWidth()) {
            Utils.printLog("!!! adWidth < bannerSize.getWidth()");
        } else {
            createBannerAd(placementName, bannerSize, posId, xMargin, yMargin);
        }
    }

    /**
     * Builds a banner of exactly the requested dp size with no width check; a widthSize of 0 means
     * the full screen width. Like initBannerAd it has no effect while a banner already exists,
     * though the stored size below is still overwritten.
     */
    public void initCustomSizeBannerAd(final String placementName, final int widthSize, final int heightSize, final int posId, final int xMargin, final int yMargin) {
        Utils.printLog("widthSize: " + widthSize + " heightSize: " + heightSize);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        float scale = metrics.density;
        float dpWidth = metrics.widthPixels;
        // For example, widthSize 0 on a 1080 px screen at density 2.625 gives 411.43 dp, cast to
        // 411; widthSize 720 at density 2.0 gives 360.
        dpWidth = widthSize == 0 ? dpWidth / scale : widthSize / scale;
        float dpHeight = heightSize / scale;

        ISBannerSize bannerSize = new ISBannerSize((int) dpWidth, (int) dpHeight);
        bannerWidth = bannerSize.getWidth();
        bannerHeight = bannerSize.getHeight();

        Utils.printLog("bannerWidth: " + bannerWidth + " bannerHeight: " + bannerHeight);

        createBannerAd(placementName, bannerSize, posId, xMargin, yMargin);
    }

    public void initAdaptiveBannerAd(final String slotId, final float widthPAd, final int posId, final int xMargin, final int yMargin) {
        Utils.printLog("widthScale: " + widthPAd);
    }

    /**
     * Only the first call creates a banner. Any later call is ignored, whatever size or position
     * it asks for, until closeBannerAd has destroyed it.
     */
    private void createBannerAd(String placementName, ISBannerSize bannerSize, final int posId, final int xMargin, final int yMargin) {
        if (banner == null) {
            Utils.printLog("createBannerAd");
            // Saved before setParamsAd runs, because it reads svX and svY to set the margins.
            svX = xMargin;
            svY = yMargin;
            banner = IronSource.createBanner(mActivity, bannerSize);
            banner.setLevelPlayBannerListener(this);
            setParamsAd(posId);
            // Message 7 adds the view on the main thread; no ad is loaded until requestBannerAd or
            // setVisibleBannerAd(true) is called.
            adHandlerBanner.sendEmptyMessage(7);
        }
    }

    /**
     * Replaces adParams with fresh wrap-content params anchored by posId: 0 to 2 along the bottom
     * and 3 to 5 along the top, each group going left, centre, right. svX goes on the left or
     * right margin and svY on the bottom or top; the centred cases ignore svX. Any other posId
     * leaves no rules and no margins, which puts the banner at the layout's top-left.
     */
    public void setParamsAd(int posId) {
        adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (posId) {
            case 0: // Анкор LB
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.leftMargin = svX;
                adParams.bottomMargin = svY;
                break;
            case 1: // Анкор CB
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.bottomMargin = svY;
                break;
            case 2: // Анкор RB
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.rightMargin = svX;
                adParams.bottomMargin = svY;
                break;
            case 3: // Анкор LT
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.leftMargin = svX;
                adParams.topMargin = svY;
                break;
            case 4: // Анкор CT
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.topMargin = svY;
                break;
            case 5: // Анкор RT
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.rightMargin = svX;
                adParams.topMargin = svY;
                break;
        }
    }

    public int getWidthBannerAd() {
        return bannerWidth;
    }

    public int getHeightBannerAd() {
        return bannerHeight;
    }

    /**
     * Message 8 starts a load; its outcome comes back through onAdLoaded or onAdLoadFailed.
     */
    public void requestBannerAd() {
        if (banner != null) {
            adHandlerBanner.sendEmptyMessage(8);
        }
    }

    /**
     * Rebuilds the params from svX and svY, so margins changed by the other setters since creation
     * are lost, then message 9 applies them to the view.
     */
    public void setPositionBannerAd(final int posId) {
        if (banner != null) {
            setParamsAd(posId);
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    /**
     * Always anchors bottom-left and replaces any posId placement; these margins are not kept in
     * svX and svY, so a later setPositionBannerAd returns to the creation margins.
     */
    public void setXYBannerAd(final int leftMargin, final int bottomMargin) {
        if (banner != null) {
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adParams.leftMargin = leftMargin;
            adParams.bottomMargin = bottomMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    /**
     * Edits the current adParams in place, so the anchor rules from setParamsAd or setXYBannerAd
     * stay, and message 9 sets the same object on the view again.
     */
    public void setMarginsBannerAd(final int leftMargin, final int rightMargin, final int topMargin, final int bottomMargin) {
        if (banner != null) {
            adParams.leftMargin = leftMargin;
            adParams.rightMargin = rightMargin;
            adParams.topMargin = topMargin;
            adParams.bottomMargin = bottomMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    public void setLeftMarginBannerAd(final int leftMargin) {
        if (banner != null) {
            adParams.leftMargin = leftMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    public void setRightMarginBannerAd(final int rightMargin) {
        if (banner != null) {
            adParams.rightMargin = rightMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    public void setTopMarginBannerAd(final int topMargin) {
        if (banner != null) {
            adParams.topMargin = topMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    public void setBottomMarginBannerAd(final int bottomMargin) {
        if (banner != null) {
            adParams.bottomMargin = bottomMargin;
            adHandlerBanner.sendEmptyMessage(9);
        }
    }

    /**
     * Showing (message 10) also starts a fresh load every time; hiding (message 11) uses GONE, so
     * the banner no longer takes up space in the layout.
     */
    public void setVisibleBannerAd(final boolean visible) {
        if (banner != null) {
            adHandlerBanner.sendEmptyMessage(visible ? 10 : 11);
        }
    }

    /**
     * Destruction waits for the main thread; once message 12 has run, banner is null and an init
     * call can create a new banner.
     */
    public void closeBannerAd() {
        if (banner != null) {
            adHandlerBanner.sendEmptyMessage(12);
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        Utils.printLog("===onBannerAdLoaded");
        // Only the first load requests a new layout pass of the host layout; every load, first or
        // not, notifies the plugin.
        if (!firstLoad) {
            Utils.printLog("firstLoad");
            firstLoad = true;
            layout.requestLayout();
        }
        pIPlugin.onBannerAdLoaded();
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        // Failures are only logged, so the plugin receives no banner failure callback.
        Utils.printLog("===onBannerAdLoadFailed: " + error.getErrorMessage());
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        // This method will be called when the user clicks on the banner
        Utils.printLog("===onBannerAdClicked");
    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {
        // This event will notify you when the banner has Presented the full Screen
        Utils.printLog("===onBannerAdScreenPresented");
    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {
        // This event will notify you when the banner has dismissed the full Screen
        Utils.printLog("===onBannerAdScreenDismissed");
    }

    @Override
    public void onAdLeftApplication(AdInfo adInfo) {
        // This event will notify you when the banner user has left the application
        Utils.printLog("===onBannerAdLeftApplication");
    }

    /**
     * Bound to the main looper, so every banner view and SDK call below runs on the UI thread in
     * the order sent. Each case reads banner and adParams when it runs, not when the message was
     * posted.
     */
    protected Handler adHandlerBanner = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    layout.addView(banner, adParams);
                    break;
                case 8:
                    IronSource.loadBanner(banner);
                    break;
                case 9:
                    banner.setLayoutParams(adParams);
                    break;
                case 10:
                    banner.setVisibility(View.VISIBLE);
                    IronSource.loadBanner(banner);
                    break;
                case 11:
                    banner.setVisibility(View.GONE);
                    break;
                case 12:
                    // The SDK banner is destroyed before the view leaves the layout, and clearing
                    // banner lets createBannerAd make a new one.
                    IronSource.destroyBanner(banner);
                    layout.removeView(banner);
                    banner = null;
                    break;
            }
        }
    };
}
