package co.garrivik.oper.nads.adapter;

/**
 * Base of the rewarded video adapters.
 */
public abstract class AdNetworkBase extends AdAdapter {
}
