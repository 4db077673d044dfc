/*
 * Reports the outcome of an InneractiveVideo ad request: success sets loaded, failure clears it,
 * and both clear loading before calling back.
 */
package co.garrivik.oper.nads.adapter.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class InneractiveRequestListener implements InneractiveAdSpot.RequestListener {
    final InneractiveVideo parent;

    InneractiveRequestListener(InneractiveVideo parent) {
        this.parent = parent;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        parent.loaded = false;
        parent.loading = false;

        // The error code is appended to the message as text, and no exception is passed.
        parent.callback.onAdError(parent.ad, "Failed loading Square! with error: " + errorCode, null);

    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {

        parent.loaded = true;

        parent.loading = false;

        parent.callback.onAdLoaded(parent.ad);

    }
}
