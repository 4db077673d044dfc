// Stand-in for the Mnt (Batmobi) SDK's MntNative: a filled batch of native ads (as many as
// MntAdConfig.setAdsNum asked), whose images the maker's server stand-in serves at the settings'
// serverUrl; registerView makes a view report clicks through onAdClicked.
package com.mnt;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.garrivik.oper.plugin.PluginConfig;

public class MntNative {
    /** The listener of the request that filled this batch. */
    public final IAdListener listener;
    private final List<Ad> ads = new ArrayList<>();

    MntNative(int count, IAdListener listener) {
        this.listener = listener;
        String images = PluginConfig.settings.get("serverUrl") + "/img/";
        for (int i = 1; i <= count; i++) {
            ads.add(new Ad("Ad " + i, "Stand-in native ad " + i, "Install",
                    images + "batmobi_icon.png", images + "batmobi_creative.png"));
        }
    }

    public List<Ad> getAds() {
        return Collections.unmodifiableList(ads);
    }

    public void registerView(View view, Ad ad) {
        MntLib.reportClicks(view, listener);
    }
}
