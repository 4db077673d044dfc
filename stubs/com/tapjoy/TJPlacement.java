// Stand-in for the Tapjoy SDK's TJPlacement: a named placement. requestContent answers onRequestSuccess
// (with or without content) then onContentReady; showContent plays the ready content: onContentShow,
// video start and complete, onContentDismiss. Nothing is fetched or displayed.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private static final int ERROR_NOT_CONNECTED = -1;

    /** The listeners this placement was given. */
    public final TJPlacementListener listener;
    public volatile TJPlacementVideoListener videoListener;
    private final String name;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        final TJPlacement self = this;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(self, new TJError(ERROR_NOT_CONNECTED, "Tapjoy is not connected"));
                    return;
                }
                synchronized (self) {
                    contentAvailable = !Tapjoy.noFill;
                    contentReady = false;
                }
                listener.onRequestSuccess(self);
                if (isContentAvailable()) {
                    // the content "downloads", then is ready
                    Tapjoy.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (self) {
                                contentReady = true;
                            }
                            listener.onContentReady(self);
                        }
                    });
                }
            }
        });
    }

    public synchronized boolean isContentAvailable() {
        return contentAvailable;
    }

    public synchronized boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        synchronized (this) {
            if (!contentReady) {
                Log.w(Tapjoy.TAG, "placement " + name + " has no content ready to show");
                return;
            }
            contentReady = false;
            contentAvailable = false;
        }
        final TJPlacement self = this;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(self);
                TJPlacementVideoListener video = videoListener;
                // Start and complete both fire on every show and onVideoError never does, whereas
                // the real SDK reports completion only when playback finishes.
                if (video != null) {
                    video.onVideoStart(self);
                    video.onVideoComplete(self);
                }
                listener.onContentDismiss(self);
            }
        });
    }
}
