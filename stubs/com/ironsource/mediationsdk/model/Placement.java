/*
 * Stand-in for the IronSource ads SDK, an ad service that can't be had here (see IronSource). Only
 * the members the project calls.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
