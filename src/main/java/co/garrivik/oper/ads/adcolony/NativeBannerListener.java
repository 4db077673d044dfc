/*
 * Maps AdColony native-view callbacks onto the banner singleton. A fill stores the view and marks
 * it ready and no longer loading. No fill clears ready, reports that no ad was found and resets.
 * Clicks are forwarded, and a close closes the banner before reporting it.
 */
package co.garrivik.oper.ads.adcolony;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;

class NativeBannerListener extends AdColonyNativeAdViewListener {

    final AdColonyNativeBanner outer;

    NativeBannerListener(AdColonyNativeBanner outer) {
        this.outer = outer;
    }

    @Override
    public void onRequestFilled(AdColonyNativeAdView adColonyNativeAdView) {
        // getView later hands out this stored view.
        outer.nativeAdView = adColonyNativeAdView;
        outer.ready = true;
        outer.loading = false;
        outer.adListener.onAdLoadSucceeded(outer.adData, AdColonyNativeBanner.getInstance());
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        super.onRequestNotFilled(zone);
        outer.ready = false;
        outer.adListener.onAdNoFound(outer.adData);
        outer.reset();
    }

    @Override
    public void onClicked(AdColonyNativeAdView adColonyNativeAdView) {
        super.onClicked(adColonyNativeAdView);
        outer.adListener.onAdClicked(outer.adData);
    }

    @Override
    public void onClosed(AdColonyNativeAdView adColonyNativeAdView) {
        super.onClosed(adColonyNativeAdView);
        // The banner is closed before listeners learn of the close.
        outer.close();
        outer.adListener.onAdClosed(outer.adData);
    }

}
