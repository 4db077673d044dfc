// Stand-in for the Fyber Inneractive SDK's VideoContentListener: the playback events of a video ad.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int seekPosition, int videoDuration);

    void onCompleted();

    void onPlayerError();
}
