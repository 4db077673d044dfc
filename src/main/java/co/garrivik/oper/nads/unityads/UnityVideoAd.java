/*
 * Exposes the Unity rewarded video zone as an AdNetworkBase adapter through one shared instance.
 * load hands off to UnityAdManager with this zone, which decides the reward on finish from this
 * adapter's rewardEnabled flag. Readiness and showing go straight to the Unity SDK.
 */
package co.garrivik.oper.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import co.garrivik.oper.nads.adapter.AdNetworkBase;
import co.garrivik.oper.plugin.PluginContext;

import com.unity3d.ads.UnityAds;

public final class UnityVideoAd extends AdNetworkBase {

    private UnityVideoAd() {
    }

    public static UnityVideoAd getInstance() {
        return UnityVideoHolder.instance;
    }

    @Override
    public void load() {
        UnityAdManager.getInstance().load(this, ad, UnityAdManager.rewardedVideoZone, callback);
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        try {
            // An empty zone name falls back to the SDK's readiness check without a zone; if the
            // check throws, the exception is reported and the answer stays false.
            if (!TextUtils.isEmpty(UnityAdManager.rewardedVideoZone)) {
                isReady = UnityAds.isReady(UnityAdManager.rewardedVideoZone);
            } else {
                isReady = UnityAds.isReady();
            }
        } catch (Exception e) {
            callback.onAdError(ad, "Unity video ready Exception!", e);
        }
        return isReady;
    }

    @Override
    public void show(String page) {
        try {
            // The page is stored on the ad before showing; if the zone is not ready, the SDK's
            // show without a zone is used.
            ad.page = page;
            Activity activity = PluginContext.activity;
            if (!TextUtils.isEmpty(UnityAdManager.rewardedVideoZone) && UnityAds.isReady(UnityAdManager.rewardedVideoZone)) {
                UnityAds.show(activity, UnityAdManager.rewardedVideoZone);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            callback.onAdError(ad, "Unity video show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unity";
    }

    private static class UnityVideoHolder {
        private static final UnityVideoAd instance = new UnityVideoAd();
    }
}
