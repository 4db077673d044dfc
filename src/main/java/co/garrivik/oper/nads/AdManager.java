/*
 * Keeps the ad adapters in a two-level SparseArray, keyed first by the hash of the ad type and
 * then by the hash of the network name, and drives loading through them. onConfigLoaded runs on
 * the main thread: it applies the cached config text, rebuilds the registry (self ads first, then
 * one adapter per configured entry) and calls loadAds for each type that still has entries.
 * loadAds asks AdCacheManager which entries to load, passing that type's failAds list. It then
 * gives each chosen adapter its entry and the shared eventListener, sets loading and calls load().
 * adapterOf finds an entry's adapter with the same two keys.
 */
package co.garrivik.oper.nads;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import co.garrivik.oper.ads.adcolony.AdColonyInterstitialManager;
import co.garrivik.oper.ads.adcolony.AdColonyNativeBanner;
import co.garrivik.oper.ads.adcolony.AdColonyNativeManager;
import co.garrivik.oper.ads.adcolony.AdColonyVideoManager;
import co.garrivik.oper.ads.common.AdSlot;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiBanner;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiInit;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiInterstitial;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiNative;
import co.garrivik.oper.nads.adapter.inneractive.InneractiveVideo;
import co.garrivik.oper.nads.adapter.ironsource.IronSourceInit;
import co.garrivik.oper.nads.adapter.ironsource.IronSourceInterstitial;
import co.garrivik.oper.nads.adapter.ironsource.IronSourceRewardedVideo;
import co.garrivik.oper.nads.adapter.self.SelfInterstitialAd;
import co.garrivik.oper.nads.adapter.self.SelfNativeAd;
import co.garrivik.oper.nads.control.AdCacheManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.nads.tapjoy.TapjoyVideoAd;
import co.garrivik.oper.nads.unityads.UnityInterstitialAd;
import co.garrivik.oper.nads.unityads.UnityVideoAd;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.task.manager.TaskHelper;

/**
 * Holds the adapters the config names (type hash -> name hash -> adapter) and the self ads (at
 * AdSlot.SELF_AD), loads what AdCacheManager chooses, and owns the one event dispatcher.
 */
public class AdManager {
    /**
     * Eager singleton, so eventListener is bound to this one instance before any adapter can ask
     * for it.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * The outer key is type.hashCode(); the inner key is name.hashCode(), or AdSlot.SELF_AD for
     * the self ads. register replaces whatever was stored under the same pair.
     */
    public final SparseArray<SparseArray<AdAdapter>> adapters = new SparseArray<>();
    /**
     * One dispatcher for every adapter: loadAds hands it to each adapter it loads, and the self
     * ads take it in their constructors.
     */
    public final AdEventListener eventListener = new AdEventListener(this);
    /** Per type, the ads whose last load failed (the retry rule's list). */
    final HashMap<String, List<AdBase>> failAds = new HashMap<>();
    /**
     * Bound to the main looper, so the config is applied and the adapters are created on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Applies the cached config on the main thread, creates the adapters it names and starts
     * loading every type.
     */
    public void onConfigLoaded() {
        // Posted rather than run inline, so the caller's thread does not matter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdSettings settings = AdSettings.getInstance();
                // Falls back to "{}" when nothing is cached. That text parses to an empty config,
                // which leaves adDatas empty, so only the two self ads get registered.
                settings.apply(PluginConfig.storage.getString("LAST_AD_CONFIG_DATA", "{}"));
                // Clearing drops the registrations of networks the new config no longer names; the
                // adapter singletons themselves live on.
                adapters.clear();
                register("interstitial", AdSlot.SELF_AD, SelfInterstitialAd.getInstance());
                register("native", AdSlot.SELF_AD, SelfNativeAd.getInstance());
                for (int i = 0; i < settings.adDatas.size(); i++) {
                    ArrayList<AdData2> ads = settings.adDatas.valueAt(i);
                    // Walks a copy because entries without an adapter are removed from the live
                    // list inside the loop, which would make a for-each over it throw
                    // ConcurrentModificationException.
                    for (AdData2 ad : new ArrayList<>(ads)) {
                        // createAdapter keys on "name/type". For example, "unity/video" gives
                        // UnityVideoAd, while "unity/banner" gives null, so that entry is dropped
                        // below.
                        AdAdapter adapter = createAdapter(ad);
                        if (adapter == null) {
                            // every configured name must have an adapter (AdCtrlManager relies on it)
                            ads.remove(ad);
                            continue;
                        }
                        // an adapter holding the same entry of an earlier config takes this one, page kept
                        if (ad.isSameOne(adapter.ad)) {
                            ad.page = adapter.ad.page;
                            adapter.ad = ad;
                        }
                        // The same entry list was already applied to AdSettings, so the registry
                        // and adDatas agree on which names exist for this type.
                        register(ad.type, ad.name.hashCode(), adapter);
                    }
                    // apply groups entries by type hash, so the first entry's type names the whole
                    // list. A list emptied by the removals above is not loaded. Clearing the fail
                    // list and the retry count gives each type a fresh start under the new config.
                    if (!ads.isEmpty()) {
                        failAds.remove(ads.get(0).type);
                        AdCacheManager.getInstance().resetReTryTimes(ads.get(0).type);
                        loadAds(ads.get(0).type);
                    }
                }
                // Runs after every type is handled; per the self ads' own comments, the task
                // refresh is what brings their images.
                TaskHelper.getInstance().scheduleRefresh();
            }
        });
    }

    /**
     * The inner array for a type is created on first use.
     */
    public void register(String type, int key, AdAdapter adapter) {
        if (adapters.get(type.hashCode()) == null) {
            adapters.put(type.hashCode(), new SparseArray<AdAdapter>());
        }
        adapters.get(type.hashCode()).put(key, adapter);
    }

    /**
     * Some cases start the network's SDK before returning its singleton: the ironsource cases pass
     * the entry's adId, and the batmobi cases take no argument. Any name/type pair not listed
     * returns null.
     */
    private AdAdapter createAdapter(AdData2 ad) {
        String key = ad.name + "/" + ad.type;
        switch (key) {
            case "tapjoy/video":
                return TapjoyVideoAd.getInstance();
            case "unity/video":
                return UnityVideoAd.getInstance();
            case "unity/interstitial":
                return UnityInterstitialAd.getInstance();
            case "inneractive/video":
                return InneractiveVideo.getInstance();
            case "ironsource/video":
                IronSourceInit.init(ad.adId);
                return IronSourceRewardedVideo.getInstance();
            case "ironsource/interstitial":
                IronSourceInit.init(ad.adId);
                return IronSourceInterstitial.getInstance();
            case "batmobi/banner":
                BatmobiInit.init();
                return BatmobiBanner.getInstance();
            case "batmobi/interstitial":
                BatmobiInit.init();
                return BatmobiInterstitial.getInstance();
            case "batmobi/native":
                BatmobiInit.init();
                return BatmobiNative.getInstance();
            case "adcolony/interstitial":
                return AdColonyInterstitialManager.getInstance();
            case "adcolony/video":
                return AdColonyVideoManager.getInstance();
            case "adcolony/native":
                return AdColonyNativeManager.getInstance();
            case "adcolony/banner":
                return AdColonyNativeBanner.getInstance();
            default:
                return null;
        }
    }

    /**
     * Loads the ads AdCacheManager chooses for the type: each adapter gets its ad, the
     * dispatcher and loading set, then load().
     */
    public void loadAds(String type) {
        // A type with no registered adapters loads nothing.
        SparseArray<AdAdapter> byName = adapters.get(type.hashCode());
        if (byName == null) {
            return;
        }
        // Makes sure a list exists, so AdCacheManager always receives one; the same list object
        // stays in place for this type across calls.
        if (!failAds.containsKey(type)) {
            failAds.put(type, new ArrayList<AdBase>());
        }
        List<AdData2> ads = AdCacheManager.getInstance().getAvailableAds(type, failAds.get(type));
        // A null answer from AdCacheManager means there is nothing to load this round.
        if (ads == null) {
            return;
        }
        for (AdData2 ad : new ArrayList<>(ads)) {
            AdAdapter adapter = byName.get(ad.name.hashCode());
            // The adapter reports about the entry set here, so it must be set before load().
            adapter.ad = ad;
            adapter.callback = eventListener;
            // Set before load() so that a load which fails at once can clear it again, as
            // InneractiveVideo's catch block does.
            adapter.loading = true;
            adapter.load();
        }
    }

    AdAdapter adapterOf(AdBase ad) {
        // Returns null for a null entry, a null type or an unknown type; the inner lookup may also
        // come back null.
        SparseArray<AdAdapter> byName = ad == null || ad.type == null ? null : adapters.get(ad.type.hashCode());
        return byName == null ? null : byName.get(ad.name.hashCode());
    }
}
