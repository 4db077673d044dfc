/*
 * Receives each adapter event, through its AdListener2 methods or the public AdListener ones that
 * forward into them. It writes a trace when logging is on, updates the state shared through
 * AdManager and the control singletons, and then calls the app's listener. Each type's list in
 * manager.failAds gains an ad on a failed load and loses it on the next successful one.
 */
package co.garrivik.oper.nads;

import java.util.List;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.control.AdCacheManager;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.control.AdMutexManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.nads.listener.AdListener2;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.util.AdLog;

/**
 * The pipeline's one dispatcher: records what adapters report (load time, failures for the
 * retry rule, impressions, last show time, the full-screen mutex), hands the events on to the
 * app's listener and loads again after a close or a failure. It also takes the public
 * AdListener callbacks that the older AdColony adapters call.
 */
public class AdEventListener extends AdListener implements AdListener2 {
    /**
     * The owning AdManager, source of adapterOf, failAds, handler and loadAds for every event.
     */
    private final AdManager manager;
    /** The app's listener, set through SDKAgent.setAdListener. */
    public AdListener listener = new AdListener() {
    };

    AdEventListener(AdManager manager) {
        this.manager = manager;
    }

    private void trace(String event, AdBase ad, String msg) {
        // ad must be non-null while logging is on; a null message is logged as empty.
        if (AdLog.isEnabled()) {
            AdLog.log("NGAds_AdEventListener", event, ad.name, ad.type, ad.page, msg == null ? "" : msg);
        }
    }

    @Override
    public void onAdCreated(AdBase ad) {
        trace("onAdCreated", ad, null);
    }

    @Override
    public void onAdRequested(AdBase ad) {
        trace("onAdRequested", ad, null);
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        trace("onAdLoaded", ad, null);
        // With no adapter found, only the load time is skipped; the failure list and the type's
        // retry count are still cleared.
        AdAdapter adapter = manager.adapterOf(ad);
        if (adapter != null) {
            adapter.loadedTime = System.currentTimeMillis();
        }
        List<AdBase> failed = manager.failAds.get(ad.type);
        if (failed != null) {
            failed.remove(ad);
        }
        // The retry count is kept per type, so one network's fill resets it for every network of
        // that type.
        AdCacheManager.getInstance().resetReTryTimes(ad.type);
        listener.onAdLoadSucceeded(ad);
    }

    @Override
    public void onAdLoadFailed(AdBase ad) {
        trace("onAdLoadFailed", ad, null);
        failed(ad);
        listener.onAdNoFound(ad);
        reload(ad);
    }

    @Override
    public void onAdError(AdBase ad, String msg, Exception e) {
        trace("onAdError", ad, msg);
        AdAdapter adapter = manager.adapterOf(ad);
        // An error counts as a failed load, with failure record and reload, only when the ad has
        // an adapter that is not ready; otherwise it only reaches the app.
        boolean wasLoading = adapter != null && !adapter.isReady();
        if (wasLoading) {
            failed(ad);
        }
        listener.onAdError(ad, msg, e);
        if (wasLoading) {
            reload(ad);
        }
    }

    private void failed(AdBase ad) {
        List<AdBase> failed = manager.failAds.get(ad.type);
        // A type without a list is skipped, and an ad already listed, as containsAd judges, is not
        // added twice.
        if (failed != null && !AdCacheManager.getInstance().containsAd(failed, ad)) {
            failed.add(ad);
        }
    }

    /** Loads the type again once the adapter's callback has returned and its own state is set. */
    private void reload(final AdBase ad) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // The ad's adapter may be gone by the time the post runs; then nothing loads.
                if (manager.adapterOf(ad) != null) {
                    manager.loadAds(ad.type);
                }
            }
        });
    }

    @Override
    public void onAdStarted(AdBase ad) {
        trace("onAdStarted", ad, null);
    }

    @Override
    public void onAdShown(AdBase ad) {
        trace("onAdShown", ad, null);
        if (ad instanceof AdData2) {
            ((AdData2) ad).current_impressions.had_impressions++;
        }
        AdSettings.getInstance().lastShowTimes.put(ad.type, System.currentTimeMillis());
        AdCtrlManager.getInstance().resetPageRecord(ad.type, ad.page);
        // Only video and interstitial take the full-screen mutex; banner and native shows leave it
        // alone.
        if ("video".equals(ad.type) || "interstitial".equals(ad.type)) {
            AdMutexManager.getInstance().showing = ad;
        }
        listener.onAdShow(ad);
    }

    @Override
    public void onAdClicked(AdBase ad) {
        trace("onAdClicked", ad, null);
        listener.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(AdBase ad) {
        trace("onAdClosed", ad, null);
        // Compared by reference: a close clears the mutex only when this very ad holds it.
        if (AdMutexManager.getInstance().showing == ad) {
            AdMutexManager.getInstance().showing = null;
        }
        listener.onAdClosed(ad);
        reload(ad);
    }

    @Override
    public void onAdCompleted(AdBase ad) {
        trace("onAdCompleted", ad, null);
    }

    @Override
    public void onAdRewarded(AdBase ad) {
        trace("onAdRewarded", ad, null);
        listener.onRewarded(ad);
    }

    // the public AdListener's callbacks, as the AdColony adapters call them

    @Override
    public void onAdInit(AdBase ad, String adId) {
        onAdCreated(ad);
    }

    @Override
    public void onAdStartLoad(AdBase ad) {
        onAdRequested(ad);
    }

    @Override
    public void onAdLoadSucceeded(AdBase ad, AdAdapter adapter) {
        // The adapter argument is dropped; onAdLoaded looks the adapter up again through manager.
        onAdLoaded(ad);
    }

    @Override
    public void onAdNoFound(AdBase ad) {
        // An AdColony no-fill is handled as a load failure, with the same failure record and
        // reload.
        onAdLoadFailed(ad);
    }

    @Override
    public void onAdShow(AdBase ad) {
        onAdShown(ad);
    }

    @Override
    public void onRewarded(AdBase ad) {
        onAdRewarded(ad);
    }
}
