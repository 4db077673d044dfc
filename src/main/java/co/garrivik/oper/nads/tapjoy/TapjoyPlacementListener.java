/*
 * Turns Tapjoy placement events into the owner's ad callbacks and keeps its loading and loaded
 * flags in step. A successful request only logs, and the loaded event waits for onContentReady.
 * Showing the ad clears loaded, and on dismissal the reward, if enabled, is sent before close.
 */
package co.garrivik.oper.nads.tapjoy;

import co.garrivik.oper.util.AdLog;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyVideoAd owner;

    TapjoyPlacementListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // If content is available but not yet ready, this only logs, and loading stays set until
        // onContentReady arrives. If there is no content, loading is cleared and no callback
        // fires.
        if (placement.isContentAvailable()) {
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo has ad but not download finished!");
        } else {
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo has no ad!");
            owner.loading = false;
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        if (AdLog.isEnabled())
            AdLog.log("TapjoyVideo video onRequestFailure!");
        // When an error object is given, the text is built from its code and message; for example,
        // code 5 with message "x" gives "error code =5,msg=x".
        if (error != null) {
            owner.callback.onAdError(owner.ad, "error code =" + error.code + ",msg=" + error.message, null);
        } else {
            owner.callback.onAdError(owner.ad, "error", null);
        }
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Loading ends on either branch, but loaded, which isReady returns, becomes true only when
        // the content is ready.
        owner.loading = false;
        if (placement.isContentReady()) {
            owner.loaded = true;
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo ad download finished!!");
            owner.callback.onAdLoaded(owner.ad);
        } else {
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo ad not download finished!!");
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        owner.loaded = false;
        owner.callback.onAdShown(owner.ad);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        owner.loaded = false;
        // Whether to reward is decided at dismissal from the owner's rewardEnabled flag, and the
        // reward always comes before onAdClosed.
        if (owner.rewardEnabled){
            owner.callback.onAdRewarded(owner.ad);
        }
        owner.callback.onAdClosed(owner.ad);
    }

    /**
     * Purchase and reward requests from the placement are not acted on.
     */
    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity) {

    }
}
