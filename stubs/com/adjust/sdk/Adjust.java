// Stand-in for the Adjust SDK's Adjust: trackEvent records the event in trackedEvents and logs it;
// nothing is sent anywhere.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    /** Every event tracked, in order. */
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.i("Adjust", "trackEvent " + event);
    }
}
