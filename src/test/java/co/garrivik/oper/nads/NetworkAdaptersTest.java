package co.garrivik.oper.nads;

import static co.garrivik.oper.nads.PipelineSupport.ad;
import static co.garrivik.oper.nads.PipelineSupport.await;
import static co.garrivik.oper.nads.PipelineSupport.config;
import static co.garrivik.oper.nads.PipelineSupport.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import co.garrivik.oper.R;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiBanner;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiInterstitial;
import co.garrivik.oper.nads.adapter.batmobi.BatmobiNative;
import co.garrivik.oper.nads.adapter.inneractive.InneractiveVideo;
import co.garrivik.oper.nads.adapter.ironsource.IronSourceInterstitial;
import co.garrivik.oper.nads.adapter.ironsource.IronSourceRewardedVideo;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.tapjoy.TapjoyVideoAd;
import co.garrivik.oper.nads.unityads.UnityInterstitialAd;
import co.garrivik.oper.nads.unityads.UnityVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.mnt.MntLib;
import com.unity3d.ads.UnityAds;

/** Each nads network's ad through the pipeline: loaded, chosen, shown, its events reach the app. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private final PipelineSupport.Recorder recorder = new PipelineSupport.Recorder();

    /** Serves one entry, waits until the pipeline returns that adapter, shows it. */
    private Activity loadAndShow(String name, final String type, String adId, AdAdapter expected) throws Exception {
        SDKAgent.setAdListener(recorder);
        Activity activity = fetch(config(ad(name, type, adId), ""));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AdCtrlManager.getInstance().getAdAdapter(type, "pause") != null;
            }
        });
        assertSame(expected, AdCtrlManager.getInstance().getAdAdapter(type, "pause"));
        if (type.equals("video")) {
            SDKAgent.showVideo("pause");
        } else if (type.equals("interstitial")) {
            SDKAgent.showInterstitial("pause");
        } else if (type.equals("native")) {
            SDKAgent.showNative(activity, 300, 200, 0, 0, "pause");
        } else {
            SDKAgent.showBanner(activity);
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.events.contains("closed:" + expected.getName()) || !type.equals("video") && !type.equals("interstitial");
            }
        });
        return activity;
    }

    private void assertShown(String name, boolean rewarded) {
        assertTrue(recorder.events.toString(), recorder.events.containsAll(Arrays.asList("shown:" + name, "closed:" + name)));
        assertEquals(recorder.events.toString(), rewarded, recorder.events.contains("rewarded:" + name));
    }

    @Test
    public void ironSourceVideoAndInterstitial() throws Exception {
        loadAndShow("ironsource", "video", "is_key", IronSourceRewardedVideo.getInstance());
        assertShown("ironsource", true);
        IronSource.rewardedVideoListener.onRewardedVideoAdClicked(null);
        assertTrue(recorder.events.contains("clicked:ironsource"));
        recorder.events.clear();
        loadAndShow("ironsource", "interstitial", "is_key", IronSourceInterstitial.getInstance());
        assertShown("ironsource", false);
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
        UnityAds.listener.onUnityAdsClick("rewardedVideo");
        assertTrue(recorder.events.contains("clicked:unity"));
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
    public void batmobiInterstitialNativeAndBanner() throws Exception {
        loadAndShow("batmobi", "interstitial", "bm_inter_320", BatmobiInterstitial.getInstance());
        assertShown("batmobi", false);
        MntLib.requests.get("inter_320").listener.onAdClicked();
        assertTrue(recorder.events.contains("clicked:batmobi"));

        Activity activity = loadAndShow("batmobi", "native", "bm_native_320", BatmobiNative.getInstance());
        TextView title = activity.findViewById(R.id.garrivik_nativeAdTitle);
        assertTrue(title.getText().length() > 0);
        assertTrue(recorder.events.contains("shown:batmobi"));

        activity = loadAndShow("batmobi", "banner", "bm_banner_320", BatmobiBanner.getInstance());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
