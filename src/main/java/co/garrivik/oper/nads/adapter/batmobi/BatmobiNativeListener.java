/*
 * Receives Mnt native load results for BatmobiNative. A loaded MntNative is stored and marks the
 * adapter ready. Null results and errors clear loaded and loading and report failure. Clicks are
 * the only user event forwarded.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntNative;

class BatmobiNativeListener implements IAdListener {
    final BatmobiNative parent;

    BatmobiNativeListener(BatmobiNative parent) {
        this.parent = parent;
    }

    @Override
    public void onAdLoadFinish(Object result) {
        // A non-null result that isn't an MntNative is ignored, leaving the flags unchanged.
        if (result == null) {
            parent.loaded = false;
            parent.loading = false;
            parent.callback.onAdLoadFailed(parent.ad);
        } else if (result instanceof MntNative) {
            parent.loaded = true;
            parent.loading = false;

            // A new batch leaves adIndex as it was, and nextAd resets it only if it lies outside
            // the batch; a leftover index of 1 in a new batch of 3 starts from the second ad.
            parent.nativeAd = (MntNative) result;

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
            parent.callback.onAdError(parent.ad, "error", null);
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdClicked() {

        parent.callback.onAdClicked(parent.ad);
    }
}
