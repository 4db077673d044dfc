/*
 * Native adapter that loads a batch of native ads with 320x200 creatives from MntLib and renders
 * one ad per show call. BatmobiNativeListener stores the returned MntNative and sets loaded. show
 * takes an ad from nextAd and inflates the native layout. It fills in the icon, media, title, body
 * and call-to-action, registers the ad layout with MntNative, and swaps the result into the
 * container. adIndex is the cursor shared between show calls, and it outlives each batch.
 */
package co.garrivik.oper.nads.adapter.batmobi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.nads.adapter.NativeAdBase;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.util.ImageLoader;

import com.mnt.Ad;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;

/**
 * Native adapter for the Mnt SDK. It renders one ad from the loaded batch into the container,
 * using the garrivik_native_2 layout.
 */
public class BatmobiNative extends NativeAdBase {
    /**
     * Lazily created shared adapter, so nativeAd, builder and adIndex persist from one load to the
     * next.
     */
    private static BatmobiNative instance = null;
    /**
     * Set by BatmobiNativeListener; it holds the batch that nextAd reads and registers views for
     * registerAdView.
     */
    MntNative nativeAd;
    private MntBuild.Builder builder;
    /**
     * This starting value is outside a batch's range, so nextAd starts from the batch's last ad.
     */
    private int adIndex = 5;
    private String placementId;

    private BatmobiNative() {
    }

    public static BatmobiNative getInstance() {
        if (instance == null) {
            instance = new BatmobiNative();
        }
        return instance;
    }

    @Override
    public void load() {
        adUnitId = ad.adId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // The id needs exactly three underscore-separated parts; the placement is what follows
            // the first underscore, so "a_b_c" gives "b_c".
            String[] items = adUnitId.split("_");
            if (items.length != 3) {
                return;
            }
            placementId = adUnitId.substring(adUnitId.indexOf("_") + 1);
        }
        try {
            // Made once, with the 320x200 creative requested, which is the size show reads media
            // from; onAdCreated fires only on this first load.
            if (builder == null) {
                builder = new MntBuild.Builder(PluginContext.context, placementId, MntAdType.NATIVE.getType(), createListener());
                builder.setCreatives(Ad.AD_CREATIVE_SIZE_320X200);
                callback.onAdCreated(ad);
            }

            MntLib.load(builder.build());
            callback.onAdRequested(ad);
        } catch (Exception e) {
            AdLog.error("loadAd error", e);
        }
    }

    @Override
    public void pause() {
        // NO support
    }

    @Override
    public void resume() {
        // No support
    }

    @Override
    public void destroy() {
        // No support
    }

    private IAdListener createListener() {
        return new BatmobiNativeListener(this);
    }

    @Override
    public void show(String page) {

        try {

            // nextAd returns null when nothing has loaded or the batch is empty; show then does
            // nothing and sends no callback.
            Ad mntAd = nextAd();

            if (mntAd != null) {


                ad.page = page;

                // A null inflater also skips showing, with no callback.
                LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (inflater != null) {

                    ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.garrivik_native_2, null);


                    View adLayout = viewGroup.findViewById(R.id.garrivik_adLayout);


                    // The root gets centred params sized adWidth by adHeight before it is added;
                    // addView keeps params already set on a child, converting them if the
                    // container needs another type.
                    RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

                    bParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    viewGroup.setLayoutParams(bParams);


                    ImageView icon = viewGroup.findViewById(R.id.garrivik_nativeAdIcon);
                    ImageView media = viewGroup.findViewById(R.id.garrivik_nativeAdMedia);
                    TextView nativeAdTitle = viewGroup.findViewById(R.id.garrivik_nativeAdTitle);
                    TextView nativeAdBody = viewGroup.findViewById(R.id.garrivik_nativeAdDesc);
                    TextView nativeAdCallToAction = viewGroup.findViewById(R.id.garrivik_nativeAdCallToAction);

                    String adCallToAction = mntAd.getAdCallToAction();
                    String name = mntAd.getName();
                    String desc = mntAd.getDescription();

                    String iconUrl = mntAd.getIcon();
                    String mediaUrl = null;
                    // Media is the first 320x200 creative, if the ad has any; otherwise the media
                    // view gets no image.
                    if (mntAd.getCreatives(Ad.AD_CREATIVE_SIZE_320X200).size() > 0) {
                        mediaUrl = (String) mntAd.getCreatives(Ad.AD_CREATIVE_SIZE_320X200).get(0);
                    }

                    // Images load through ImageLoader only when a URL exists; the texts are set as
                    // returned, and TextView shows null as empty.
                    if (iconUrl != null) {
                        ImageLoader.getInstance().load(iconUrl, icon);
                    }

                    if (mediaUrl != null) {
                        ImageLoader.getInstance().load(mediaUrl, media);
                    }

                    nativeAdCallToAction.setText(adCallToAction);

                    nativeAdTitle.setText(name);

                    nativeAdBody.setText(desc);

                    // Without a container the views are filled but not attached and onAdShown is
                    // not sent, even though nextAd has already moved the cursor.
                    if (container != null) {

                        // The ad layout is registered with MntNative before it is attached;
                        // removing the container's old views leaves only this ad in it.
                        registerAdView(adLayout, mntAd);

                        container.removeAllViews();

                        container.addView(viewGroup);

                        callback.onAdShown(ad);

                    }
                }
            }


        } catch (Exception e) {
            AdLog.error("bindView error", e);
        }

    }

    /**
     * Delegates to the loaded MntNative, so nativeAd must be non-null; show only gets here after
     * nextAd has found it set.
     */
    public void registerAdView(View view, Ad ad) {
        nativeAd.registerView(view, ad);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "batmobi";
    }

    /**
     * Returns the ads of a batch from its last to its first, one a call; an index outside the
     * batch starts it again from the last. With 3 ads the third call leaves adIndex at -1, which
     * clears loaded.
     */
    public Ad nextAd() {
        Ad ad = null;
        if (nativeAd != null) {
            Ad next;
            try {
                // Resets the cursor to the last ad whenever it is out of range. This covers the
                // starting 5, a spent batch at -1, and a new batch smaller than the old index: a
                // new batch of 3 with adIndex 5 starts at 2.
                if (adIndex < 0 || adIndex >= nativeAd.getAds().size()) {
                    adIndex = nativeAd.getAds().size() - 1;
                }
                // An empty batch makes the index -1, and no ad is returned.
                if (adIndex > -1) {
                    next = (Ad) nativeAd.getAds().get(adIndex);
                } else {
                    next = null;
                }
            } catch (Exception e) {
                // Errors reading the batch are logged and treated as no ad.
                AdLog.error("create batmobi native ads error", e);
                next = null;
            }

            if (next != null) {
                // The cursor moves only when an ad is handed out. Once it drops below zero,
                // isReady reports false until a new batch loads, but the next call still wraps to
                // the current batch's last ad.
                adIndex--;
                if (adIndex < 0) {
                    try {
                        loaded = false;

                    } catch (Exception e) {
                        AdLog.error("load batmobi native ads error", e);
                    }

                }
                ad = next;
            }
        }
        return ad;

    }
}
