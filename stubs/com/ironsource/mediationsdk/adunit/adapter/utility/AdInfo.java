/*
 * Stand-in for the IronSource ads SDK, an ad service that can't be had here (see IronSource). Only
 * the members the project calls.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
