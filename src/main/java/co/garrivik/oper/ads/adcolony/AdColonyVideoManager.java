/*
 * Loads and shows AdColony rewarded video through the interstitial API, as a singleton that keeps
 * one holder per context hash code. init builds the holder for the current plugin context on first
 * use and requests an ad on each accepted call. Before each request, the holder registers its own
 * reward listener with the SDK. VideoListener stores the filled interstitial and sets the
 * manager's shared ready and loading flags, which isReady and show rely on. onDestroy uses the
 * destroyed activity's hash code as the key and drops that holder.
 */
package co.garrivik.oper.ads.adcolony;

import android.app.Activity;

import co.garrivik.oper.ads.adapter.VideoAdapter;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.plugin.PluginContext;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频
 */
public final class AdColonyVideoManager extends VideoAdapter {
    private static AdColonyVideoManager instance = new AdColonyVideoManager();
    private Map<Integer, VideoHolder> holders = new HashMap<>();

    private AdColonyVideoManager() {
    }

    public static AdColonyVideoManager getInstance() {
        return instance;
    }

    @Override
    public void init(AdData data) {
        // A non-null request that arrives during an in-flight load is ignored.
        if (loading && data != null) {
            return;
        }

        super.init(data);
        if (!canLoad()) {
            return;
        }

        try {
            int hashCode = PluginContext.context.hashCode();
            if (!holders.containsKey(hashCode)) {
                VideoHolder holder = new VideoHolder();
                holder.init(this.adData);
                holders.put(hashCode, holder);

                adListener.onAdInit(adData, adData.adId);
            }

            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).load();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "AdColonyVideo loadAd error!", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            int hashCode = PluginContext.context.hashCode();
            if (holders.containsKey(hashCode)) {
                return holders.get(hashCode).isReady();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "ready error!", e);
        }

        return false;
    }

    @Override
    public void show(String page) {
        try {
            // page is recorded on the manager's adData even when no holder exists for this
            // context.
            adData.page = page;

            int hashCode = PluginContext.context.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).show(page);
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "showVideo error!", e);
        }
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);

        try {
            int hashCode = ac.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).destroy();
                holders.remove(hashCode);
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "onDestroy error!", e);
        }
    }

    @Override
    public String getName() {
        return "adcolony";
    }

    /**
     * Per-context state: the zone id, the filled interstitial, and the two listeners that report
     * back through outer.
     */
    class VideoHolder {
        // enclosing manager, used by the listeners
        final AdColonyVideoManager outer = AdColonyVideoManager.this;
        private String zoneId = "";

        AdData adData;
        AdColonyInterstitial interstitial;
        AdColonyRewardListener rewardListener = new RewardListener(this);
        AdColonyInterstitialListener interstitialListener = new VideoListener(this);

        public void init(AdData adData) {
            this.adData = adData;

            // Example: "v_789" gives zone "789"; other part counts leave zoneId empty and skip
            // configuring the SDK.
            String ids[] = adData.adId.split("_");
            if (ids.length == 2) {
                zoneId = ids[1];
                if (!AdSdkState.adColonyInitialized) {
                    AdColonyInitializer.configure();
                }
            }
        }

        public void load() {
            adListener.onAdStartLoad(adData);

            // The reward listener is registered before the request, so it is in place before the
            // video can be shown.
            AdColony.setRewardListener(rewardListener);
            AdColony.requestInterstitial(zoneId, interstitialListener);
        }

        public boolean isReady() {
            // Shared manager flag, set by VideoListener on a fill and cleared on a close or no
            // fill.
            return ready;
        }

        public void show(String page) {
            try {
                // Before a fill, interstitial is null and show does nothing.
                if (interstitial != null) {
                    adData.page = page;
                    interstitial.show();
                }
            } catch (Exception e) {
                adListener.onAdError(adData, "showVideo error!", e);
            }
        }

        public void destroy() {
            try {
                if (interstitial != null) {
                    interstitial.destroy();
                }
            } catch (Exception e) {
                adListener.onAdError(adData, "destroyVideo error!", e);
            }
        }
    }

}
