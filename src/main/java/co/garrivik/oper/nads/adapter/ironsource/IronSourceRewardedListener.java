/*
 * Maps IronSource rewarded-video events to IronSourceRewardedVideo's callback. Availability
 * changes take the place of load results. The reward is forwarded only when the adapter's
 * rewardEnabled is set. This listener never touches loaded, so readiness comes only from the SDK
 * through isReady.
 */
package co.garrivik.oper.nads.adapter.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

class IronSourceRewardedListener implements RewardedVideoListener {
    final IronSourceRewardedVideo parent;

    IronSourceRewardedListener(IronSourceRewardedVideo parent) {
        this.parent = parent;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        parent.callback.onAdShown(parent.ad);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        parent.callback.onAdClosed(parent.ad);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean status) {
        // loading is cleared for either status; true reports loaded and false reports a load
        // failure.
        parent.loading = false;
        if (status) {
            parent.callback.onAdLoaded(parent.ad);
        } else {
            parent.callback.onAdLoadFailed(parent.ad);
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        parent.callback.onAdStarted(parent.ad);
    }

    @Override
    public void onRewardedVideoAdEnded() {
        parent.callback.onAdCompleted(parent.ad);
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // With rewardEnabled false the reward event is dropped, while completion is still reported
        // by onRewardedVideoAdEnded.
        if (parent.rewardEnabled) {
            parent.callback.onAdRewarded(parent.ad);
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // A show failure clears loading and reports an error; its fallback text without an
        // IronSourceError is "load ad error!".
        parent.loading = false;
        if (error != null) {
            parent.callback.onAdError(parent.ad, error.getErrorMessage(), null);
        } else {
            parent.callback.onAdError(parent.ad, "load ad error!", null);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        parent.callback.onAdClicked(parent.ad);
    }
}
