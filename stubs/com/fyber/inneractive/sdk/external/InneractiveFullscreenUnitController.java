// Stand-in for the Fyber Inneractive SDK's InneractiveFullscreenUnitController: shows its spot's ready ad
// (nothing is really displayed): onAdImpression, then the video's onCompleted, then onAdDismissed, on
// the main looper. Without a ready ad the video reports onPlayerError.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    /** The listener and the content controllers this unit was given. */
    public volatile InneractiveFullscreenAdEventsListener eventsListener;
    public final List<InneractiveFullscreenVideoContentController> contentControllers =
            Collections.synchronizedList(new ArrayList<InneractiveFullscreenVideoContentController>());

    /** Set by InneractiveAdSpot.addUnitController. */
    volatile InneractiveAdSpot spot;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    public void show(Activity activity) {
        final InneractiveAdSpot s = spot;
        final boolean ready = s != null && s.consume();
        final List<InneractiveFullscreenVideoContentController> contents;
        synchronized (contentControllers) {
            contents = new ArrayList<>(contentControllers);
        }
        InneractiveAdManager.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    for (InneractiveFullscreenVideoContentController c : contents) {
                        if (c.eventsListener != null) {
                            c.eventsListener.onPlayerError();
                        }
                    }
                    return;
                }
                InneractiveFullscreenAdEventsListener events = eventsListener;
                if (events != null) {
                    events.onAdImpression(s);
                }
                for (InneractiveFullscreenVideoContentController c : contents) {
                    if (c.eventsListener != null) {
                        c.eventsListener.onCompleted();
                    }
                }
                if (events != null) {
                    events.onAdDismissed(s);
                }
            }
        });
    }
}
