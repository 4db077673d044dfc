// Stand-in for the Fyber Inneractive SDK's InneractiveFullscreenVideoContentController: the video part of
// a full-screen unit, which reports playback to its VideoContentListener.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    /** The listener this controller was given. */
    public volatile VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener listener) {
        eventsListener = listener;
    }
}
