/*
 * Interstitial adapter that derives an Mnt placement from the ad id and asks MntLib to load a
 * 320x480 interstitial, through a builder made once. BatmobiInterstitialListener stores the loaded
 * interstitial and sets loaded. show records the page on the ad and plays the stored interstitial.
 * The listener's close handler clears loaded and releases the interstitial.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import android.text.TextUtils;

import co.garrivik.oper.nads.adapter.InterstitialAdBase;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;

import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntInterstitial;
import com.mnt.MntLib;

public class BatmobiInterstitial extends InterstitialAdBase {
    private static BatmobiInterstitial instance = null;
    MntInterstitial interstitial;
    private MntBuild.Builder builder;
    private String placementId;

    private BatmobiInterstitial() {
    }

    public static BatmobiInterstitial getInstance() {
        if (instance == null) {
            instance = new BatmobiInterstitial();
        }
        return instance;
    }

    @Override
    public void load() {

        adUnitId = ad.adId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // Only ids with exactly three underscore-separated parts are used; the placement is
            // the text after the first underscore, so "a_b_c" yields "b_c".
            String[] items = adUnitId.split("_");
            if (items.length != 3) {
                return;
            }
            placementId = adUnitId.substring(adUnitId.indexOf("_") + 1);
        }

        // Unlike in the banner and native adapters, load has no try here, so an exception from the
        // builder or MntLib.load reaches the caller.
        if (builder == null) {
            builder = new MntBuild.Builder(PluginContext.context, placementId, MntAdType.INTERSTITIAL_320X480.getType(), createListener());
            callback.onAdCreated(ad);
        }

        MntLib.load(builder.build());
        callback.onAdRequested(ad);
    }

    private IAdListener createListener() {
        return new BatmobiInterstitialListener(this);
    }

    @Override
    public void show(String page) {
        try {
            // interstitial stays null until a load succeeds, and until then show does nothing.
            if (interstitial != null) {
                ad.page = page;
                interstitial.show();
            }

        } catch (Exception e) {
            AdLog.error("show error", e);
        }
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
