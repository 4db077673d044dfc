package com.unity3d.android;

import static com.unity3d.android.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import co.garrivik.oper.R;
import co.garrivik.oper.nads.PipelineSupport;

import com.unity3d.player.UnityPlayer;

/** The self ad: the pipeline's fallback made from today's tasks when no network ad is ready. */
@RunWith(RobolectricTestRunner.class)
public class SelfAdTest {
    /**
     * Appended to each config here: it names the ad types for which the self ad can stand in.
     */
    private static final String SELF = ",\"self\":[\"interstitial\",\"native\"]";

    /**
     * The newest dialog shown so far; this throws when no dialog has been shown yet.
     */
    private static Dialog last() {
        return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
    }

    @Test
    public void selfInterstitialShowsATaskImageAndHides() throws Exception {
        // An empty network list, so only the self ad can answer the interstitial call.
        UnityHost.start(PipelineSupport.config("", SELF), "interstitial");
        call(2, null);
        Dialog dialog = last();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // Call 42 must close the self dialog, which is the hide step this test checks.
        call(42, null);
        assertFalse(dialog.isShowing());

        // Same self list, but with a ready IronSource interstitial: call 2 must now open no new
        // dialog.
        UnityHost.start(PipelineSupport.config(PipelineSupport.ad("ironsource", "interstitial", "is_key"), SELF), "interstitial");
        int dialogs = ShadowDialog.getShownDialogs().size();
        call(2, null);
        assertEquals("a ready network ad wins", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void selfAdOffersOnlyTasksNotPaidYet() throws Exception {
        Activity activity = UnityHost.start(PipelineSupport.config("", SELF), "interstitial");
        // Round 0 offers puzzleland. Once it is installed, rounds 1 and 2 must both offer
        // streetracer.
        for (int i = 0; i < 3; i++) {
            call(2, null);
            ((ViewGroup) last().findViewById(android.R.id.content)).getChildAt(0).performClick();
            UnityHost.idle();
            String opened = shadowOf(activity).getNextStartedActivity().getDataString();
            assertTrue("a paid task is not offered again", opened.endsWith(i == 0 ? "puzzleland" : "streetracer"));
            PackageInfo info = new PackageInfo();
            info.packageName = "com.garrivik.puzzleland";
            info.firstInstallTime = System.currentTimeMillis();
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // Puzzleland was installed on every round, yet the reply with intValue 20 must come
        // exactly once.
        call(200, "{\"intValue\":0}");
        assertEquals(1, Collections.frequency(UnityPlayer.messages, "{\"ID\":20,\"intValue\":20}"));
    }

    @Test
    public void selfNativeShowsATaskInTheNativeLayout() throws Exception {
        Activity activity = UnityHost.start(PipelineSupport.config("", SELF), "native");
        // With no network native, call 18 fills the native layout with today's first task.
        call(18, null);
        TextView title = activity.findViewById(R.id.garrivik_nativeAdTitle);
        assertEquals("Install Puzzle Land", title.getText().toString());
        ImageView media = activity.findViewById(R.id.garrivik_nativeAdMedia);
        assertTrue(media.getDrawable() instanceof BitmapDrawable);
    }
}
