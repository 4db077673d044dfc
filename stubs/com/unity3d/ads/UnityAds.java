// Stand-in for the Unity Ads SDK's UnityAds: initialize, readiness and show, for the placements of this
// stand-in's game ("video", the default, "rewardedVideo" and "interstitial"). After initialize each
// placement is filled (state READY, onUnityAdsReady); a show plays it (onUnityAdsStart, then
// onUnityAdsFinish COMPLETED) and the placement is filled again a second later. Every callback runs on
// the main looper; nothing is fetched or displayed.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UnityAds {
    private static final String TAG = "UnityAds";
    private static final String DEFAULT_PLACEMENT = "video";
    /**
     * The placements are a fixed set, whereas the real SDK takes a game's placements, and which
     * one is the default, from that game's settings on the Unity Ads dashboard.
     */
    private static final String[] PLACEMENTS = {DEFAULT_PLACEMENT, "rewardedVideo", "interstitial"};
    /** A placement is filled again this long after its ad finished. */
    private static final long REFILL_DELAY_MS = 1000;

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    /** Test switch: when set, placements end in NO_FILL instead of READY. */
    public static boolean noFill;
    /** The listener handed to initialize. */
    public static volatile IUnityAdsExtendedListener listener;

    private static volatile boolean initialized;
    private static final Map<String, PlacementState> states = new ConcurrentHashMap<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener l) {
        listener = l;
        if (activity == null || TextUtils.isEmpty(gameId)) {
            error(UnityAdsError.INVALID_ARGUMENT, "initialize needs an activity and a game id");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        Log.i(TAG, "initialize game " + gameId);
        for (String placement : PLACEMENTS) {
            states.put(placement, PlacementState.NOT_AVAILABLE);
            fill(placement, 0);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(String placementId) {
        return placementId != null && states.get(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        if (!initialized) {
            error(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        if (activity == null) {
            error(UnityAdsError.INVALID_ARGUMENT, "show needs an activity");
            return;
        }
        if (placementId == null || !states.replace(placementId, PlacementState.READY, PlacementState.WAITING)) {
            error(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsExtendedListener l = listener;
                if (l != null) {
                    l.onUnityAdsPlacementStateChanged(placementId, PlacementState.READY, PlacementState.WAITING);
                    l.onUnityAdsStart(placementId);
                    // Every show finishes COMPLETED at once, whereas the real SDK reports SKIPPED
                    // or ERROR when the user skips or playback fails, and only after the ad ends.
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
                // Refilling takes a fixed delay, whereas the real SDK's readiness waits on a
                // network fetch.
                fill(placementId, REFILL_DELAY_MS);
            }
        });
    }

    private static void fill(final String placementId, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PlacementState newState = noFill ? PlacementState.NO_FILL : PlacementState.READY;
                PlacementState oldState = states.put(placementId, newState);
                IUnityAdsExtendedListener l = listener;
                if (l == null) {
                    return;
                }
                l.onUnityAdsPlacementStateChanged(placementId, oldState, newState);
                if (newState == PlacementState.READY) {
                    l.onUnityAdsReady(placementId);
                }
            }
        }, delayMs);
    }

    private static void error(final UnityAdsError error, final String message) {
        Log.w(TAG, error + ": " + message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsExtendedListener l = listener;
                if (l != null) {
                    l.onUnityAdsError(error, message);
                }
            }
        });
    }
}
