package co.garrivik.oper.ads.adapter;

import android.text.TextUtils;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ads.model.AdData;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.BannerAdBase;

/**
 * Base of the older (AdColony) native banner managers, joined into the nads pipeline;
 * the pipeline places the view getView() hands out. The pipeline's
 * load() becomes init(ad); events go to the pipeline's one dispatcher.
 */
public abstract class NativeBannerAdapter extends BannerAdBase {
    public AdData adData;
    /**
     * Events reach the dispatcher first, then the app's listener.
     */
    public AdListener adListener = AdManager.getInstance().eventListener;
    public boolean ready;

    /** Takes the data to load (null keeps the current one) and marks loading when it can load. */
    public void init(AdData data) {
        if (data != null) {
            adData = data;
            // ad mirrors adData, so load() can pass it back to init.
            ad = data;
        }
        // Stays false without data or with an empty adId.
        loading = canLoad();
    }

    public boolean canLoad() {
        return adData != null && !TextUtils.isEmpty(adData.adId);
    }

    /** After a no-fill: neither ready nor loading, so the pipeline may choose it again. */
    public void reset() {
        ready = false;
        loading = false;
    }

    /**
     * Clears only ready; loading is left as it is, unlike reset.
     */
    public void close() {
        ready = false;
    }

    /** Clears the loading flag that the pipeline set, so the managers' in-flight guard lets it pass. */
    @Override
    public void load() {
        loading = false;
        init((AdData) ad);
    }
}
