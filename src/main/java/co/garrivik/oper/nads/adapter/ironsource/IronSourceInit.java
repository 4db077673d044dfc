/*
 * Initializes the IronSource SDK at most once per process for interstitial and rewarded-video
 * units. The check and the init run under lock, so concurrent callers cannot both run it. The
 * outcome goes to the AdManager event listener on an AdBase that carries the app key.
 */
package co.garrivik.oper.nads.adapter.ironsource;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.PluginContext;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceInit {
    public static boolean initialized = false;
    static final Object lock = new Object();

    public static void init(String appKey) {

        synchronized (lock) {

            if (!initialized) {

                // initialized is set before the init call, so a failed init is not tried again by
                // later calls.
                initialized = true;

                AdBase base = new AdBase("ironsource", "SDK");

                base.adId = appKey;

                try {
                    IronSource.init(PluginContext.context, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
                } catch (Exception e) {
                    AdManager.getInstance().eventListener.onAdError(base, "init failed!", e);
                }
                // onAdCreated is sent even when init threw and an error has already been reported.
                AdManager.getInstance().eventListener.onAdCreated(base);

            }


        }

    }
}
