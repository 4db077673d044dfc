package co.garrivik.oper.nads.control;

import java.util.ArrayList;
import java.util.List;

import co.garrivik.oper.nads.model.AdData2;

/**
 * An entry's priority list gives its priority after 0, 1, 2... shows of its type; past the end
 * the last one holds. No list gives 0.
 */
public class AdPriorityManager {
    private static final AdPriorityManager INSTANCE = new AdPriorityManager();

    public static AdPriorityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows are summed over every entry of the type. Example: list [5, 3, 1] with 4 shows gives
     * index min(4, 2) = 2, so priority 1.
     */
    public int getPriority(String adType, List<Integer> priorityList) {
        if (priorityList == null || priorityList.isEmpty()) {
            return 0;
        }
        int shows = 0;
        ArrayList<AdData2> ads = AdSettings.getInstance().adDatas.get(adType.hashCode());
        for (int i = 0; ads != null && i < ads.size(); i++) {
            shows += ads.get(i).current_impressions.had_impressions;
        }
        return priorityList.get(Math.min(shows, priorityList.size() - 1));
    }
}
