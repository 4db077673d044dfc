package co.garrivik.oper.nads.control;

/**
 * An ad may show when its type is out of cooldown and no full-screen ad of its network is showing.
 */
public class AdShowChecker {
    private static final AdShowChecker INSTANCE = new AdShowChecker();

    public static AdShowChecker getInstance() {
        return INSTANCE;
    }

    public boolean canShow(String adType, String adSlot, String name) {
        // Both checks come from AdCtrlManager, and the cooldown is checked first.
        return !AdCtrlManager.getInstance().isInCooldown(adType, adSlot)
                && AdCtrlManager.getInstance().isNotMutexed(adType, adSlot, name);
    }
}
