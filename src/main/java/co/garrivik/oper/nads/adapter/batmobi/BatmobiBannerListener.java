/*
 * Forwards Mnt load, error and click events to the banner adapter. Before each callback it sets
 * the adapter's loaded and loading flags, so isReady matches the result by the time the callback
 * runs.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntBanner;

class BatmobiBannerListener implements IAdListener {
    final BatmobiBanner parent;

    BatmobiBannerListener(BatmobiBanner parent) {
        this.parent = parent;
    }

    @Override
    public void onAdLoadFinish(Object result) {
        // A null result reports a load failure; there is no return, but the instanceof check below
        // is false for null, so nothing more runs.
        if (result == null) {
            parent.loaded = false;
            parent.loading = false;
            parent.callback.onAdLoadFailed(parent.ad);
        }

        // A non-null result of another type is ignored and leaves the flags unchanged.
        if (result instanceof MntBanner) {

            parent.banner = (MntBanner) result;

            parent.loading = false;

            parent.loaded = true;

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
            parent.callback.onAdError(parent.ad, "AdError is Null!", null);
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
