/*
 * Forwards fullscreen ad events of InneractiveVideo to its callback. Impressions count as shown,
 * and clicks are passed on. Browser and external-app events are only logged. Dismissal clears
 * loaded, destroys the ad spot and closes the ad.
 */
package co.garrivik.oper.nads.adapter.inneractive;

import co.garrivik.oper.util.AdLog;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

class InneractiveFullscreenListener implements InneractiveFullscreenAdEventsListener {
    final InneractiveVideo parent;

    InneractiveFullscreenListener(InneractiveVideo parent) {
        this.parent = parent;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        parent.callback.onAdShown(parent.ad);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {

        parent.callback.onAdClicked(parent.ad);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {

        // Logged only when AdLog is enabled; nothing is sent to the callback.
        if (AdLog.isEnabled()) AdLog.log("InnerActiveVideo", "createEventListener", "inneractive", "banner",parent.ad.page, "inneractive EventsListener onAdWillCloseInternalBrowser");

    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {

        if (AdLog.isEnabled()) AdLog.log("InnerActiveVideo", "createEventListener", "inneractive", "banner",parent.ad.page, "inneractive EventsListener onAdWillOpenExternalApp");

    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        // Clearing loaded first means isReady is already false when the callbacks below run.
        parent.loaded = false;
        try {
            if(parent.adSpot != null)
                parent.adSpot.destroy();
        } catch (Exception e) {
            // A destroy failure is reported as an error, but the reward and close callbacks after
            // it still run.
            parent.callback.onAdError(parent.ad, "destroy", e);

        }

        // The reward depends on rewardEnabled and on dismissal, not on onCompleted; it is sent
        // before onAdClosed.
        if (parent.rewardEnabled) parent.callback.onAdRewarded(parent.ad);
        parent.callback.onAdClosed(parent.ad);


    }
}
