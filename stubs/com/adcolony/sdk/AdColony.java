// Stand-in for the AdColony SDK's AdColony: the static entry point that configures the SDK and answers
// interstitial and native ad view requests. Nothing real is fetched or shown.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdColony {
    static final String TAG = "AdColony";

    /** Test switch: when set, every request answers onRequestNotFilled. */
    public static boolean noFill;
    /** The reward listener last set with setRewardListener. */
    public static AdColonyRewardListener rewardListener;
    /** The last interstitial filled, by zone id (it keeps the listener it was requested with). */
    public static final Map<String, AdColonyInterstitial> interstitials = new ConcurrentHashMap<>();
    /** The last native ad view filled, by zone id (it keeps the listener it was requested with). */
    public static final Map<String, AdColonyNativeAdView> nativeAdViews = new ConcurrentHashMap<>();

    private static Context context;
    private static final Set<String> zones = new HashSet<>();
    /**
     * This stand-in has no dashboard saying which zones are rewarded: a request made right after
     * setRewardListener counts as a rewarded zone's request, so its ad calls the reward listener.
     */
    private static boolean nextRequestRewarded;

    /**
     * Remembers the context (native ad views are made with it) and the app's zones; true when a context, an
     * app id and zones are given.
     */
    public static synchronized boolean configure(Context ctx, String appId, String... zoneIds) {
        if (ctx == null || TextUtils.isEmpty(appId) || zoneIds == null || zoneIds.length == 0) {
            Log.w(TAG, "configure: context, app id and zones are required");
            return false;
        }
        context = ctx;
        zones.addAll(Arrays.asList(zoneIds));
        Log.i(TAG, "configured app " + appId + " with zones " + zones);
        return true;
    }

    public static synchronized void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        nextRequestRewarded = true;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean rewarded;
        final boolean canFill;
        synchronized (AdColony.class) {
            rewarded = nextRequestRewarded;
            nextRequestRewarded = false;
            canFill = canFill(zoneId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!canFill) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                    return;
                }
                AdColonyInterstitial ad = new AdColonyInterstitial(zoneId, listener, rewarded);
                interstitials.put(zoneId, ad);
                listener.onRequestFilled(ad);
            }
        });
    }

    public static void requestNativeAdView(final String zoneId, final AdColonyNativeAdViewListener listener,
                                           final AdColonyAdSize size) {
        final boolean canFill;
        final Context ctx;
        synchronized (AdColony.class) {
            canFill = canFill(zoneId);
            ctx = context;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!canFill) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                    return;
                }
                AdColonyNativeAdView view = new AdColonyNativeAdView(ctx, zoneId, listener, size);
                nativeAdViews.put(zoneId, view);
                listener.onRequestFilled(view);
            }
        });
    }

    /** A request fills only after configure, for one of the configured zones, unless noFill is set. */
    private static boolean canFill(String zoneId) {
        if (context == null) {
            Log.w(TAG, "request for zone " + zoneId + " before configure: not filled");
            return false;
        }
        if (!zones.contains(zoneId)) {
            Log.w(TAG, "zone " + zoneId + " is not one of the configured zones " + zones + ": not filled");
            return false;
        }
        return !noFill;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
