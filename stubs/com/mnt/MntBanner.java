// Stand-in for the Mnt (Batmobi) SDK's MntBanner: a filled banner whose view is a plain coloured
// 320x50 dp view reading "Ad"; a click on it calls onAdClicked.
package com.mnt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MntBanner {
    /** The listener of the request that filled this banner. */
    public final IAdListener listener;
    private final Context context;
    private View view;

    MntBanner(Context context, IAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The banner's view, made on the first call with the request's context. */
    public View getView() {
        if (view == null) {
            TextView label = new TextView(context);
            label.setText("Ad");
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
            float density = context.getResources().getDisplayMetrics().density;
            label.setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
            MntLib.reportClicks(label, listener);
            view = label;
        }
        return view;
    }
}
