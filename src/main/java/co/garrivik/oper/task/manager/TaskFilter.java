/*
 * Decides which tasks to drop. filterFollowMaxTasks caps follow tasks per social feature, and the
 * single-task checks test weight, expiry, tactics blocking and a pending app install.
 * filterFollowMaxTasks returns a new list and also rewrites each kept follow task's target feature
 * to the short name it was counted under. Counts start fresh on every call, so repeated calls over
 * a growing list keep the earliest follow tasks for each feature.
 */
package co.garrivik.oper.task.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.task.model.BranchInfo;
import co.garrivik.oper.task.model.TacticsConfig;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.task.model.TaskContent;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.util.BranchIndex;
import co.garrivik.oper.task.util.TaskGlobals;
import co.garrivik.oper.task.util.TaskState;
import co.garrivik.oper.task.util.TaskUtil;

public class TaskFilter {

    private static final TaskFilter INSTANCE = new TaskFilter();

    private TaskFilter() {
    }

    public static TaskFilter getInstance() {
        return INSTANCE;
    }

    /**
     * Null or empty input returns null. Top tasks and tasks whose type is not "follow" are always
     * kept and count towards no limit.
     */
    public ArrayList<Task> filterFollowMaxTasks(ArrayList<Task> todayTasks) {
        ArrayList<Task> resultTasks = null;
        if (todayTasks != null && todayTasks.size() > 0) {
            resultTasks = new ArrayList<>(todayTasks.size());
            Map<String, Integer> followMap = new HashMap<>(todayTasks.size() / 2);
            TaskConfig taskConfig = TaskCacheManager.getInstance().getTaskConfig();
            HashMap<String, Integer> configFollowMap = null;
            // The cap of 3 applies when there is no config or the config has no "default" entry.
            int defaultFollowMax = 3;
            if (taskConfig != null) {
                configFollowMap = taskConfig.getTaskFollowMaxMap();
                if (configFollowMap != null && configFollowMap.size() > 0 && configFollowMap.containsKey("default")) {
                    defaultFollowMax = configFollowMap.get("default");
                }
            }
            String[] followFeatures = {"facebook", "youtube", "googleplus"};
            for (Task task : todayTasks) {
                if (task.isTopTask()) {
                    resultTasks.add(task);
                    continue;
                }
                TaskContent taskContent = task.getTaskContent();
                if (!"follow".equals(taskContent.getTaskType())) {
                    resultTasks.add(task);
                    continue;
                }
                String targetFeature = taskContent.getTargetFeature();
                String feature = targetFeature;
                // The feature is the first of these names found inside the target feature, checked
                // in array order; if none is found, the whole target feature string is the key.
                // Example: a target feature containing "youtube" is counted and stored as
                // "youtube".
                for (String f : followFeatures) {
                    if (targetFeature.contains(f)) {
                        feature = f;
                        break;
                    }
                }
                if (!applyFollowLimit(taskContent, followMap, configFollowMap, feature, defaultFollowMax)) {
                    resultTasks.add(task);
                } else if (AdLog.isEnabled()) {
                    AdLog.log("filterFollowMax:" + task.getId());
                }
            }
        }
        return resultTasks;
    }

    /**
     * Returns true when the task should be dropped. The cap is the feature's configured value if
     * above zero, else the default if above zero, else 3, and each kept task raises the feature's
     * count by one. Example: with config {youtube: 1, default: 0}, the first youtube task is kept
     * and the second dropped, while facebook tasks fall back to the cap of 3.
     */
    private boolean applyFollowLimit(TaskContent taskContent, Map<String, Integer> followMap, HashMap<String, Integer> configFollowMap, String feature, int defaultFollowMax) {
        int followCount = followMap.size() > 0 && followMap.containsKey(feature) ? followMap.get(feature) : 0;
        int configMax = (configFollowMap != null && configFollowMap.size() > 0 && configFollowMap.containsKey(feature)) ? configFollowMap.get(feature) : 0;
        boolean isFiltered = true;
        if (configMax > 0) {
            if (followCount < configMax) {
                taskContent.setTargetFeature(feature);
                followMap.put(feature, (followCount + 1));
                isFiltered = false;
            }
        } else if (defaultFollowMax > 0) {
            if (followCount < defaultFollowMax) {
                taskContent.setTargetFeature(feature);
                followMap.put(feature, (followCount + 1));
                isFiltered = false;
            }
        } else if (followCount < 3) {
            taskContent.setTargetFeature(feature);
            followMap.put(feature, (followCount + 1));
            isFiltered = false;
        }
        return isFiltered;
    }

    /**
     * True only for an "app" task that is not running, not installed, at branch index one and with
     * a valid target id; any other task passes.
     */
    public boolean isAppPending(Task task) {
        boolean filtered = false;
        if ("app".equals(task.getTaskContent().getTaskType())
                && !TaskState.RUNNING.equals(task.getTaskState())
                && !TaskUtil.isInstalled(task)
                && isIndexOne(task)) {
            filtered = hasTargetId(task);
        }
        return filtered;
    }

    private boolean isIndexOne(Task task) {
        boolean isIndex = false;
        // A task without branch info never counts as index one.
        BranchInfo branchInfo = TaskUtil.getBranchInfo(task);
        if (branchInfo != null) {
            BranchIndex branchIndex = branchInfo.getBranchIndex();
            isIndex = BranchIndex.INDEX_ONE.equals(branchIndex);
        }
        return isIndex;
    }

    private boolean hasTargetId(Task task) {
        return TaskUtil.isTargetValid(task.getTaskContent().getTargetId());
    }

    public boolean isWeightFiltered(Task task) {
        // A weight of zero or below filters the task out.
        return task.getWeight() <= 0;
    }

    public boolean isTacticsBlocked(Task task, TacticsConfig tacticsConfig) {
        return TacticsManager.getInstance().isBlocked(task, tacticsConfig);
    }

    public boolean isExpired(Task task) {
        boolean expired = false;
        // An expiry of zero means the task never expires; otherwise it expires once the current
        // minute value reaches the expiry, the boundary included.
        long expireMinutes = TaskUtil.expireMinutes(task.getExpireTime());
        if (expireMinutes != 0
                && TaskUtil.currentValueOf(TaskGlobals.TimeConstants.MINUTES) >= expireMinutes) {
            expired = true;
        }
        return expired;
    }
}
