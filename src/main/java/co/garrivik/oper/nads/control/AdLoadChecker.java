package co.garrivik.oper.nads.control;

import android.text.TextUtils;

/**
 * An ad entry can be loaded only with a network id.
 */
public class AdLoadChecker {
    private static final AdLoadChecker INSTANCE = new AdLoadChecker();

    public static AdLoadChecker getInstance() {
        return INSTANCE;
    }

    public boolean checkLoad(String type, String name, String adId) {
        // Type and name are ignored. A null or empty id blocks the load.
        return !TextUtils.isEmpty(adId);
    }
}
