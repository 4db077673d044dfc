// Stand-in for the IronSource SDK's IronSource: init, the interstitial (loaded on request) and the
// rewarded video (loaded by the SDK itself after init and again after each show). Every callback runs
// on the main looper; nothing is fetched or displayed.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_NOT_INITIALIZED = 508;
    private static final int ERROR_NO_FILL = 509;
    private static final int ERROR_NOTHING_TO_SHOW = 520;
    /** A new rewarded video is fetched this long after the previous one closed. */
    private static final long REFETCH_DELAY_MS = 1000;

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    /** Test switch: when set, interstitial loads fail with no fill and rewarded video stays unavailable. */
    public static boolean noFill;
    public static volatile InterstitialListener interstitialListener;
    public static volatile RewardedVideoListener rewardedVideoListener;

    private static final Set<AD_UNIT> units = EnumSet.noneOf(AD_UNIT.class);
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean rewardedVideoFetching;

    public static synchronized void init(Context context, String appKey, AD_UNIT... adUnits) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            Log.w(TAG, "init needs a context and an app key");
            return;
        }
        boolean startRewardedVideo = !units.contains(AD_UNIT.REWARDED_VIDEO);
        units.addAll(Arrays.asList(adUnits));
        Log.i(TAG, "init with app key " + appKey + " for " + units);
        if (startRewardedVideo && units.contains(AD_UNIT.REWARDED_VIDEO)) {
            fetchRewardedVideo(0);
        }
    }

    // ---- interstitial

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                IronSourceError error = null;
                synchronized (IronSource.class) {
                    if (!units.contains(AD_UNIT.INTERSTITIAL)) {
                        error = new IronSourceError(ERROR_NOT_INITIALIZED, "Interstitial was not initialized");
                    } else if (noFill) {
                        error = new IronSourceError(ERROR_NO_FILL, "No ads to show");
                    } else {
                        interstitialReady = true;
                    }
                }
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onInterstitialAdLoadFailed(error);
                } else {
                    listener.onInterstitialAdReady();
                }
            }
        });
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready;
        synchronized (IronSource.class) {
            ready = interstitialReady;
            interstitialReady = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NOTHING_TO_SHOW, "No interstitial is ready"));
                    return;
                }
                // Opened, show-succeeded and closed all fire on one main-looper turn, whereas the
                // real SDK calls onInterstitialAdClosed only once the user dismisses the ad.
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    // ---- rewarded video

    /** The listener is told the current availability at once unless a fetch is under way. */
    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        final boolean available;
        synchronized (IronSource.class) {
            if (rewardedVideoFetching) {
                return;
            }
            available = rewardedVideoAvailable;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        });
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean available;
        synchronized (IronSource.class) {
            available = rewardedVideoAvailable;
            rewardedVideoAvailable = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (!available) {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NOTHING_TO_SHOW, "No rewarded video is available"));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    // The reward is granted on every show and closed follows at once, whereas the
                    // real SDK rewards only after the user has watched the video and reports
                    // closed when they leave it.
                    listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
                    listener.onRewardedVideoAdClosed();
                    listener.onRewardedVideoAvailabilityChanged(false);
                }
                // The next video becomes available after a fixed delay with no request made, while
                // the real SDK's reload waits on a network fetch that can take longer or fail.
                fetchRewardedVideo(REFETCH_DELAY_MS);
            }
        });
    }

    private static synchronized void fetchRewardedVideo(long delayMs) {
        rewardedVideoFetching = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean available;
                synchronized (IronSource.class) {
                    rewardedVideoFetching = false;
                    rewardedVideoAvailable = !noFill;
                    available = rewardedVideoAvailable;
                }
                RewardedVideoListener listener = rewardedVideoListener;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        }, delayMs);
    }
}
