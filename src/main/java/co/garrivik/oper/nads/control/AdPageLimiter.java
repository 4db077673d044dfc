/*
 * Enforces "start:N,len:M" page rules using counters stored in AdSettings. pageCounts, keyed by
 * type hash, holds the current page number. pageLoadCounts holds the number of load checks since
 * the last reset, keyed by type, or by type_slot for slots listed in pageInKeys.
 * AdCtrlManager.checkAdRule fills pageInKeys and calls isShowBlockedByRange, and clearPageRecord
 * resets the matching load count.
 */
package co.garrivik.oper.nads.control;

import android.text.TextUtils;

import co.garrivik.oper.util.AdLog;

import java.util.ArrayList;
import java.util.List;

public class AdPageLimiter {
    /**
     * Type_slot keys that select per-slot load counting.
     */
    public List<String> pageInKeys = new ArrayList<>(3);

    private static class InstanceHolder
    {
        private static final AdPageLimiter instance = new AdPageLimiter();
    }

    private AdPageLimiter() {}


    public static AdPageLimiter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Resets the count under the same key isShowBlockedByRange uses: type+slot for page_in slots,
     * otherwise type only.
     */
    public void clearPageRecord(String adType,String adSlot) {
        if (pageInKeys.contains(adType + "_" + adSlot)) {
            pageInKeys.remove(adType + "_" + adSlot);

            AdSettings.getInstance().pageLoadCounts.put((adType+"_"+adSlot).hashCode(), 0);
        } else {
            AdSettings.getInstance().pageLoadCounts.put(adType.hashCode(), 0);
        }
    }

    /**
     * Returns true when showing is blocked. Every call advances the counters, so calling it twice
     * for one page counts twice.
     */
    public boolean isShowBlockedByRange(String value, String adType,String adSlot, boolean isIntervalCheckShow) {
        if(TextUtils.isEmpty(value)) {
            return false;
        }

        boolean isOver;

        String[] args;
        int start = 0, len = 0;
        try {
            // Anything other than exactly two parts leaves start and len at 0, which never blocks.
            // On a parse error start may already be set while len falls back to 0.
            args = value.split(",");
            if (args.length == 2) {
                start = Integer.parseInt(args[0].replace("start:", ""));
                len = Integer.parseInt(args[1].replace("len:", ""));
            }
        } catch (NumberFormatException e) {
            AdLog.logException(e);
            len = 0;
        }

        if(start <= 0 && len <= 0) {
            return false;
        }

        int code = adType.hashCode();
        Integer should = AdSettings.getInstance().pageCounts.get(code);
        int num;
        if(should != null) {
            num = should.intValue();
        } else {
            num = 0;
        }
        // An interval check moves to the next page; any other call restarts the page number at
        // start.
        if (isIntervalCheckShow) {
            num += 1;
        } else {
            num = start;
        }

        // 记录当前页面记录
        AdSettings.getInstance().pageCounts.put(code, num);

        // 有page_in规则时按类型和位置记录
        if(pageInKeys.contains(adType + "_" + adSlot)) {
            code = (adType + "_" + adSlot).hashCode();
        }
        should = AdSettings.getInstance().pageLoadCounts.get(code);
        int count;
        if(should != null ) {
            count = should.intValue();
        } else {
            count = 0;
        }
        // The load count grows on every call, shown or not, until clearPageRecord zeroes it.
        count++;

        // 记录单页广告加载记录
        AdSettings.getInstance().pageLoadCounts.put(code, count);

        // Example: start 3, len 2 lets page 3 show, then a later page when the load count since
        // the last show reaches exactly 2; every other page is blocked.
        isOver = num == start || (num > start && len == count);
        // isOver is true when showing is allowed, so the result is inverted.
        return !isOver;
    }
}
