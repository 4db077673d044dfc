/*
 * Translates Mnt interstitial events into the adapter's callback and keeps its loaded and loading
 * flags in step. A successful load stores the interstitial and sets loaded. Errors and null
 * results clear both flags. Closing clears loaded and releases the interstitial before onAdClosed
 * is reported.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import co.garrivik.oper.util.AdLog;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntInterstitial;

class BatmobiInterstitialListener implements IAdListener {
    final BatmobiInterstitial parent;

    BatmobiInterstitialListener(BatmobiInterstitial parent) {
        this.parent = parent;
    }

    @Override
    public void onAdLoadFinish(Object result) {
        // Null counts as a failed load; a non-null result of another type is ignored and leaves
        // the flags as they were.
        if (result == null) {
            parent.loaded = false;
            parent.loading = false;

            parent.callback.onAdLoadFailed(parent.ad);
        } else if (result instanceof MntInterstitial) {
            parent.loaded = true;
            parent.loading = false;

            parent.interstitial = (MntInterstitial) result;

            parent.callback.onAdLoaded(parent.ad);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        parent.loaded = false;
        parent.loading = false;

        if (adError != null) {
            parent.callback.onAdError(parent.ad, String.valueOf(adError.getErrorCode()), null);
        } else {
            // Without an AdError there is no code to report, so a fixed text is sent.
            parent.callback.onAdError(parent.ad, "error", null);
        }
    }

    @Override
    public void onAdClosed() {
        parent.loaded = false;

        // The interstitial is released before the close callback, and an exception there is only
        // logged, so onAdClosed still fires. The field keeps its reference until the next load
        // replaces it.
        try {
            if (parent.interstitial != null) {
                parent.interstitial.onDestory();
            }
        } catch (Exception e) {
            AdLog.error("destroy error", e);
        }

        parent.callback.onAdClosed(parent.ad);
    }

    @Override
    public void onAdShowed() {

        parent.callback.onAdShown(parent.ad);
    }

    @Override
    public void onAdClicked() {

        parent.callback.onAdClicked(parent.ad);
    }
}
