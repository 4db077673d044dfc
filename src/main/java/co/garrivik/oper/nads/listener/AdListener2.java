/*
 * Callbacks an adapter makes to the shared pipeline listener, each carrying the entry concerned;
 * onAdError also passes a message and the caught exception.
 */
package co.garrivik.oper.nads.listener;

import co.garrivik.oper.ads.model.AdBase;

/**
 * What an adapter reports to the pipeline about its ad.
 */
public interface AdListener2 {
    void onAdCreated(AdBase ad);

    void onAdRequested(AdBase ad);

    void onAdLoaded(AdBase ad);

    void onAdLoadFailed(AdBase ad);

    void onAdError(AdBase ad, String msg, Exception e);

    void onAdStarted(AdBase ad);

    void onAdShown(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdCompleted(AdBase ad);

    void onAdRewarded(AdBase ad);
}
