/*
 * Rewarded-video adapter over the static IronSource API. load makes no request itself: it reports
 * one and registers an IronSourceRewardedListener on the first call. Availability then arrives
 * through that listener. isReady asks the SDK, and show records the page and plays the available
 * video.
 */
package co.garrivik.oper.nads.adapter.ironsource;

import co.garrivik.oper.nads.adapter.AdNetworkBase;
import co.garrivik.oper.util.AdLog;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardedVideo extends AdNetworkBase {
    private static IronSourceRewardedVideo instance = null;
    private RewardedVideoListener listener;

    private IronSourceRewardedVideo() {
    }

    public static IronSourceRewardedVideo getInstance() {
        if (instance == null) {
            instance = new IronSourceRewardedVideo();
        }
        return instance;
    }

    @Override
    public void load() {
        try {
            // onAdRequested fires on every load, before the listener check; only the first call
            // registers the listener.
            callback.onAdRequested(ad);
            if (listener == null){
                listener = createListener();
                IronSource.setRewardedVideoListener(listener);
            }
        } catch (Exception e) {
            AdLog.error("IronSource video loadAd error", e);
        }
    }

    private RewardedVideoListener createListener() {
        return new IronSourceRewardedListener(this);
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        try {
            // Exceptions from the SDK are logged and count as not ready.
            ready = IronSource.isRewardedVideoAvailable();
        } catch (Exception e) {
            AdLog.error("IronSource video ready error", e);
        }
        return ready;
    }

    @Override
    public String getName() {

        return "ironsource";
    }


    @Override
    public void show(String page) {
        try {
            // The page is stored on the ad first, so later listener events carry it.
            ad.page = page;
            IronSource.showRewardedVideo();

        } catch (Exception e) {
            AdLog.error("IronSource video show error", e);
        }
    }
}
