package co.garrivik.oper.task.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.TaskPrefs;
import co.garrivik.oper.task.model.BranchInfo;
import co.garrivik.oper.task.model.Task;

public class TaskUtil {

    /**
     * A later task with the same id replaces an earlier one, and a null list gives an empty map.
     */
    public static HashMap<String, Task> toMapById(ArrayList<Task> tasks) {
        HashMap<String, Task> map = new HashMap<>();
        if (tasks != null) {
            for (Task task : tasks) {
                map.put(task.getId(), task);
            }
        }
        return map;
    }

    /**
     * The tasks that have an id and a content; a missing list gives an empty one.
     */
    public static ArrayList<Task> sanitize(ArrayList<Task> tasks) {
        ArrayList<Task> result = new ArrayList<>();
        if (tasks != null) {
            for (Task task : tasks) {
                if (task != null && !TextUtils.isEmpty(task.getId()) && task.getTaskContent() != null) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    /**
     * Today differs from the date stored with today's list (none stored counts as a change).
     */
    public static boolean isDateChanged() {
        // When nothing is stored the value reads as 0, which no real date equals, so the first run
        // counts as a change.
        return TaskPrefs.getInstance().getLong("markNowDateKey", 0) != currentValueOf(TaskGlobals.TimeConstants.DATE);
    }

    /**
     * Now as a number in the constant's pattern, e.g. 20240131 for DATE.
     */
    public static long currentValueOf(TaskGlobals.TimeConstants constant) {
        // Locale.US keeps the digits ASCII so parseLong accepts them; MINUTES yields twelve
        // digits, well within a long.
        return Long.parseLong(new SimpleDateFormat(constant.pattern, Locale.US).format(new Date()));
    }

    /**
     * An expire time (yyyyMMddHHmm) as a number to compare with currentValueOf(MINUTES); 0 when
     * there is none.
     */
    public static long expireMinutes(String expireTime) {
        try {
            // An unparsable time also gives 0, the same as no expiry.
            return TextUtils.isEmpty(expireTime) ? 0 : Long.parseLong(expireTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Top tasks are pinned to today's list. */
    public static boolean isPinned(Task task) {
        return task.isTopTask();
    }

    public static boolean isFilterNone(Task task) {
        ArrayList<String> locationTypes = task.getLocationTypeList();
        // A task without location types is not filter-none.
        return locationTypes != null && locationTypes.contains("none");
    }

    /** The task carries a state set on this device. */
    public static boolean hasLocalOverride(Task task) {
        return task.getTaskSaveTime() > 0;
    }

    /** The package the task promotes is installed. */
    public static boolean isInstalled(Task task) {
        return installTime(task) >= 0;
    }

    /** When the package the task promotes was first installed; -1 when it is not installed. */
    public static long installTime(Task task) {
        try {
            // A first install time is never below 0, so isInstalled can take -1 alone to mean not
            // installed.
            return PluginContext.context.getPackageManager().getPackageInfo(task.getTaskContent().getTargetId(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static BranchInfo getBranchInfo(Task task) {
        return task.getTaskContent().getBranchInfo();
    }

    public static boolean isTargetValid(String targetId) {
        return !TextUtils.isEmpty(targetId);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation but landscape counts as portrait, including an undefined one.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The task's coins in the game's currency. */
    public static int rewardCoins(Task task) {
        // Coins are rounded to the nearest whole number: 15 coins at a currency of 1.5 give 22.5,
        // paid as 23.
        return Math.round(task.getCoins() * TaskGlobals.coinCurrency);
    }
}
