package co.garrivik.oper.nads.model;

import java.util.List;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.ads.model.AdData;

/**
 * One ad entry of the config: network, type and id, its priorities, the player-level condition
 * it needs and its impression cap.
 */
public class AdData2 extends AdData {
    public String condition;
    public List<Integer> priorityList;
    public int current_priority;
    public final Impressions current_impressions = new Impressions();

    public static class Impressions {
        /**
         * Without a cap set, the limit is Integer.MAX_VALUE, which no count reaches in practice.
         */
        public int max_impressions = Integer.MAX_VALUE;
        public int had_impressions;
    }

    public AdData2(String name, String type) {
        super(name, type);
    }

    /**
     * Compares name, type and adId only. A null name, type or adId on this entry throws.
     */
    public boolean isSameOne(AdBase other) {
        return other != null && name.equals(other.name) && type.equals(other.type) && adId.equals(other.adId);
    }
}
