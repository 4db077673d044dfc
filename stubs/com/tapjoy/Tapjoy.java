// Stand-in for the Tapjoy SDK's Tapjoy: connect (succeeds for any non-empty SDK key, on the main looper)
// and the placement factory. Nothing goes to a network.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Tapjoy {
    static final String TAG = "Tapjoy";

    /** Test switch: when set, content requests succeed without content (isContentAvailable false). */
    public static boolean noFill;
    /** The listener of the last connect. */
    public static volatile TJConnectListener connectListener;
    /** The placements made by getPlacement, by name (the last one for each name). */
    public static final Map<String, TJPlacement> placements = new ConcurrentHashMap<>();

    private static volatile boolean connected;
    private static volatile Activity activity;

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags,
                               final TJConnectListener listener) {
        connectListener = listener;
        final boolean ok = context != null && !TextUtils.isEmpty(sdkKey);
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    connected = true;
                    Log.i(TAG, "connected with SDK key " + sdkKey);
                }
                if (listener != null) {
                    if (ok) {
                        listener.onConnectSuccess();
                    } else {
                        listener.onConnectFailure();
                    }
                }
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        TJPlacement placement = new TJPlacement(placementName, listener);
        if (placementName != null) {
            placements.put(placementName, placement);
        }
        return placement;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
