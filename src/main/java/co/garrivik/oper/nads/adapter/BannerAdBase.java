package co.garrivik.oper.nads.adapter;

import android.view.View;

/**
 * Base of the banner adapters: the pipeline places the view they hand out.
 */
public abstract class BannerAdBase extends AdAdapter {
    /**
     * Handed to the pipeline, which places it on screen.
     */
    public abstract View getView();
}
