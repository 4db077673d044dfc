package co.garrivik.oper.common;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import co.garrivik.oper.util.AdLog;

import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.nads.model.AdConfigEntry;

/**
 * The config's rules: which entry applies to an ad type, page and network; the controls that
 * switch an ad off; and the player-level conditions of ad entries ("level>=5").
 */
public class AdRules {
    /** The player's level, set through SDKAgent.setLevel. */
    public static int level;

    /**
     * The whole string must match; spaces are allowed between the parts. E.g. " level >= 5 " holds
     * at level 5 and fails at 4.
     */
    private static final Pattern CONDITION = Pattern.compile("\\s*level\\s*(>=|<=|==|>|<)\\s*(-?\\d+)\\s*");

    public static boolean isAdDisabled(String adType, String adSlot, String name) {
        // Any matching control switches the ad off.
        return indexOfRule(AdSettings.getInstance().adControls, adType, adSlot, name) != -1;
    }

    /**
     * The first entry for adType whose page and name are empty or equal to adSlot and name; -1
     * when none.
     */
    public static int indexOfRule(List<AdConfigEntry> entries, String adType, String adSlot, String name) {
        // A null list matches nothing.
        for (int i = 0; entries != null && i < entries.size(); i++) {
            AdConfigEntry entry = entries.get(i);
            // The first match wins, so more specific entries must come before general ones.
            if (adType.equals(entry.type)
                    && (TextUtils.isEmpty(entry.page) || entry.page.equals(adSlot))
                    && (TextUtils.isEmpty(entry.name) || entry.name.equals(name))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty condition always matches; one that does not parse never does.
     */
    public static boolean matchCondition(String condition, String adType) {
        if (TextUtils.isEmpty(condition)) {
            return true;
        }
        Matcher m = CONDITION.matcher(condition);
        if (!m.matches()) {
            AdLog.log("NGAds_AdRules unknown condition for " + adType + ": " + condition);
            return false;
        }
        // Digits beyond int range make Integer.parseInt throw NumberFormatException, e.g.
        // level>=99999999999.
        int value = Integer.parseInt(m.group(2));
        switch (m.group(1)) {
            case ">=":
                return level >= value;
            case "<=":
                return level <= value;
            case ">":
                return level > value;
            case "<":
                return level < value;
            // Only "==" reaches here.
            default:
                return level == value;
        }
    }
}
