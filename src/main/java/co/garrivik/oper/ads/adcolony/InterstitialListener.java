/*
 * Receives AdColony interstitial callbacks for one holder and turns them into manager state
 * changes and ad-listener events. A fill stores the ad on the holder and marks the manager ready
 * and not loading. No fill clears ready, reports that no ad was found and resets the manager. A
 * close clears ready, so isReady reports false until the next fill.
 */
package co.garrivik.oper.ads.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class InterstitialListener extends AdColonyInterstitialListener {
    final AdColonyInterstitialManager.InterstitialHolder holder;

    InterstitialListener(AdColonyInterstitialManager.InterstitialHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        holder.interstitial = adColonyInterstitial;
        holder.outer.loading = false;
        holder.outer.ready = true;
        // Passes the singleton as the loaded adapter.
        holder.outer.adListener.onAdLoadSucceeded(holder.adData, AdColonyInterstitialManager.getInstance());
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        super.onRequestNotFilled(zone);
        holder.outer.ready = false;
        holder.outer.adListener.onAdNoFound(holder.adData);
        // reset runs after the no-fill event has been reported.
        holder.outer.reset();
    }

    @Override
    public void onOpened(AdColonyInterstitial adColonyInterstitial) {
        super.onOpened(adColonyInterstitial);
        holder.outer.adListener.onAdShow(holder.adData);
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        super.onClicked(ad);
        holder.outer.adListener.onAdClicked(holder.adData);
    }

    @Override
    public void onClosed(AdColonyInterstitial adColonyInterstitial) {
        super.onClosed(adColonyInterstitial);
        holder.outer.ready = false;
        holder.outer.adListener.onAdClosed(holder.adData);
    }
}
