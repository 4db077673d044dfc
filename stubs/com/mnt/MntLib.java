// Stand-in for the Mnt (Batmobi) SDK's MntLib: init and load. A load answers on the main looper with a
// filled MntBanner, MntInterstitial or MntNative (as the request's type asks), or with
// onAdLoadFinish(null) when nothing fills. Nothing is fetched from a network.
package com.mnt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MntLib {
    static final String TAG = "MntLib";
    private static final int ERROR_NOT_INITIALIZED = 1001;
    private static final int ERROR_INVALID_REQUEST = 1002;

    /** Test switch: when set, every load answers onAdLoadFinish(null). */
    public static boolean noFill;
    /** The last request, by placement id (it holds the request's listener). */
    public static final Map<String, MntBuild> requests = new ConcurrentHashMap<>();
    /** The last filled result (MntBanner, MntInterstitial or MntNative), by placement id. */
    public static final Map<String, Object> results = new ConcurrentHashMap<>();

    private static volatile Context appContext;
    private static volatile MntAdConfig config = new MntAdConfig();

    public static void init(Context context, String appKey, MntAdConfig adConfig) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            Log.w(TAG, "init needs a context and an app key");
            return;
        }
        if (adConfig != null) {
            config = adConfig;
        }
        appContext = context;
        Log.i(TAG, "init with app key " + appKey);
    }

    public static void load(final MntBuild build) {
        if (build.placementId != null) {
            requests.put(build.placementId, build);
        }
        post(new Runnable() {
            @Override
            public void run() {
                IAdListener listener = build.listener;
                if (appContext == null) {
                    listener.onAdError(new AdError(ERROR_NOT_INITIALIZED, "MntLib.init was not called"));
                    return;
                }
                if (TextUtils.isEmpty(build.placementId)) {
                    listener.onAdError(new AdError(ERROR_INVALID_REQUEST, "no placement id"));
                    return;
                }
                if (noFill) {
                    listener.onAdLoadFinish(null);
                    return;
                }
                Context context = build.context != null ? build.context : appContext;
                Object result;
                if (build.adType == MntAdType.Banner.BANNER_320X50.getType()) {
                    result = new MntBanner(context, listener);
                } else if (build.adType == MntAdType.INTERSTITIAL_320X480.getType()) {
                    result = new MntInterstitial(build.placementId, listener);
                } else if (build.adType == MntAdType.NATIVE.getType()) {
                    result = new MntNative(Math.max(1, config.adsNum), listener);
                } else {
                    listener.onAdError(new AdError(ERROR_INVALID_REQUEST, "unknown ad type " + build.adType));
                    return;
                }
                results.put(build.placementId, result);
                listener.onAdLoadFinish(result);
            }
        });
    }

    /** A click on the view calls the listener's onAdClicked on the main looper. */
    static void reportClicks(View view, final IAdListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                });
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
