/*
 * Receives the result of the Tapjoy SDK connect started by TapjoyVideoAd.connect. On success it
 * goes on to request the video; on failure it ends the owner's loading state and reports through
 * AdManager's global event listener.
 */
package co.garrivik.oper.nads.tapjoy;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener {
    final TapjoyVideoAd owner;

    TapjoyConnectListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectSuccess() {
        if (AdLog.isEnabled())
            AdLog.log("TapjoyVideo onConnectSuccess --");
        owner.loadVideo();
    }

    @Override
    public void onConnectFailure() {
        if (AdLog.isEnabled())
            AdLog.log("TapjoyVideo onConnectFailure --");
        owner.loading = false;
        // The failure is reported with a new AdBase naming the network, not with the owner's ad or
        // the owner's callback.
        AdManager.getInstance().eventListener.onAdError(new AdBase("tapjoy", "APP_KEY"), "tapjoy sdk connect fail!", null);
    }
}
