// Stand-in for the Mnt (Batmobi) SDK's MntInterstitial: a filled interstitial. show() calls onAdShowed
// then onAdClosed; nothing is really displayed.
package com.mnt;

import android.util.Log;

public class MntInterstitial {
    /** The listener of the request that filled this interstitial. */
    public final IAdListener listener;
    private final String placementId;
    private boolean shown;
    private boolean destroyed;

    MntInterstitial(String placementId, IAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void show() {
        synchronized (this) {
            if (shown || destroyed) {
                Log.w(MntLib.TAG, "interstitial of " + placementId + " was already shown or destroyed");
                return;
            }
            shown = true;
        }
        MntLib.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
                listener.onAdClosed();
            }
        });
    }

    /** (The SDK's own spelling.) */
    public synchronized void onDestory() {
        destroyed = true;
    }
}
