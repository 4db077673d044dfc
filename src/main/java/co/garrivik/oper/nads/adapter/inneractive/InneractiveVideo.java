/*
 * Loads and shows a full-screen rewarded video through the Inneractive SDK. load initializes the
 * SDK once from the part of ad.adId before the first "_". Each call then builds a fresh ad spot
 * and unit controller with event, video and request listeners attached, and requests an ad with
 * the last part of the id. show plays the controller only when the spot reports ready. isReady
 * returns the loaded flag instead of asking the spot.
 */
package co.garrivik.oper.nads.adapter.inneractive;

import co.garrivik.oper.nads.adapter.AdNetworkBase;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;

/**
 * Rewarded video adapter for Fyber Inneractive. adId is "appId_spotId": an ad spot is requested
 * with the spot id, shown full screen, and destroyed when dismissed (see its listeners).
 */
public class InneractiveVideo extends AdNetworkBase {
    /**
     * Created lazily on the first getInstance call.
     */
    private static InneractiveVideo instance = null;
    /**
     * Replaced on every load; show checks it before playing.
     */
    InneractiveAdSpot adSpot;
    private InneractiveFullscreenUnitController controller;
    /**
     * Becomes true only after initialize returns, so initialization and the onAdCreated report
     * happen once unless initialize throws.
     */
    private boolean initialized;

    private InneractiveVideo() {
    }

    public static InneractiveVideo getInstance() {
        if (instance == null) {
            instance = new InneractiveVideo();
        }
        return instance;
    }

    @Override
    public void load() {
        adUnitId = ad.adId;
        // With a limit of 2, "123_456" gives ["123","456"] and "123_4_5" gives ["123","4_5"].
        // "123" alone gives ["123"], so ids[ids.length - 1] then uses "123" as the spot id too.
        String[] ids = adUnitId.split("_", 2);
        try {
            if (!initialized) {
                InneractiveAdManager.initialize(PluginContext.context, ids[0]);
                initialized = true;
                callback.onAdCreated(ad);
            }
            // A new spot and controller on every load; the references to the previous ones are
            // dropped.
            adSpot = InneractiveAdSpotManager.get().createSpot();
            controller = new InneractiveFullscreenUnitController();
            controller.setEventsListener(new InneractiveFullscreenListener(this));
            InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
            videoController.setEventsListener(new InneractiveVideoListener(this));
            controller.addContentController(videoController);
            adSpot.addUnitController(controller);
            adSpot.setRequestListener(new InneractiveRequestListener(this));
            // Requests with the spot id; the outcome goes to InneractiveRequestListener.
            adSpot.requestAd(new InneractiveAdRequest(ids[ids.length - 1]));
            callback.onAdRequested(ad);
        } catch (Exception e) {
            // On any exception, loading is cleared and the error is reported, while loaded stays
            // as it was.
            loading = false;
            callback.onAdError(ad, "Inneractive load error!", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            // With no spot or a spot that is not ready, nothing is shown and no callback is made.
            if (adSpot != null && adSpot.isReady()) {
                // The page is stored before showing, so events raised during the show carry it.
                ad.page = page;
                controller.show(PluginContext.activity);
            }
        } catch (Exception e) {
            AdLog.error("Inneractive show error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "inneractive";
    }
}
