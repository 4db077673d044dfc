package com.unity3d.android;

import static com.unity3d.android.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import co.garrivik.oper.R;
import co.garrivik.oper.common.AdRules;
import co.garrivik.oper.nads.PipelineSupport;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.nads.model.AdData2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.game.UMGameAgent;

/** Each job of the Unity bridge, as Unity calls it: MainActivity → CallMethod → SDKAgent. */
@RunWith(RobolectricTestRunner.class)
public class UnityJobsTest {
    /**
     * Tests change the Play Services status and the served ad config, which are shared. Both are
     * put back so later tests start from the served file.
     */
    @After
    public void reset() throws Exception {
        GoogleApiAvailability.status = ConnectionResult.SUCCESS;
        PipelineSupport.server.serve("ad_config.json", new String(Files.readAllBytes(Paths.get("stubs/makerserver/ad_config.json")), "UTF-8"));
    }

    /**
     * Total impressions of every ad of this type. adDatas is keyed by the type string's hashCode.
     */
    private static int shows(String type) {
        int shows = 0;
        for (AdData2 ad : AdSettings.getInstance().adDatas.get(type.hashCode())) {
            shows += ad.current_impressions.had_impressions;
        }
        return shows;
    }

    @Test
    public void videoIsReportedShownRewardedAndClicked() throws Exception {
        UnityHost.start();
        // Call 26 asks whether a video is ready for the page; intValue 1 means ready.
        assertEquals("{\"ID\":26,\"intValue\":1}", call(26, "{\"stringValue\":\"main\"}"));
        // Call 3 without a stringValue page gets no reply at all.
        assertNull("no stringValue: dropped", call(3, "{}"));
        assertEquals("{\"ID\":20,\"intValue\":20,\"stringValue\":\"video\",\"stringValue2\":\"main\"}",
                call(3, "{\"stringValue\":\"main\"}"));
        // A click reported through the IronSource stub must reach Unity as reply 501 for the same
        // type and page.
        IronSource.rewardedVideoListener.onRewardedVideoAdClicked(null);
        UnityHost.idle();
        assertEquals("{\"ID\":501,\"stringValue\":\"video\",\"stringValue2\":\"main\"}", UnityHost.last());
        // a loaded video keeps its page under a config applied after it, also after a config without it
        String ironSource = PipelineSupport.config(PipelineSupport.ad("ironsource", "video", "is_app_key"), "");
        // First round: IronSource applied twice. Second round: a Tapjoy-only config in between.
        // Either way the video still shows for page "p".
        for (String before : new String[] {ironSource, PipelineSupport.config(PipelineSupport.ad("tapjoy", "video", "tj_app_key||video"), "")}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PipelineSupport.apply(before);
            UnityHost.idle();
            PipelineSupport.apply(ironSource);
            UnityHost.idle();
            assertEquals("{\"ID\":20,\"intValue\":20,\"stringValue\":\"video\",\"stringValue2\":\"p\"}",
                    call(3, "{\"stringValue\":\"p\"}"));
        }
    }

    @Test
    public void interstitialsShowForTheirPagesAndHomeFollowsItsFlag() throws Exception {
        UnityHost.start();
        assertEquals("{\"ID\":27,\"intValue\":1}", call(27, null));
        // Each of these call ids shows one interstitial, so the count rises by one per call.
        int[] calls = {1, 2, 14, 15, 16};
        for (int i = 0; i < calls.length; i++) {
            call(calls[i], null);
            assertEquals(i + 1, shows("interstitial"));
        }
        // Home flag off: call 2 must show nothing.
        CallMethod.setHomeShowInterstitial(false);
        call(2, null);
        assertEquals(calls.length, shows("interstitial"));
        // The flag is static, so it is switched back on for the tests that follow.
        CallMethod.setHomeShowInterstitial(true);
    }

    @Test
    public void nativeShowsInItsSlotAndHides() throws Exception {
        Activity activity = UnityHost.start();
        assertEquals("{\"ID\":24,\"intValue\":1}", call(24, null));
        call(18, null);
        View ad = activity.findViewById(R.id.garrivik_adLayout);
        assertNotNull(ad);
        View slot = (View) ad.getParent().getParent();
        // The slot takes 45% of the screen height, truncated. For example, 1920 px gives 864.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.45f);
        assertEquals(height, slot.getLayoutParams().height);
        final ImageView icon = activity.findViewById(R.id.garrivik_nativeAdIcon);
        final ImageView media = activity.findViewById(R.id.garrivik_nativeAdMedia);
        // Icon and media load asynchronously, so wait for both before reading their bitmaps.
        PipelineSupport.await(() -> media.getDrawable() != null && icon.getDrawable() != null);
        assertEquals("the served icon", 32, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
        assertEquals("the served 320x200 creative", 20, ((BitmapDrawable) media.getDrawable()).getBitmap().getHeight());
        CharSequence title = ((TextView) activity.findViewById(R.id.garrivik_nativeAdTitle)).getText();
        call(18, null);
        // A second call 18 shows the next ad of the loaded batch, so its title differs.
        assertNotEquals("the batch's next ad", title, ((TextView) activity.findViewById(R.id.garrivik_nativeAdTitle)).getText());
        call(5, null);
        // Call 5 removes the native layout from the view tree.
        assertNull(activity.findViewById(R.id.garrivik_adLayout));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        Activity activity = UnityHost.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertTrue(CallMethod.hasBanner("main"));
        call(6, null);
        View banner = content.getChildAt(before);
        float density = activity.getResources().getDisplayMetrics().density;
        // A 320x50 dp banner in pixels. For example, density 2 gives 640x100, aligned to the
        // bottom of the content.
        assertEquals(Math.round(320 * density), banner.getWidth());
        assertEquals(Math.round(50 * density), banner.getHeight());
        assertEquals(content.getHeight(), banner.getBottom());
        call(7, null);
        // Hiding must remove the banner view, not just make it invisible.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void timedOutVideoIsLoadedAgainOnAHasCheck() throws Exception {
        UnityHost.start(PipelineSupport.config(PipelineSupport.ad("tapjoy", "video", "tj_key||video"),
                ",\"timeouts\":{\"tapjoy\":\"1\"}"), "video");
        // The sleep outlasts the Tapjoy timeout of "1", so the loaded video counts as timed out.
        Thread.sleep(1100);
        // The first check answers 0 and loads again; the second then finds the video ready.
        assertEquals("timed out", "{\"ID\":26,\"intValue\":0}", call(26, "{\"stringValue\":\"main\"}"));
        assertEquals("{\"ID\":26,\"intValue\":1}", call(26, "{\"stringValue\":\"main\"}"));
    }

    @Test
    public void analyticsReachUmengAndLevelReachesTheRules() throws Exception {
        UnityHost.start();
        UMGameAgent.events.clear();
        call(28, "{\"intValue\":3}");
        call(29, "{\"intValue\":3}");
        call(30, "{\"intValue\":3}");
        call(34, "{\"ID\":\"hammer\",\"number\":2,\"price\":5}");
        call(35, "{\"ID\":\"hammer\",\"number\":1,\"price\":5}");
        call(43, "{\"ID\":\"43\",\"coinCount\":100,\"productID\":\"\",\"source\":1,\"payMoney\":0.99}");
        // Six analytics calls, six Umeng events, in call order. The first comes from the level
        // call with intValue 3.
        assertEquals(6, UMGameAgent.events.size());
        assertTrue(UMGameAgent.events.get(0).contains("level-3"));
        // Call 23 hands the level to AdRules.
        call(23, "{\"intValue\":7}");
        assertEquals(7, AdRules.level);
    }

    @Test
    public void storePageOpensTheBrowserWithoutPlayStore() throws Exception {
        Activity activity = UnityHost.start();
        call(37, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric has no Play Store app, so the http store page is opened instead.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void exitDialogCallsBackAndFinishes() throws Exception {
        Activity activity = UnityHost.start();
        call(33, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must finish the activity once its callback has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UnityHost.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideIconDisablesTheLauncherComponent() throws Exception {
        Activity activity = UnityHost.start();
        call(9, null);
        // Call 9 hides the launcher icon by disabling MainActivity's component.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MainActivity.class)));
    }

    @Test
    public void startShowsPlayServicesDialogWhenUserCanFixIt() throws Exception {
        // An error the user can fix must bring up the Play Services dialog. The @After method
        // restores SUCCESS.
        GoogleApiAvailability.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        UnityHost.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
