// Stand-in for the Mnt (Batmobi) SDK's IAdListener: the callbacks of one ad request and of its ad.
package com.mnt;

public interface IAdListener {
    /** The request's result (MntBanner, MntInterstitial or MntNative), or null when nothing was filled. */
    void onAdLoadFinish(Object result);

    void onAdError(AdError error);

    void onAdClosed();

    void onAdShowed();

    void onAdClicked();
}
