/*
 * Turns AdColony interstitial callbacks for a video holder into manager state and ad-listener
 * events. A fill stores the interstitial and marks the manager ready and not loading. No fill
 * clears ready, reports that no ad was found and resets. Open, click and close are forwarded, and
 * close also clears ready so isReady reports false until the next fill.
 */
package co.garrivik.oper.ads.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class VideoListener extends AdColonyInterstitialListener {
    final AdColonyVideoManager.VideoHolder holder;

    VideoListener(AdColonyVideoManager.VideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        holder.outer.loading = false;
        holder.outer.ready = true;
        holder.interstitial = adColonyInterstitial;
        // The singleton is passed as the loaded adapter.
        holder.outer.adListener.onAdLoadSucceeded(holder.adData, AdColonyVideoManager.getInstance());
    }

    @Override
    public void onOpened(AdColonyInterstitial adColonyInterstitial) {
        holder.outer.adListener.onAdShow(holder.adData);
    }

    @Override
    public void onClosed(AdColonyInterstitial adColonyInterstitial) {
        holder.outer.ready = false;
        holder.outer.adListener.onAdClosed(holder.adData);
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        holder.outer.adListener.onAdClicked(holder.adData);
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        holder.outer.ready = false;
        holder.outer.adListener.onAdNoFound(holder.adData);
        holder.outer.reset();
    }
}
