/*
 * Maps IronSource interstitial events to the adapter's callback. Ready and load-failure events set
 * or clear loaded and clear loading. Closing and a failed show clear loaded. Opening is reported
 * as started and a successful show as shown.
 */
package co.garrivik.oper.nads.adapter.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

class IronSourceInterstitialListener implements InterstitialListener {
    final IronSourceInterstitial parent;

    IronSourceInterstitialListener(IronSourceInterstitial parent) {
        this.parent = parent;
    }

    @Override
    public void onInterstitialAdReady() {

        parent.loaded = true;
        parent.loading = false;
        parent.callback.onAdLoaded(parent.ad);

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        parent.loaded = false;
        parent.loading = false;
        // The message comes from IronSourceError; when the error is null, a fixed text is sent
        // instead.
        if (error != null) {
            parent.callback.onAdError(parent.ad, error.getErrorMessage(), null);
        } else {
            parent.callback.onAdError(parent.ad, "ironSource load error!", null);
        }
    }

    @Override
    public void onInterstitialAdOpened() {
        parent.callback.onAdStarted(parent.ad);
    }

    @Override
    public void onInterstitialAdClosed() {
        // Clearing loaded on close doesn't change IronSourceInterstitial.isReady, which asks the
        // SDK.
        parent.loaded = false;
        parent.callback.onAdClosed(parent.ad);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        parent.callback.onAdShown(parent.ad);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        // A failed show clears both flags and is reported as an error; no close event follows from
        // this handler.
        parent.loading = false;
        parent.loaded = false;
        if (error != null) {
            parent.callback.onAdError(parent.ad, error.getErrorMessage(), null);
        } else {
            parent.callback.onAdError(parent.ad, "ironSource interstitial show error!", null);
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        parent.callback.onAdClicked(parent.ad);
    }
}
