package co.garrivik.oper.ads.model;

/**
 * Ad display options.
 */
public class AdConfig {
    /**
     * One instance for the process; get() always returns it.
     */
    private static final AdConfig INSTANCE = new AdConfig();

    /**
     * Banner size: 0 (default) a fixed 320x50 dp; otherwise full width at the height of the
     * device's size class (AdSize.adSize).
     */
    public int sizeMode;

    public static AdConfig get() {
        return INSTANCE;
    }
}
