/*
 * Initializes MntLib with a fixed config and the app key stored in PluginConfig.settings under
 * "batmobiAppKey". With no settings or an empty key it only logs. If init throws, the failure is
 * not propagated: it goes to the AdManager event listener as an error on an AdBase built just for
 * that report.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;

import com.mnt.Ad;
import com.mnt.MntAdConfig;
import com.mnt.MntLib;

public class BatmobiInit {

    public static void init() {

        MntAdConfig mntAdConfig = new MntAdConfig();
        mntAdConfig.setAdsNum(3); // 同时加载广告数量是3 个
        mntAdConfig.setCreatives(Ad.AD_CREATIVE_SIZE_320X200); // 设置创意图为320 x 200
        mntAdConfig.setChannel("200"); //设置渠道
        String appKey = null;
        // settings may be null; appKey then stays null and the else branch logs.
        if(PluginConfig.settings != null) {
            appKey = PluginConfig.settings.get("batmobiAppKey");
        }

        if (!TextUtils.isEmpty(appKey)) {

            try {
                if (AdLog.isEnabled())
                    AdLog.log("MntSDK", "initAd", "batmobi", null,null,"batmobi start init....\uff0cAppKey = " + appKey);

                MntLib.init(PluginContext.context, appKey, mntAdConfig);

            } catch (Exception e) {

                // This AdBase carries only the network name and type, so the error event can say
                // which SDK failed.
                AdBase base = new AdBase("batmobi", "APP_KEY");
                AdManager.getInstance().eventListener.onAdError(base,"batmobi sdk not found,if not use batmobi, please ignore!", null);
            }
        }else {
            if (AdLog.isEnabled())
                AdLog.log("MntSDK", "initAd", "batmobi", null,null,"batmobiAppKey is null");
        }
    }
}
