// Stand-in for the AdColony SDK's AdColonyReward: the reward handed to AdColonyRewardListener.onReward.
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AdColonyReward(" + zoneId + ")";
    }
}
