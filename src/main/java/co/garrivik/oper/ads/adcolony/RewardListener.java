/*
 * Reports each AdColony reward callback as a rewarded event for the holder's ad data, without
 * using the reward's own contents.
 */
package co.garrivik.oper.ads.adcolony;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

class RewardListener implements AdColonyRewardListener {
    final AdColonyVideoManager.VideoHolder holder;

    RewardListener(AdColonyVideoManager.VideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        holder.outer.adListener.onRewarded(holder.adData);
    }
}
