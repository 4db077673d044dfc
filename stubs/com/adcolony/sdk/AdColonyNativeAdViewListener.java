// Stand-in for the AdColony SDK's AdColonyNativeAdViewListener: the callbacks of a native ad view request
// and of the view. Only onRequestFilled must be implemented.
package com.adcolony.sdk;

public abstract class AdColonyNativeAdViewListener {
    public abstract void onRequestFilled(AdColonyNativeAdView view);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyNativeAdView view) {
    }

    public void onClosed(AdColonyNativeAdView view) {
    }
}
