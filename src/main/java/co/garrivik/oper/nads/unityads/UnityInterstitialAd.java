/*
 * Exposes the Unity interstitial zone as an interstitial adapter through one shared instance.
 * Loading is handed to UnityAdManager, which reports back through this adapter's callback and ad
 * data. show and isReady ask the Unity SDK directly about the zone.
 */
package co.garrivik.oper.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import co.garrivik.oper.nads.adapter.InterstitialAdBase;
import co.garrivik.oper.plugin.PluginContext;

import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends InterstitialAdBase {

    public static UnityInterstitialAd getInstance() {
        return UnityInterstitialAd.UnityInterstitialHolder.instance;
    }


    private UnityInterstitialAd() {
    }

    @Override
    public void load() {
        UnityAdManager.getInstance().load(this, ad, UnityAdManager.interstitialZone, callback);
    }

    @Override
    public void show(String page) {
        try {
            ad.page = page;
            Activity activity = PluginContext.activity;
            // A ready zone is shown by name; if it is not ready, or its name has been blanked, the
            // SDK's show without a zone is called instead.
            if (!TextUtils.isEmpty(UnityAdManager.interstitialZone) && UnityAds.isReady(UnityAdManager.interstitialZone)) {
                UnityAds.show(activity, UnityAdManager.interstitialZone);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            callback.onAdError(ad, "Unity interstitial show error!", e);
        }
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        try {
            if (!TextUtils.isEmpty(UnityAdManager.interstitialZone)) {
                isReady = UnityAds.isReady(UnityAdManager.interstitialZone);
            } else {
                isReady = UnityAds.isReady();
            }
        } catch (Exception e) {
            // A failed check is reported as an error and answered as not ready.
            callback.onAdError(ad, "Unity interstitial ready Exception!", e);
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "unity";
    }

    private static class UnityInterstitialHolder {
        private static final UnityInterstitialAd instance = new UnityInterstitialAd();
    }
}
