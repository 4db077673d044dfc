/*
 * Interstitial adapter over the static IronSource API, with load results arriving through
 * IronSourceInterstitialListener. load registers that listener on the first call and asks the SDK
 * to load. isReady asks the SDK directly instead of reading the loaded flag. show records the page
 * and plays whatever interstitial the SDK has ready.
 */
package co.garrivik.oper.nads.adapter.ironsource;

import co.garrivik.oper.nads.adapter.InterstitialAdBase;
import co.garrivik.oper.util.AdLog;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitial extends InterstitialAdBase {

    private static IronSourceInterstitial instance = null;
    private InterstitialListener listener = null;

    private IronSourceInterstitial() {
    }

    public static IronSourceInterstitial getInstance() {
        if (instance == null) {
            instance = new IronSourceInterstitial();
        }
        return instance;
    }

    @Override
    public void load() {
        try {
            // The listener is set once through a static SDK call, and later loads reuse it.
            if (listener == null){
                listener = createListener();
                IronSource.setInterstitialListener(listener);
            }
            IronSource.loadInterstitial();
            // onAdRequested is sent only after loadInterstitial returns; if either call throws,
            // the exception is logged and no request is reported.
            callback.onAdRequested(ad);
        } catch (Exception e) {
            AdLog.error("IronSource interstitial loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        try {
            // An SDK exception is logged and counts as not ready.
            ready = IronSource.isInterstitialReady();
        } catch (Exception e) {
            AdLog.error("IronSource interstitial ready error", e);
        }
        return ready;
    }

    @Override
    public String getName() {

        return "ironsource";
    }

    public InterstitialListener createListener() {
        return new IronSourceInterstitialListener(this);
    }

    @Override
    public void show(String page) {

        try {
            // The page is set before showing, so listener callbacks report the ad with this page.
            ad.page = page;
            IronSource.showInterstitial();

        } catch (Exception e) {
            AdLog.error("IronSource interstitial show error", e);
        }

    }
}
