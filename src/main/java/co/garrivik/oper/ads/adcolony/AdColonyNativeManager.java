/*
 * Loads AdColony native ads in medium-rectangle size and places them into the adapter's container,
 * as a singleton that keeps one holder per context hash code. init creates the holder for the
 * current plugin context on first use and requests an ad on each call. NativeListener stores the
 * filled view on the holder and flips the manager's shared ready and loading flags. bindView puts
 * that view into the container for the current context. pause, resume and destroy look the holder
 * up by the activity's hash code, so they reach it only when that code matches the one used at
 * init.
 */
package co.garrivik.oper.ads.adcolony;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.garrivik.oper.ads.adapter.NativeAdapter;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.plugin.PluginContext;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生
 */
public final class AdColonyNativeManager extends NativeAdapter {
    private static AdColonyNativeManager instance = new AdColonyNativeManager();
    private Map<Integer, NativeHolder> holders = new HashMap<>();

    private AdColonyNativeManager() {
    }

    public static AdColonyNativeManager getInstance() {
        return instance;
    }

    @Override
    public void init(AdData data) {
        // A non-null request that arrives while a load is in flight is dropped.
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
                NativeHolder holder = new NativeHolder();
                holder.init(this.adData);
                holders.put(hashCode, holder);

                adListener.onAdInit(adData, adData.adId);
            }

            // Reached on every accepted init, so repeat calls reuse the holder but issue a new
            // request.
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).load();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "AdcolonyNative loadAd error!", e);
        }
    }

    @Override
    public void bindView(String page) {
        try {
            int hashCode = PluginContext.context.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).bindView(page);
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "bindView error!", e);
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
    public void onPause(Activity ac) {
        super.onPause(ac);
        try {
            // If no holder exists for this activity, the call does nothing.
            int hashCode = ac.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).pause();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "onPause error!", e);
        }
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);

        try {
            int hashCode = ac.hashCode();
            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).resume();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "onResume error!", e);
        }
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);

        try {
            int hashCode = ac.hashCode();

            if (holders.containsKey(hashCode)) {
                holders.get(hashCode).destroy();
                // Removing the holder means the next init for this key builds and configures a
                // fresh one.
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
     * Holds one zone's request listener and the filled native view; NativeListener writes
     * nativeAdView.
     */
    class NativeHolder {
        // enclosing manager, used by the listener
        final AdColonyNativeManager outer = AdColonyNativeManager.this;
        AdColonyNativeAdViewListener listener = new NativeListener(this);
        private String zoneId = "";
        AdData adData;
        AdColonyNativeAdView nativeAdView;

        public void init(AdData adData) {
            this.adData = adData;

            // Example: adId "x_456" yields zone "456"; with one or three parts, zoneId stays empty
            // and the SDK is not configured here.
            String[] ids = adData.adId.split("_");
            if (ids.length == 2) {
                zoneId = ids[1];
                if (!AdSdkState.adColonyInitialized) {
                    AdColonyInitializer.configure();
                }
            }
        }

        public void load() {
            try {
                adListener.onAdStartLoad(adData);
                // The SDK's medium rectangle constant fixes the requested size; the container's
                // dimensions play no part.
                AdColony.requestNativeAdView(zoneId, listener, AdColonyAdSize.MEDIUM_RECTANGLE);
            } catch (Exception e) {
                adListener.onAdError(adData, "loadAd error!", e);
            }
        }

        public void bindView(String page) {
            // Without a container or a filled view there is nothing to show, so binding is skipped
            // and page is not recorded.
            if (container == null || nativeAdView == null) {
                return;
            }

            adData.page = page;

            // Clearing the container first keeps only one ad view in it across repeated binds.
            container.removeAllViews();

            // Width wraps the content and height is the adapter's adHeight; the view is centred
            // with RelativeLayout rules.
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, adHeight);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            nativeAdView.setLayoutParams(rlParams);
            container.addView(nativeAdView);
            // Blocking descendant focus keeps the ad view's children from taking keyboard focus.
            container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        public boolean isReady() {
            // Reads the manager's shared ready flag.
            return ready;
        }

        public void pause() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.pause();
                } catch (Exception e) {
                    adListener.onAdError(adData, "pause", e);
                }
            }
        }

        public void resume() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.resume();
                } catch (Exception e) {
                    adListener.onAdError(adData, "resume", e);
                }
            }
        }

        public void destroy() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.destroy();
                } catch (Exception e) {
                    adListener.onAdError(adData, "destroy", e);
                }
            }
        }
    }

}
