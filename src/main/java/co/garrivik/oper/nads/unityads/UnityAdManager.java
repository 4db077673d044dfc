/*
 * Shares one Unity Ads initialization and one SDK listener between the rewarded video adapter and
 * the interstitial adapter, which are told apart by zone name. Each adapter's load goes through
 * load and initUnityAds, which initialize the SDK once; readiness and playback then arrive through
 * UnityAdsListener. Each event is routed by zone to the matching adapter's ad data and callback,
 * and clears that adapter's loading flag. The manager's own loading flag blocks repeated
 * initialization while one is pending, and currentZone lets errors that carry no zone still be
 * routed.
 */
package co.garrivik.oper.nads.unityads;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.listener.AdListener2;
import co.garrivik.oper.plugin.PluginContext;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdManager {

    /**
     * These are public and mutable, and serve as placement ids both for routing here and for show
     * and isReady in the adapters; the routing methods ignore any other zone id.
     */
    public static String rewardedVideoZone = "rewardedVideo";
    public static String interstitialZone = "interstitial";

    private final String logTag = "NGads_UnityAdSdk ";

    /**
     * Holds the last zone passed to load or reported ready, and is cleared by a load with a null
     * adapter; it is read only to route onUnityAdsError.
     */
    private String currentZone = null;
    private final UnityAdsListener listener;
    private boolean loading = false;

    private UnityAdManager() {
        listener = new UnityAdsListener();
    }

    public static UnityAdManager getInstance() {
        return UnityManagerHolder.instance;
    }


    public void load(AdAdapter nAd, AdBase adBase, String zoneId, AdListener2 listener2) {
        // A null adapter clears the remembered zone and skips initialization.
        if (nAd == null) {
            currentZone = null;
            return;
        }
        currentZone = zoneId;
        initUnityAds(adBase, listener2);
    }

    private int retryCount = 0;
    /**
     * Trace: the first call sets loading and initializes. Calls two to four, while still loading,
     * raise retryCount to 1, 2 and 3. The fifth raises it to 4, clears loading and resets the
     * count, so the sixth starts over. If the SDK is already initialized, the call only logs and
     * loading stays set until a listener event clears it.
     */
    private void initUnityAds(AdBase adBase, AdListener2 listener2) {
        try {
            // Web contents debugging is enabled from API 19 on, the level where WebView first
            // supports it, and only in a debuggable app.
            if (Build.VERSION.SDK_INT >= 19 && (PluginContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                com.unity3d.ads.webview.WebView.setWebContentsDebuggingEnabled(true);
            }
            if (!loading) {
                loading = true;
                if (!UnityAds.isInitialized()) {
                    if (AdLog.isEnabled())
                        AdLog.log(logTag + "init unity:adId:" + adBase.adId + " VideoId:" + rewardedVideoZone + " InterstitialId:" + interstitialZone);
                    // Created and requested are both reported before initialize, which receives
                    // the ad id as the Unity game id.
                    listener2.onAdCreated(adBase);
                    listener2.onAdRequested(adBase);
                    UnityAds.initialize(PluginContext.activity, adBase.adId, listener);
                }else{
                    if (AdLog.isEnabled())
                        AdLog.log(logTag + "UnityAds.isInitialized: true");
                }
            } else {
                // a pending initialization is given up after more than three further load calls
                retryCount ++;
                if (retryCount > 3) {
                    retryCount = 0;
                    loading = false;
                }
                if (AdLog.isEnabled())
                    AdLog.log(logTag + "unity initIng loadCount:" + retryCount);
            }
        } catch (Exception e) {
            // Clearing loading lets the next load try again at once.
            loading = false;
            listener2.onAdError(adBase, "Unity Init Exception!", e);
        }
    }

    /**
     * Maps a zone to its adapter's ad data; an unknown or null zone gives null, which the listener
     * treats as nothing to report.
     */
    private AdBase getAdBase(String zoneId) {
        if (rewardedVideoZone.equals(zoneId)) {
            return UnityVideoAd.getInstance().getAdData();
        } else if (interstitialZone.equals(zoneId)) {
            return UnityInterstitialAd.getInstance().getAdData();
        }
        return null;
    }

    private AdListener2 getListener(String zoneId) {
        if (rewardedVideoZone.equals(zoneId)) {
            return UnityVideoAd.getInstance().callback;
        } else if (interstitialZone.equals(zoneId)) {
            return UnityInterstitialAd.getInstance().callback;
        }
        return null;
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            // Ready ends both the manager's and the adapter's loading, and makes this zone the one
            // that later errors are routed to.
            loading = false;
            currentZone = zoneId;
            resetLoading(zoneId);
            AdBase adBase = getAdBase(zoneId);
            AdListener2 listener2 = getListener(zoneId);
            if (listener2 != null && adBase != null) {
                if (AdLog.isEnabled()) AdLog.trace("NGads_UnityAdSdk UnityAdsListener", "onUnityAdsReady", adBase.name, adBase.type, adBase.page, "zoneId=" + zoneId);
                listener2.onAdLoaded(adBase);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            loading = false;
            if (AdLog.isEnabled()) AdLog.log(logTag + " onUnityAdsStart:" + zoneId);
            AdListener2 listener2 = getListener(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if (listener2 != null && adBase != null) {
                listener2.onAdShown(adBase);
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            resetLoading(zoneId);
            AdListener2 listener2 = getListener(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if (listener2 != null && adBase != null) {
                if (AdLog.isEnabled()) AdLog.trace("NGads_UnityAdSdk UnityAdsListener", "onUnityAdsFinish", adBase.name, adBase.type, adBase.page, "zoneId=" + zoneId);
                // The reward is only for a completed video in the video zone, only when the video
                // adapter's rewarded flag is set, and always before close.
                if (finishState == UnityAds.FinishState.COMPLETED && rewardedVideoZone.equals(zoneId) && UnityVideoAd.getInstance().rewardEnabled) {
                    listener2.onAdRewarded(adBase);
                }
                listener2.onAdClosed(adBase);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            if (AdLog.isEnabled()) AdLog.error(logTag + "onUnityAdsError:" + message);
            loading = false;
            // The error carries no zone, so it is routed by currentZone; if no known zone is set,
            // only the flags change.
            resetLoading(currentZone);
            AdListener2 listener2 = getListener(currentZone);
            AdBase adBase = getAdBase(currentZone);
            if (listener2 != null && adBase != null) {
                listener2.onAdError(adBase, message, null);
            }
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            loading = false;
            if (AdLog.isEnabled()) AdLog.log(logTag + " onUnityAdsClick:" + zoneId);
            AdListener2 listener2 = getListener(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if (listener2 != null && adBase != null) {
                listener2.onAdClicked(adBase);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            // Only these end states clear the adapter's loading flag, and other states only log;
            // the manager's own loading flag is left alone.
            if (newState == UnityAds.PlacementState.READY || newState == UnityAds.PlacementState.NO_FILL
                    || newState == UnityAds.PlacementState.DISABLED || newState == UnityAds.PlacementState.NOT_AVAILABLE) {
                resetLoading(placementId);
            }
            if (AdLog.isEnabled()) AdLog.log(logTag + " onUnityAdsPlacementStateChanged_placementId: "+placementId+" _oldState: "+oldState+" _newState: "+newState);
        }

    }

    /**
     * Clears the loading flag of the adapter that owns the zone; an unknown zone changes nothing.
     */
    private void resetLoading(String zoneId) {
        if (rewardedVideoZone.equals(zoneId)) {
            UnityVideoAd.getInstance().loading = false;
        } else if (interstitialZone.equals(zoneId)) {
            UnityInterstitialAd.getInstance().loading = false;
        }
    }

    /**
     * The instance is built once, when getInstance first loads this holder, through JVM class
     * initialization.
     */
    private static class UnityManagerHolder {
        private static final UnityAdManager instance = new UnityAdManager();
    }
}
