/*
 * Base for the native ad adapters: callers set container and the adWidth-by-adHeight size before
 * show. The Activity lifecycle hooks forward to pause, resume and destroy, which do nothing unless
 * overridden.
 */
package co.garrivik.oper.nads.adapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Base of the native adapters: show(page) fills container, sized adWidth by adHeight.
 */
public abstract class NativeAdBase extends AdAdapter {
    public ViewGroup container;
    public int adWidth;
    public int adHeight;

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    public void onPause(Activity activity) {
        pause();
    }

    @Override
    public void onResume(Activity activity) {
        resume();
    }

    @Override
    public void onDestroy(Activity activity) {
        destroy();
    }
}
