/*
 * Drives each AdColony manager through the ad pipeline under Robolectric. A served config has one
 * adcolony entry, and AdColony.noFill makes the first request come back with no fill. The retry
 * fills, the ad is shown, and the app's listener records the events. setUp resets the SDK flag and
 * the four singleton managers so one test's state does not carry into the next. Further tests
 * cover falling back to another network on no fill and removing the native view when the activity
 * is destroyed.
 */
package co.garrivik.oper.ads.adcolony;

import static co.garrivik.oper.nads.PipelineSupport.ad;
import static co.garrivik.oper.nads.PipelineSupport.await;
import static co.garrivik.oper.nads.PipelineSupport.config;
import static co.garrivik.oper.nads.PipelineSupport.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.ads.common.AdSdkState;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.PipelineSupport;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiBanner;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.plugin.PluginConfig;

import com.unity3d.android.UnityHost;

/**
 * Each AdColony manager through the pipeline: its first request is not filled (reset, so the
 * pipeline loads it again), then it fills, is chosen, shown, and its events reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AdColonyPipelineTest {
    /** The app's listener; the first no-fill lets the next request fill. */
    private final PipelineSupport.Recorder app = new PipelineSupport.Recorder() {
        // Clearing noFill on the first no-fill event is what lets the pipeline's next request for
        // the same entry fill.
        @Override
        public void onAdNoFound(AdBase ad) {
            super.onAdNoFound(ad);
            AdColony.noFill = false;
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        PluginConfig.settings.put("adcolonyAppId", "app_test");
        // These four zone ids are the keys the tests later look up in AdColony.interstitials and
        // AdColony.nativeAdViews.
        PluginConfig.settings.put("adcolonyZoneId", "vz1,iz1,nz1,bz1");
        // Cleared so this test's SDK start configures AdColony again; assertEvents counts exactly
        // one "configured" log.
        AdSdkState.adColonyInitialized = false;
        AdColonyVideoManager.getInstance().reset();
        AdColonyInterstitialManager.getInstance().reset();
        AdColonyNativeManager.getInstance().reset();
        AdColonyNativeBanner.getInstance().reset();
        SDKAgent.setAdListener(app);
    }

    @After
    public void tearDown() {
        // Leaves the flag off, whatever path the test took.
        AdColony.noFill = false;
    }

    /** Serves one adcolony entry; the first request gets no fill, the pipeline's retry fills. */
    private void load(final String type, String adId, AdAdapter manager) throws Exception {
        // Set before the config is fetched so the very first request comes back empty.
        AdColony.noFill = true;
        activity = fetch(config(ad("adcolony", type, adId), ""));
        // The wait ends once the pipeline returns an adapter for the type on the "pause" page. By
        // then both the no-fill and the later load must be recorded.
        await(() -> AdCtrlManager.getInstance().getAdAdapter(type, "pause") != null);
        assertTrue(app.events.toString(), app.events.contains("nofill:adcolony"));
        assertTrue(app.events.toString(), app.events.contains("loaded:adcolony"));
        assertSame(manager, AdCtrlManager.getInstance().getAdAdapter(type, "pause"));
    }

    private void assertEvents(String... events) {
        for (String e : events) {
            assertTrue(app.events.toString(), app.events.contains(e + ":adcolony"));
        }
        long configured = ShadowLog.getLogsForTag("AdColony").stream()
                .filter(l -> l.msg.startsWith("configured")).count();
        // After a no-fill and a reload, the SDK must still have been configured once, not once per
        // request.
        assertEquals("SDK configured once", 1, configured);
    }

    @Test
    public void video() throws Exception {
        load("video", "adc_vz1", AdColonyVideoManager.getInstance());
        SDKAgent.showVideo("pause");
        AdColonyInterstitial shown = AdColony.interstitials.get("vz1");
        // The click is sent straight through the listener of the interstitial AdColony kept for
        // zone vz1.
        shown.listener.onClicked(shown);
        await(() -> app.events.contains("closed:adcolony"));
        // Only the video reports rewarded; the interstitial test checks that it is absent.
        assertEvents("shown", "rewarded", "clicked", "closed");
    }

    @Test
    public void interstitial() throws Exception {
        load("interstitial", "adc_iz1", AdColonyInterstitialManager.getInstance());
        SDKAgent.showInterstitial("pause");
        AdColonyInterstitial shown = AdColony.interstitials.get("iz1");
        shown.listener.onClicked(shown);
        await(() -> app.events.contains("closed:adcolony"));
        assertEvents("shown", "clicked", "closed");
        assertFalse(app.events.contains("rewarded:adcolony"));
    }

    @Test
    public void nativeAd() throws Exception {
        load("native", "adc_nz1", AdColonyNativeManager.getInstance());
        // The 250 passed here must reach the native view's layout height, and the container must
        // be attached to a parent.
        SDKAgent.showNative(activity, 300, 250, 0, 0, "pause");
        View view = AdColonyNativeManager.getInstance().container.getChildAt(0);
        assertTrue(view instanceof AdColonyNativeAdView);
        assertNotNull(AdColonyNativeManager.getInstance().container.getParent());
        assertEquals(250, view.getLayoutParams().height);
        view.performClick();
        await(() -> app.events.contains("clicked:adcolony"));
        assertEvents("shown", "clicked");
    }

    @Test
    public void noFillGoesOnToTheNextNetworkOfItsType() throws Exception {
        AdColony.noFill = true;
        // The adcolony banner entry has "[1]" turned into "[5]" and is followed by a batmobi
        // banner, with max_filled allowing one banner. With AdColony not filling, the banner
        // returned for "main" must be batmobi's.
        UnityHost.start(config(ad("adcolony", "banner", "adc_bz1").replace("[1]", "[5]") + ","
                + ad("batmobi", "banner", "bm_banner_320"), ",\"max_filled\":{\"banner\":1}"), "banner");
        assertSame(BatmobiBanner.getInstance(), AdCtrlManager.getInstance().getAdAdapter("banner", "main"));
    }

    @Test
    public void destroyedActivityDestroysTheNativeView() throws Exception {
        UnityHost.start(config(ad("adcolony", "native", "adc_nz1"), ""), "native");
        UnityHost.call(4, null);
        View view = AdColony.nativeAdViews.get("nz1");
        assertNotNull(view.getParent());
        // Taking the activity through pause, stop and destroy must remove the native view from its
        // parent.
        UnityHost.controller.pause().stop().destroy();
        assertNull(view.getParent());
    }

    @Test
    public void banner() throws Exception {
        load("banner", "adc_bz1", AdColonyNativeBanner.getInstance());
        SDKAgent.showBanner(activity);
        AdColonyNativeAdView view = AdColony.nativeAdViews.get("bz1");
        assertNotNull(view.getParent());
        // A banner that is showing no longer reports itself ready.
        assertFalse(AdColonyNativeBanner.getInstance().isReady());
        view.performClick();
        await(() -> app.events.contains("clicked:adcolony"));
        // The close is sent directly through the view's listener, after the click event has
        // arrived.
        view.listener.onClosed(view);
        assertEvents("clicked", "closed");
    }
}
