/*
 * Reads the AdColony app id and comma-separated zone ids from plugin settings and configures the
 * AdColony SDK, unless a shared flag already records a successful configure; the ad managers check
 * that same flag before calling here. If either setting is missing, configuration is skipped
 * without any report. Any exception is sent to the ad manager's error listener instead of
 * propagating.
 */
package co.garrivik.oper.ads.adcolony;

import android.text.TextUtils;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;

import com.adcolony.sdk.AdColony;

public class AdColonyInitializer {
    public static void configure() {
        String appId = PluginConfig.settings.get("adcolonyAppId");
        String zoneIds = PluginConfig.settings.get("adcolonyZoneId");
        if (AdLog.isEnabled()) {
            AdLog.log("AdColonySDK", "initAd", "adcolony", null, null
                    , "adcolonyAppId = " + appId + ", adcolonyZoneId = " + zoneIds);
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(zoneIds)) {
            return;
        }

        // Example: "z1,z2" becomes ["z1","z2"], and all zones go to the SDK in one configure call.
        String[] adIdList = zoneIds.split(",");

        try {
            if (!AdSdkState.adColonyInitialized) {
                if (AdLog.isEnabled()) {
                    AdLog.log("AdColonySDK", "initAd", "adcolony", null, null, "init ad");
                }

                AdSdkState.adColonyInitialized = AdColony.configure(PluginContext.context, appId, adIdList);
            }
        } catch (Exception e) {
            AdManager.getInstance().eventListener.onAdError(new AdData("adcolony", "app_id")
                    , "adcolony sdk not found,if not use adcolony, please ignore!", e);
        }
    }
}
