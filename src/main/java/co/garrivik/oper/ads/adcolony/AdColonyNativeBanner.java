/*
 * Loads a single AdColony native ad view as a banner; the singleton itself holds the zone id and
 * the loaded view. init derives the zone from the ad id, picks a pixel size from the size mode and
 * banner size type, and requests the view. NativeBannerListener stores the filled view and sets
 * the shared ready and loading flags. getView hands the view out once per fill by clearing ready,
 * and the lifecycle calls forward pause, resume and destroy to the SDK view.
 */
package co.garrivik.oper.ads.adcolony;

import android.app.Activity;
import android.view.View;

import co.garrivik.oper.ads.adapter.NativeBannerAdapter;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.common.AdSize;
import co.garrivik.oper.ads.model.AdConfig;
import co.garrivik.oper.ads.model.AdData;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;

/**
 * 横幅 Banner
 */
public final class AdColonyNativeBanner extends NativeBannerAdapter {
    private static AdColonyNativeBanner instance = new AdColonyNativeBanner();

    AdColonyNativeAdViewListener listener = new NativeBannerListener(this);

    private String zoneId = "";
    AdColonyNativeAdView nativeAdView;

    private AdColonyNativeBanner() {
    }

    public static AdColonyNativeBanner getInstance() {
        return instance;
    }

    @Override
    public void init(AdData data) {
        if (loading && data != null) {
            return;
        }

        super.init(data);
        if (!canLoad()) {
            return;
        }

        // If adId does not split into exactly two parts, zoneId keeps its previous value.
        String[] ids = adData.adId.split("_");
        if (ids.length == 2) {
            zoneId = ids[1];
            if (!AdSdkState.adColonyInitialized) {
                AdColonyInitializer.configure();
            }
        }

        try {
            AdColonyAdSize size;
            if (AdConfig.get().sizeMode == 0) {
                // Size mode 0 gives a fixed 320x50 dp box; at density 2.0 that is 640x100 pixels.
                size = new AdColonyAdSize((int) (320 * AdSize.density), (int) (50 * AdSize.density));
            } else if (AdSize.adSize == AdSize.SizeType.ADSIZE_UNIT_728) {
                // -1: full width
                size = new AdColonyAdSize(-1, (int) (90 * AdSize.density));
            } else {
                // Any other size type falls back to full width by 50 dp.
                size = new AdColonyAdSize(-1, (int) (50 * AdSize.density));
            }

            adListener.onAdStartLoad(adData);

            AdColony.requestNativeAdView(zoneId, listener, size);
        } catch (Exception e) {
            adListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
            // close runs only when a view existed.
            close();
        }
    }

    @Override
    public void onPause(Activity ac) {
        super.onPause(ac);
        if (nativeAdView != null) {
            nativeAdView.pause();
        }
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);
        if (nativeAdView != null) {
            nativeAdView.resume();
        }
    }

    @Override
    public View getView() {
        // Because ready is cleared here, a second getView before the next fill still returns the
        // view, but isReady reports false.
        ready = false;
        return nativeAdView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "adcolony";
    }
}
