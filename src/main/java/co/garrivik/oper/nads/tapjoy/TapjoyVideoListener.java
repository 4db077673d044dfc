/*
 * Forwards Tapjoy video playback events to the owner's callback. Errors go on with the SDK's
 * message, and completion becomes onAdCompleted. Start is not reported here, because onContentShow
 * already reports the ad as shown.
 */
package co.garrivik.oper.nads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

class TapjoyVideoListener implements TJPlacementVideoListener {
    final TapjoyVideoAd owner;

    TapjoyVideoListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }
    @Override
    public void onVideoStart(TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String message) {
        owner.callback.onAdError(owner.ad, message, null);
    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {
        owner.callback.onAdCompleted(owner.ad);
    }
}
