/*
 * Adapts Tapjoy video placements to AdNetworkBase through one shared instance. load parses the app
 * key and placement name from the ad id, then either connects the SDK or, if it is already
 * connected, goes straight to loadVideo. After a successful connect, TapjoyConnectListener calls
 * loadVideo. The placement and video listener classes set the loading and loaded flags and fire
 * the callbacks, so isReady reflects their latest events.
 */
package co.garrivik.oper.nads.tapjoy;

import android.text.TextUtils;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.nads.adapter.AdNetworkBase;
import co.garrivik.oper.plugin.PluginContext;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyVideoAd extends AdNetworkBase {

    private TJPlacement placement;
    private String placementName = "";
    private String appKey = "";

    private static TapjoyVideoAd instance = null;

    /**
     * The instance is created on the first call and then shared, so the placement and the parsed
     * ids persist across loads.
     */
    public static TapjoyVideoAd getInstance() {
        if (instance == null) {
            instance = new TapjoyVideoAd();
        }
        return instance;
    }

    private TapjoyVideoAd() {
    }

    @Override
    public void load() {
        adUnitId = ad.adId;
        // adId holds "appKey||placementName"
        if (!TextUtils.isEmpty(adUnitId)) {
            // For example, "K||P" gives appKey K and placementName P; an id without "||" leaves
            // both fields at their previous values, which are empty on first use.
            String[] ids = adUnitId.split("\\|\\|");
            if (ids.length >= 2) {
                appKey = ids[0];
                placementName = ids[1];
            }
        } else {
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo adData.adId is empty --");
        }
        // Parsing never stops the flow: an empty or unsplit id still reaches connect or loadVideo.
        if (!Tapjoy.isConnected()) {
            connect();
        } else {
            loadVideo();
        }
    }


    public void connect() {
        callback.onAdCreated(ad);
        if (AdLog.isEnabled())
            AdLog.log("TapjoyVideo initAd --");
        // With no key or placement no connect is attempted and no error is reported, so the caller
        // sees only onAdCreated.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementName)) {
            if (AdLog.isEnabled())
                AdLog.log("TapjoyVideo tapjoyAppKey or placementName is empty --");
            return;
        }
        Tapjoy.setActivity(PluginContext.activity);
        Hashtable<String, String> connectFlags = new Hashtable<>();
        // The SDK's logging option follows AdLog's switch.
        if (AdLog.isEnabled()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }
        Tapjoy.connect(PluginContext.activity, appKey, connectFlags, new TapjoyConnectListener(this));
    }

    final void loadVideo() {
        try {
            // The placement is built only once and then reused; later loads only request fresh
            // content on it.
            if (placement == null) {
                try {
                    if (AdLog.isEnabled())
                        AdLog.log("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
                    placement = Tapjoy.getPlacement(placementName, new TapjoyPlacementListener(this));
                } catch (Exception e) {
                    callback.onAdError(ad, "TapjoyVideo create videoPlacement error!", e);
                }
                placement.setVideoListener(createVideoListener());
            }
            placement.requestContent();
            // onAdRequested is sent only after requestContent returns without throwing; any
            // exception in this method is reported as a load error instead.
            callback.onAdRequested(ad);
        } catch (Exception e) {
            callback.onAdError(ad, "TapjoyVideo load ad Error!", e);
        }
    }

    private TJPlacementVideoListener createVideoListener() {
        return new TapjoyVideoListener(this);
    }

    @Override
    public void show(String page) {
        try {
            // Without a placement, nothing is shown and no callback fires.
            if (placement != null) {
                ad.page = page;
                placement.showContent();
                if (AdLog.isEnabled()) AdLog.log("TapjoyVideo showVideo");
            }
        } catch (Exception e) {
            callback.onAdError(ad, "show Video error!", e);
        }
    }

    @Override
    public boolean isReady() {
        // loaded is set by onContentReady and cleared on show or dismiss.
        return loaded;
    }

    @Override
    public String getName() {
        return "tapjoy";
    }
}
