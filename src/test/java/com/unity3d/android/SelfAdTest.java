package com.unity3d.android;

import static com.unity3d.android.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.garrivik.oper.R;
import co.garrivik.oper.nads.PipelineSupport;

/** The self ad: the pipeline's fallback made from today's tasks when no network ad is ready. */
@RunWith(RobolectricTestRunner.class)
public class SelfAdTest {
    private static final String SELF = ",\"self\":[\"interstitial\",\"native\"]";

    private static Dialog last() {
        return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
    }

    @Test
    public void selfInterstitialShowsATaskImageAndHides() throws Exception {
        UnityHost.start(PipelineSupport.config("", SELF), "interstitial");
        call(2, null);
        Dialog dialog = last();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        call(42, null);
        assertFalse(dialog.isShowing());

        UnityHost.start(PipelineSupport.config(PipelineSupport.ad("ironsource", "interstitial", "is_key"), SELF), "interstitial");
        int dialogs = ShadowDialog.getShownDialogs().size();
        call(2, null);
        assertEquals("a ready network ad wins", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void selfNativeShowsATaskInTheNativeLayout() throws Exception {
        Activity activity = UnityHost.start(PipelineSupport.config("", SELF), "native");
        call(18, null);
        TextView title = activity.findViewById(R.id.garrivik_nativeAdTitle);
        assertEquals("Install Puzzle Land", title.getText().toString());
        ImageView media = activity.findViewById(R.id.garrivik_nativeAdMedia);
        assertTrue(media.getDrawable() instanceof BitmapDrawable);
    }
}
