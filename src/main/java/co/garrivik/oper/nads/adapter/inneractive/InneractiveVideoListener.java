/*
 * Turns InneractiveVideo playback events into callbacks: completion becomes onAdCompleted and a
 * player error becomes onAdError. Progress updates are ignored.
 */
package co.garrivik.oper.nads.adapter.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class InneractiveVideoListener implements VideoContentListener {
    final InneractiveVideo parent;

    InneractiveVideoListener(InneractiveVideo parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(int seekPosition, int videoDuration) {
    }

    @Override
    public void onCompleted() {
        parent.callback.onAdCompleted(parent.ad);
    }

    @Override
    public void onPlayerError() {
        // A player error leaves loaded and loading unchanged.
        parent.callback.onAdError(parent.ad, "show ad failed!", null);

    }
}
