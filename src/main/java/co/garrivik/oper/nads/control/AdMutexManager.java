package co.garrivik.oper.nads.control;

import co.garrivik.oper.ads.model.AdBase;

/**
 * While a full-screen ad (video or interstitial) is showing no other full-screen ad is allowed,
 * and its network is mutexed for every type.
 */
public class AdMutexManager {
    private static final AdMutexManager INSTANCE = new AdMutexManager();
    /**
     * Set while a full-screen ad shows. null means none is showing.
     */
    public AdBase showing;

    public static AdMutexManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(String adType, String adSlot) {
        // Type and slot are ignored, so any showing ad blocks every other one.
        return showing == null;
    }

    public boolean isMutexed(String adType, String adSlot, String name) {
        // Compared by network name, so other types of the same network are blocked too.
        return showing != null && showing.name.equals(name);
    }
}
