/*
 * Comparator for sorting ad entries; equal priorities compare as 0, so a stable sort keeps their
 * order.
 */
package co.garrivik.oper.nads.model;

import java.util.Comparator;

/**
 * Highest current_priority first.
 */
public class AdPriorityComparator implements Comparator<AdData2> {
    @Override
    public int compare(AdData2 a, AdData2 b) {
        return Integer.compare(b.current_priority, a.current_priority);
    }
}
