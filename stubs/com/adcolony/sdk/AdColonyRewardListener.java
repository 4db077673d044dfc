// Stand-in for the AdColony SDK's AdColonyRewardListener: told when a rewarded zone's ad has been watched.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
