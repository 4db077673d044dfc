/*
 * Callbacks for each step of an ad's life, from init and load through show, click, close and
 * reward; a subclass overrides only those it needs.
 */
package co.garrivik.oper;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.adapter.AdAdapter;

/**
 * The app's ad listener, set with SDKAgent.setAdListener; every callback is empty by default.
 */
public abstract class AdListener {
    public void onAdInit(AdBase ad, String adId) {
    }

    public void onAdStartLoad(AdBase ad) {
    }

    public void onAdLoadSucceeded(AdBase ad) {
    }

    /**
     * Falls back to the one-argument form, so a subclass that overrides only that one still hears
     * loads reported with an adapter.
     */
    public void onAdLoadSucceeded(AdBase ad, AdAdapter adapter) {
        onAdLoadSucceeded(ad);
    }

    public void onAdNoFound(AdBase ad) {
    }

    public void onAdError(AdBase ad, String error, Exception e) {
    }

    public void onAdShow(AdBase ad) {
    }

    public void onAdClicked(AdBase ad) {
    }

    public void onAdClosed(AdBase ad) {
    }

    public void onRewarded(AdBase ad) {
    }
}
