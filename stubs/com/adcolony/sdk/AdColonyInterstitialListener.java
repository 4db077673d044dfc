// Stand-in for the AdColony SDK's AdColonyInterstitialListener: the callbacks of an interstitial request
// and of showing it. Only onRequestFilled must be implemented.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }
}
