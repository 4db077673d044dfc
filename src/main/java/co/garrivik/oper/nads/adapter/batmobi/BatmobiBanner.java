/*
 * Banner adapter that turns the ad's id into an Mnt placement and asks MntLib to load a 320x50
 * banner. It keeps one builder, and that builder holds a BatmobiBannerListener. The listener
 * stores the loaded banner and sets loaded. getView hands out the banner's view and clears loaded,
 * so each loaded banner reads as ready until its view is taken.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import android.text.TextUtils;
import android.view.View;

import co.garrivik.oper.nads.adapter.BannerAdBase;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;

import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBanner;
import com.mnt.MntBuild;
import com.mnt.MntLib;

public class BatmobiBanner extends BannerAdBase {
    /**
     * Lazily created shared adapter returned by getInstance; the builder and placement below live
     * on it across loads.
     */
    private static BatmobiBanner instance = null;
    MntBanner banner;
    private MntBuild.Builder builder;
    private String placementId;

    private BatmobiBanner() {
    }

    public static BatmobiBanner getInstance() {
        if (instance == null) {
            instance = new BatmobiBanner();
        }
        return instance;
    }

    @Override
    public void load() {
        adUnitId = ad.adId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // The id must have exactly three underscore-separated parts, or load returns without a
            // request. The placement is everything after the first underscore, so "a_b_c" gives
            // "b_c".
            String[] items = adUnitId.split("_");
            if (items.length != 3) {
                return;
            }
            placementId = adUnitId.substring(adUnitId.indexOf("_") + 1);
        }
        try {
            // The builder is made once, so onAdCreated fires only on the first load; later loads
            // reuse this builder and the placement it was built with.
            if (builder == null) {
                builder = new MntBuild.Builder(PluginContext.context, placementId, MntAdType.Banner.BANNER_320X50.getType(), createListener());
                callback.onAdCreated(ad);
            }

            MntLib.load(builder.build());
            callback.onAdRequested(ad);
        } catch (Exception e) {
            AdLog.error("loadAd error", e);
        }
    }

    private IAdListener createListener() {
        return new BatmobiBannerListener(this);
    }

    @Override
    public View getView() {
        View view = null;
        if (banner != null) {
            // Clearing loaded here makes isReady false once the view is taken, until the listener
            // stores a new banner.
            loaded = false;
            view = banner.getView();
        }
        return view;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "batmobi";
    }
}
