package co.garrivik.oper.nads.adapter;

/**
 * Base of the interstitial adapters.
 */
public abstract class InterstitialAdBase extends AdAdapter {
}
