/*
 * Forwards AdColony native-view callbacks for one holder. A fill stores the view on the holder and
 * marks the manager ready and not loading. No fill clears ready, reports that no ad was found and
 * resets the manager, and clicks are forwarded.
 */
package co.garrivik.oper.ads.adcolony;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;

class NativeListener extends AdColonyNativeAdViewListener {
    final AdColonyNativeManager.NativeHolder holder;

    NativeListener(AdColonyNativeManager.NativeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequestFilled(AdColonyNativeAdView adColonyNativeAdView) {
        // bindView later places this view into the container.
        holder.nativeAdView = adColonyNativeAdView;
        holder.outer.ready = true;
        holder.outer.loading = false;
        holder.outer.adListener.onAdLoadSucceeded(holder.adData, AdColonyNativeManager.getInstance());
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        super.onRequestNotFilled(zone);
        holder.outer.ready = false;
        holder.outer.adListener.onAdNoFound(holder.adData);
        holder.outer.reset();
    }

    @Override
    public void onClicked(AdColonyNativeAdView adColonyNativeAdView) {
        super.onClicked(adColonyNativeAdView);
        holder.outer.adListener.onAdClicked(holder.adData);
    }
}
