// Stand-in for the Fyber Inneractive SDK's InneractiveAdSpot: one ad placement. requestAd answers the
// request listener on the main looper (filled after initialize, unless noFill); the spot's unit
// controller shows the ad. Nothing is fetched.
package com.fyber.inneractive.sdk.external;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Beyond the initialize and noFill checks, an empty spot id fails with INVALID_INPUT, and a
 * request on a destroyed spot reaches no listener; one ready flag, cleared by a show or by
 * destroy, stands for the loaded ad.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    /** The listener and the unit controllers this spot was given. */
    public volatile RequestListener requestListener;
    public final List<InneractiveUnitController> unitControllers =
            Collections.synchronizedList(new ArrayList<InneractiveUnitController>());

    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitControllers.add(controller);
        if (controller instanceof InneractiveFullscreenUnitController) {
            ((InneractiveFullscreenUnitController) controller).spot = this;
        }
    }

    public void requestAd(final InneractiveAdRequest request) {
        final InneractiveAdSpot self = this;
        InneractiveAdManager.post(new Runnable() {
            @Override
            public void run() {
                InneractiveErrorCode error = null;
                synchronized (self) {
                    if (destroyed) {
                        Log.w(InneractiveAdManager.TAG, "request on a destroyed spot");
                        return;
                    }
                    if (!InneractiveAdManager.initialized) {
                        error = InneractiveErrorCode.SDK_NOT_INITIALIZED;
                    } else if (request == null || TextUtils.isEmpty(request.spotId)) {
                        error = InneractiveErrorCode.INVALID_INPUT;
                    } else if (InneractiveAdManager.noFill) {
                        error = InneractiveErrorCode.NO_FILL;
                    }
                    ready = error == null;
                }
                RequestListener listener = requestListener;
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onInneractiveFailedAdRequest(self, error);
                } else {
                    listener.onInneractiveSuccessfulAdRequest(self);
                }
            }
        });
    }

    public synchronized boolean isReady() {
        return ready && !destroyed;
    }

    /** Takes the ready ad for a show; false when there is none. */
    synchronized boolean consume() {
        boolean had = ready && !destroyed;
        ready = false;
        return had;
    }

    public synchronized void destroy() {
        destroyed = true;
        ready = false;
    }
}
