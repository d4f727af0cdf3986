/*
 * Turns each non-null IronSource impression record into an onImpressionSuccess call carrying the
 * network, ad unit, instance name and revenue.
 */
package com.jalnoza.pl_ads;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class ImpressionDataManager implements ImpressionDataListener {
    private IPluginCallbacks pIPlugin;

    public ImpressionDataManager(IPluginCallbacks pIPlugin) {
        this.pIPlugin = pIPlugin;
    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        if (impressionData != null) {
            pIPlugin.onImpressionSuccess(
                    impressionData.getAdNetwork(),
                    impressionData.getAdUnit(),
                    impressionData.getInstanceName(),
                    "USD",
                    impressionData.getRevenue()
            );
        }
    }
}
