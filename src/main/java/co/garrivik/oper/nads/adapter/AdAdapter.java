package co.garrivik.oper.nads.adapter;

import android.app.Activity;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.listener.AdListener2;

/**
 * One network's ad of one type. The pipeline sets ad, callback and loading, then calls load();
 * the adapter reports through callback and keeps loaded / loading current.
 */
public abstract class AdAdapter {
    /**
     * Set by the pipeline before load(). The self ads set their own in their constructors.
     */
    public AdBase ad;
    public AdListener2 callback;
    public boolean loaded;
    public boolean loading;
    public boolean rewardEnabled;
    public String adUnitId;
    public long loadedTime;

    /**
     * Called with ad, callback and loading already set. The adapter clears loading when the load
     * ends.
     */
    public abstract void load();

    public abstract boolean isReady();

    public abstract String getName();

    public void show(String page) {
    }

    public AdBase getAdData() {
        return ad;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
