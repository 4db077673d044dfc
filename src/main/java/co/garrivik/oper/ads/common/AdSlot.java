package co.garrivik.oper.ads.common;

/**
 * The key of the SDK's own ad (the self ad) among a type's adapters, which are keyed by name hash.
 */
public class AdSlot {
    public static final String SELF_AD_NAME = "fineadboost";
    /**
     * String.hashCode is fixed by the language, so the key is the same on every run.
     */
    public static final int SELF_AD = SELF_AD_NAME.hashCode();
}
