/*
 * Runs one network's ad at a time through the pipeline under Robolectric. loadAndShow serves a
 * config with a single entry, waits for the adapter on the "pause" page, shows it by type and
 * waits for it to close; assertShown then checks the recorded events. The recorder keeps events
 * across calls within a test, so a test that shows two ads clears it between them.
 */
package co.garrivik.oper.nads;

import static co.garrivik.oper.nads.PipelineSupport.ad;
import static co.garrivik.oper.nads.PipelineSupport.await;
import static co.garrivik.oper.nads.PipelineSupport.config;
import static co.garrivik.oper.nads.PipelineSupport.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiInterstitial;
import co.garrivik.oper.nads.adapter.inneractive.InneractiveVideo;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.tapjoy.TapjoyVideoAd;
import co.garrivik.oper.nads.unityads.UnityInterstitialAd;
import co.garrivik.oper.nads.unityads.UnityVideoAd;
import com.mnt.MntLib;
import com.unity3d.ads.UnityAds;

/**
 * Each nads network's ad that the served config's jobs (UnityJobsTest) do not show, through the
 * pipeline: loaded, chosen, shown, its events reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private final PipelineSupport.Recorder recorder = new PipelineSupport.Recorder();

    /** Serves one entry, waits until the pipeline returns that adapter, shows it until it closes. */
    private void loadAndShow(String name, final String type, String adId, AdAdapter expected) throws Exception {
        // Set on every call so the recorder receives the events of the ad about to load.
        SDKAgent.setAdListener(recorder);
        fetch(config(ad(name, type, adId), ""));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AdCtrlManager.getInstance().getAdAdapter(type, "pause") != null;
            }
        });
        // The adapter must be this network's own singleton, not another one serving the same type.
        assertSame(expected, AdCtrlManager.getInstance().getAdAdapter(type, "pause"));
        // Only "video" goes to showVideo; any other type is shown as an interstitial.
        if (type.equals("video")) {
            SDKAgent.showVideo("pause");
        } else {
            SDKAgent.showInterstitial("pause");
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on the adapter's getName(), which must match the name later given to
                // assertShown.
                return recorder.events.contains("closed:" + expected.getName());
            }
        });
    }

    private void assertShown(String name, boolean rewarded) {
        assertTrue(recorder.events.toString(), recorder.events.containsAll(Arrays.asList("shown:" + name, "closed:" + name)));
        // rewarded must match exactly: videos must report it and interstitials must not.
        assertEquals(recorder.events.toString(), rewarded, recorder.events.contains("rewarded:" + name));
    }

    @Test
    public void tapjoyVideo() throws Exception {
        loadAndShow("tapjoy", "video", "tj_key||video", TapjoyVideoAd.getInstance());
        assertShown("tapjoy", true);
    }

    @Test
    public void unityVideoAndInterstitial() throws Exception {
        loadAndShow("unity", "video", "1234567", UnityVideoAd.getInstance());
        assertShown("unity", true);
        // Logs tagged UnityAds must not show web-contents debugging turned on in this
        // non-debuggable run.
        assertTrue("not debuggable: web contents debugging off", ShadowLog.getLogsForTag("UnityAds").stream()
                .noneMatch(log -> log.msg.equals("web contents debugging on")));
        recorder.events.clear();
        // A skipped finish, sent straight through the UnityAds listener, must produce closed
        // alone, with no rewarded event.
        UnityAds.listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals("skipped: no reward", "[closed:unity]", recorder.events.toString());
        UnityAds.listener.onUnityAdsClick("rewardedVideo");
        assertTrue(recorder.events.contains("clicked:unity"));
        // Cleared so the video's shown and closed events cannot satisfy the interstitial's checks.
        recorder.events.clear();
        loadAndShow("unity", "interstitial", "1234567", UnityInterstitialAd.getInstance());
        assertShown("unity", false);
    }

    @Test
    public void inneractiveVideo() throws Exception {
        loadAndShow("inneractive", "video", "app_spot", InneractiveVideo.getInstance());
        assertShown("inneractive", true);
    }

    @Test
    public void batmobiInterstitial() throws Exception {
        loadAndShow("batmobi", "interstitial", "bm_inter_320", BatmobiInterstitial.getInstance());
        assertShown("batmobi", false);
        // The test looks up the MntLib request under "inter_320" for the ad id "bm_inter_320" and
        // fires its click.
        MntLib.requests.get("inter_320").listener.onAdClicked();
        assertTrue(recorder.events.contains("clicked:batmobi"));
    }
}
