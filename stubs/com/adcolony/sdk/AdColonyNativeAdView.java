// Stand-in for the AdColony SDK's AdColonyNativeAdView: a filled native ad, here a plain coloured view
// reading "Ad"; a click on it calls the listener's onClicked.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdColonyNativeAdView extends FrameLayout {
    /** The listener this view was requested with. */
    public final AdColonyNativeAdViewListener listener;
    private boolean destroyed;

    AdColonyNativeAdView(Context context, String zoneId, AdColonyNativeAdViewListener listener, AdColonyAdSize size) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.LayoutParams(
                size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : size.width, size.height));
        setContentDescription("AdColony native ad, zone " + zoneId);
        final AdColonyNativeAdView self = this;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (destroyed) {
                    return;
                }
                AdColony.post(new Runnable() {
                    @Override
                    public void run() {
                        self.listener.onClicked(self);
                    }
                });
            }
        });
    }

    /** Nothing plays in this view, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** The view stops reporting clicks and leaves its parent. */
    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
