package co.garrivik.oper.nads.control;

import android.util.SparseArray;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdAdapter;

/**
 * A network is ready for loading once AdManager has created its adapter for the type.
 */
public class AdInitChecker {
    private static final AdInitChecker INSTANCE = new AdInitChecker();

    public static AdInitChecker getInstance() {
        return INSTANCE;
    }

    public boolean checkInit(String adType, String adName) {
        // Looks up by the same hash keys AdManager.register uses, so this is true only after
        // onConfigLoaded has registered the type and name.
        SparseArray<AdAdapter> byName = AdManager.getInstance().adapters.get(adType.hashCode());
        return byName != null && byName.get(adName.hashCode()) != null;
    }
}
