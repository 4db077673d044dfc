/*
 * Drives AdColony interstitial ads as a singleton adapter. init first validates through the base
 * adapter. It then creates at most one holder per plugin context, keyed by the context's hash
 * code, and asks that holder to request an ad. The holder's listener stores the filled ad and sets
 * the manager's shared loading and ready flags, so isReady and show only act after a fill for the
 * current context. onDestroy destroys and removes the current context's holder, so the next init
 * builds a fresh one.
 */
package co.garrivik.oper.ads.adcolony;

import android.app.Activity;

import co.garrivik.oper.ads.adapter.InterstitialAdapter;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.plugin.PluginContext;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏 Interstitial
 */
public final class AdColonyInterstitialManager extends InterstitialAdapter {
    private static AdColonyInterstitialManager instance = new AdColonyInterstitialManager();
    private Map<Integer, InterstitialHolder> holders = new HashMap<>();

    private AdColonyInterstitialManager() {
    }

    public static AdColonyInterstitialManager getInstance() {
        return instance;
    }

    @Override
    public void init(AdData data) {
        // A non-null request that arrives while a load is in flight is dropped; only a null
        // argument gets past this guard during loading.
        if (loading && data != null) {
            return;
        }

        super.init(data);
        if (!canLoad()) {
            return;
        }

        try {
            // Holders are keyed by the hash code of the current plugin context, so a different
            // context gets a separate holder.
            int hashCode = PluginContext.context.hashCode();
            if (!holders.containsKey(hashCode)) {
                InterstitialHolder holder = new InterstitialHolder();
                holder.init(this.adData);
                holders.put(hashCode, holder);

                adListener.onAdInit(adData, adData.adId);
            }

            // This is true after the block above, so load runs on every accepted init, for the
            // first load and for reloads alike.
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).load();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "AdColonyInterstitial loadAd error!", e);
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
            int hashCode = PluginContext.context.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).show(page);
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "showInterstitial error!", e);
        }
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);

        int hashCode = PluginContext.context.hashCode();
        if (holders.containsKey(hashCode)) {
            holders.get(hashCode).destroy();
            holders.remove(hashCode);
        }
    }

    @Override
    public String getName() {
        return "adcolony";
    }

    /**
     * Owns one AdColony zone request and the interstitial it produces; InterstitialListener writes
     * its interstitial field.
     */
    class InterstitialHolder {
        // enclosing manager, used by the listener
        final AdColonyInterstitialManager outer = AdColonyInterstitialManager.this;
        private String zoneId = "";
        AdData adData;
        AdColonyInterstitial interstitial;
        AdColonyInterstitialListener listener = new InterstitialListener(this);

        public void init(AdData adData) {
            this.adData = adData;

            // Example: adId "ac_123" splits into two parts, giving zone id "123"; any other part
            // count leaves zoneId empty and skips SDK configuration.
            String[] ids = adData.adId.split("_");
            if (ids.length == 2) {
                zoneId = ids[1];
                if (!AdSdkState.adColonyInitialized) {
                    AdColonyInitializer.configure();
                }
            }
        }

        public void load() {
            adListener.onAdStartLoad(adData);
            AdColony.requestInterstitial(zoneId, listener);
        }

        public boolean isReady() {
            // Reads the manager's shared ready flag rather than any per-holder state.
            return ready;
        }

        public void show(String page) {
            try {
                // interstitial is set only after a fill, so show before a fill does nothing.
                if (interstitial != null) {
                    adData.page = page;
                    interstitial.show();
                }
            } catch (Exception e) {
                adListener.onAdError(adData, "showInterstitial error!", e);
            }
        }

        public void destroy() {
            try {
                if (interstitial != null) {
                    interstitial.destroy();
                }
            } catch (Exception e) {
                adListener.onAdError(adData, "destroy error!", e);
            }
        }

    }
}
