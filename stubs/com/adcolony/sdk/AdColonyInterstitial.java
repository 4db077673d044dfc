// Stand-in for the AdColony SDK's AdColonyInterstitial: a filled full-screen ad. show() calls onOpened,
// then the reward listener (rewarded zones only), then onClosed; nothing is really displayed.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    /** The listener this ad was requested with. */
    public final AdColonyInterstitialListener listener;
    private final String zoneId;
    private final boolean rewarded;
    private boolean shown;
    private boolean destroyed;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /** Shows the ad once; false when it was already shown or destroyed. */
    public boolean show() {
        synchronized (this) {
            if (shown || destroyed) {
                Log.w(AdColony.TAG, "interstitial of zone " + zoneId + " was already shown or destroyed");
                return false;
            }
            shown = true;
        }
        final AdColonyInterstitial self = this;
        // Unlike the real SDK, the ad closes by itself: opened, reward and closed all run in one
        // posted task.
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(self);
                AdColonyRewardListener rewardListener = AdColony.rewardListener;
                if (rewarded && rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(zoneId));
                }
                listener.onClosed(self);
            }
        });
        return true;
    }

    public synchronized void destroy() {
        destroyed = true;
    }
}
