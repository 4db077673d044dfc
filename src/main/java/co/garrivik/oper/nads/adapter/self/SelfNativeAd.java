/*
 * Shows one of today's tasks as a native ad inside the container the caller set. It uses
 * SelfInterstitialAd's task search and image cache with the "native" image, inflates
 * garrivik_native_2 and fills in the image, the title and "+" followed by the reward coins. It
 * then replaces the container's views and reports the ad shown. load fetches nothing; readiness is
 * whether such a task exists right now.
 */
package co.garrivik.oper.nads.adapter.self;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.AdSlot;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.NativeAdBase;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.util.TaskUtil;

/**
 * The self ad's native: one of today's tasks with a preloaded promote image, in the
 * garrivik_native_2 layout; a click opens the task's target like the offer wall.
 */
public class SelfNativeAd extends NativeAdBase {
    private static final SelfNativeAd INSTANCE = new SelfNativeAd();

    /**
     * Like the interstitial, it carries its own SELF_AD_NAME entry and the shared dispatcher from
     * construction.
     */
    private SelfNativeAd() {
        ad = new AdData2(AdSlot.SELF_AD_NAME, "native");
        callback = AdManager.getInstance().eventListener;
    }

    public static SelfNativeAd getInstance() {
        return INSTANCE;
    }

    /** The images come with the task refresh. */
    @Override
    public void load() {
        loading = false;
    }

    @Override
    public boolean isReady() {
        return SelfInterstitialAd.findTask("native") != null;
    }

    @Override
    public void show(String page) {
        Task task = SelfInterstitialAd.findTask("native");
        // No matching task, or no container set by the caller, means nothing is shown and no
        // callback is made.
        if (task == null || container == null) {
            return;
        }
        ad.page = page;
        ViewGroup view = (ViewGroup) LayoutInflater.from(PluginContext.context).inflate(R.layout.garrivik_native_2, null);
        // Sized to the adWidth by adHeight the caller set and centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        ((ImageView) view.findViewById(R.id.garrivik_nativeAdMedia)).setImageBitmap(SelfInterstitialAd.bitmapOf(task, "native"));
        ((TextView) view.findViewById(R.id.garrivik_nativeAdTitle)).setText(task.getTaskContent().getTitle());
        ((TextView) view.findViewById(R.id.garrivik_nativeAdCallToAction)).setText("+" + TaskUtil.rewardCoins(task));
        // Passing a null dialog means the click only reports and opens the task; the view is left
        // in place.
        view.findViewById(R.id.garrivik_adLayout).setOnClickListener(SelfInterstitialAd.opener((AdData2) ad, task, null));
        // Clears the container first, so it holds one ad view at a time.
        container.removeAllViews();
        container.addView(view);
        // Only shown is reported; this adapter raises no close event.
        callback.onAdShown(ad);
    }

    @Override
    public String getName() {
        return AdSlot.SELF_AD_NAME;
    }
}
