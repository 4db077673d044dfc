/*
 * Picks and stores lists of Task objects: mergeTasks combines remote, cached and full lists by id,
 * updateTodayTaskList chooses the day's tasks, and toJson writes tasks as JSON strings. Today's
 * list comes from one of three paths: a fresh pick from all tasks, a re-filter after the date
 * changes, or a lighter same-day check. The last two top the list up through fillFromCache. Each
 * path filters through the TaskFilter singleton with the current TacticsManager config, and the
 * follow limit is re-applied after each addition, so a list can shrink while it is built.
 */
package co.garrivik.oper.task.manager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TacticsConfig;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.data.TaskJsonConverter;
import co.garrivik.oper.task.data.TaskPrefs;
import co.garrivik.oper.task.presenter.TaskActivePresenter;
import co.garrivik.oper.task.util.TaskGlobals;
import co.garrivik.oper.task.util.TaskUtil;

public class TaskDataManager {

    private static final TaskDataManager INSTANCE = new TaskDataManager();

    private TaskDataManager() {
    }

    public static TaskDataManager getInstance() {
        return INSTANCE;
    }

    // ==================== 任务列表合并 ====================

    public ArrayList<Task> mergeTasks(ArrayList<Task> allTaskList, ArrayList<Task> remoteTasks, ArrayList<Task> cachedTasks, boolean checkVersion) {
        // remoteTasks is the base list, and cached copies replace remote entries with the same id.
        // Example: remote [A v1, B v1] and cached [B v2] give [A v1, B v2]; with checkVersion that
        // result is then weighed against allTaskList.
        ArrayList<Task> mergedTasks = mergeById(remoteTasks, cachedTasks);
        if (checkVersion) mergedTasks = mergeNewerTasks(allTaskList, mergedTasks);
        return mergedTasks;
    }

    /**
     * Keeps the order and length of allTaskList, swapping in the other list's task for each
     * matching id; ids only in the other list are ignored. An empty or null other list returns
     * allTaskList as given, while a non-empty other list with an empty or null allTaskList returns
     * null.
     */
    private ArrayList<Task> mergeById(ArrayList<Task> allTaskList, ArrayList<Task> otherTaskList) {
        if (otherTaskList != null && otherTaskList.size() > 0) {
            if (allTaskList != null && allTaskList.size() > 0) {
                ArrayList<Task> tempList = new ArrayList<>(allTaskList.size());
                HashMap<String, Task> otherTaskMap = TaskUtil.toMapById(otherTaskList);
                for (Task task : allTaskList) {
                    String taskId = task.getId();
                    if (otherTaskMap.keySet().contains(taskId)) {
                        tempList.add(otherTaskMap.get(taskId));
                    } else {
                        tempList.add(task);
                    }
                }
                tempList.trimToSize();
                allTaskList = tempList;
            } else {
                allTaskList = null;
            }
        }
        return allTaskList;
    }

    /**
     * Walks the ids of allTaskList in HashMap key order rather than list order, so the result does
     * not keep the input order. An id only in allTaskList is kept as is. Ids found only in
     * otherTaskList are dropped. An empty or null otherTaskList returns allTaskList unchanged.
     */
    private ArrayList<Task> mergeNewerTasks(ArrayList<Task> allTaskList, ArrayList<Task> otherTaskList) {
        if (otherTaskList != null && otherTaskList.size() > 0) {
            ArrayList<Task> tempList = new ArrayList<>();
            HashMap<String, Task> allTaskMap = TaskUtil.toMapById(allTaskList);
            HashMap<String, Task> otherTaskMap = TaskUtil.toMapById(otherTaskList);
            Task cachedTask, sharedTask;
            for (String taskId : allTaskMap.keySet()) {
                if (otherTaskMap.containsKey(taskId)) {
                    cachedTask = allTaskMap.get(taskId);
                    sharedTask = otherTaskMap.get(taskId);
                    // A task with weight zero or below that appears in both lists is left out
                    // entirely, not replaced by the other copy.
                    if (cachedTask.getWeight() > 0) {
                        // Version decides first and save time only breaks ties; when both are
                        // equal the other list's copy is used. Example: an allTaskList copy at v3
                        // beats one at v2, and two v2 copies saved at 200 and 100 keep the one
                        // saved at 200.
                        if (isNewerVersion(cachedTask, sharedTask)) {
                            tempList.add(cachedTask);
                            if (AdLog.isEnabled()) {
                                AdLog.log("TaskDataManager add new version task:" + taskId + " weight:" + cachedTask.getWeight() + " state:" + cachedTask.getTaskState());
                            }
                        } else if (isSavedLater(cachedTask, sharedTask)) {
                            tempList.add(cachedTask);
                            if (AdLog.isEnabled()) {
                                AdLog.log("TaskDataManager add new task save time task:" + taskId + " weight:" + cachedTask.getWeight() + " state:" + cachedTask.getTaskState());
                            }
                        } else {
                            tempList.add(sharedTask);
                            if (AdLog.isEnabled()) {
                                AdLog.log("TaskDataManager add cache task:" + taskId + " weight:" + sharedTask.getWeight() + " state:" + sharedTask.getTaskState());
                            }
                        }
                    }
                } else {
                    sharedTask = allTaskMap.get(taskId);
                    tempList.add(sharedTask);
                    if (AdLog.isEnabled()) {
                        AdLog.log("TaskDataManager add new task:" + taskId + " weight:" + sharedTask.getWeight() + " state:" + sharedTask.getTaskState());
                    }
                }
            }
            allTaskList = tempList;
        }
        return allTaskList;
    }

    /**
     * Strictly greater, so equal versions do not count as newer.
     */
    private boolean isNewerVersion(Task oldTask, Task newTask) {
        return oldTask.getVersion() > newTask.getVersion();
    }

    private boolean isSavedLater(Task oldTask, Task newTask) {
        return oldTask.getTaskSaveTime() > newTask.getTaskSaveTime();
    }

    // ==================== 今日任务更新 ====================

    public ArrayList<Task> updateTodayTaskList(ArrayList<Task> allTasks, ArrayList<Task> todayTasks, int maxCount) {
        // Returns null when any step throws, since the exception is only printed; on the
        // fresh-pick path a maxCount below zero also throws, because it is used as a list
        // capacity.
        ArrayList<Task> resultTasks = null;
        try {
            allTasks = TaskUtil.sanitize(allTasks);
            // An empty or missing today list forces a fresh pick from all tasks; otherwise the
            // date check decides between re-filtering and the same-day check.
            if (todayTasks == null || todayTasks.size() <= 0) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task todayTaskList is null, update");
                }
                resultTasks = filterTodayTasks(allTasks, maxCount);
            } else {
                if (TaskUtil.isDateChanged()) {
                    if (AdLog.isEnabled()) {
                        AdLog.log("task date change update todayTaskList");
                    }
                    long markNowDateKey = TaskUtil.currentValueOf(TaskGlobals.TimeConstants.DATE);
                    // The date value is stored before filterActiveTasks runs, so it is written
                    // even if that filtering throws.
                    TaskPrefs.getInstance().putLong("markNowDateKey", markNowDateKey);
                    resultTasks = filterActiveTasks(allTasks, todayTasks, maxCount);
                } else {
                    resultTasks = updateTodayTaskCommon(todayTasks, maxCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultTasks;
    }

    /**
     * Pinned tasks are all taken first and are not held to maxCount, so the result can hold more
     * than maxCount of them. Other tasks then fill the remaining room in list order once they pass
     * the weight, install, expiry, tactics and filterNone checks. Example: maxCount 5 with 2
     * pinned tasks leaves room for 3 others. Pinned tasks still go through the follow limit after
     * each later addition, so a pinned follow task that is not a top task can be dropped.
     */
    private ArrayList<Task> filterTodayTasks(ArrayList<Task> allTasks, int maxCount) {
        ArrayList<Task> todayTasks = new ArrayList<>(maxCount);
        TaskFilter filterPresenter = TaskFilter.getInstance();
        TacticsConfig tacticsConfig = TacticsManager.getInstance().getConfig();
        for (Task task : allTasks) {
            if (TaskUtil.isPinned(task)) {
                todayTasks.add(task);
            }
        }
        for (Task task : allTasks) {
            // filterFollowMaxTasks may shrink the list again, so keep scanning instead of stopping
            if (todayTasks.size() >= maxCount) {
                continue;
            }
            // Pinned tasks were already added in the first pass; skipping them here avoids adding
            // them twice.
            if (TaskUtil.isPinned(task)) {
                continue;
            }
            if (filterPresenter.isWeightFiltered(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task filterWeight,taskId:" + task.getId() + " weight:" + task.getWeight());
                }
                continue;
            }
            if (filterPresenter.isAppPending(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task filterInstallApp,taskId:" + task.getId());
                }
                continue;
            }
            if (filterPresenter.isExpired(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task filterExpireTask,taskId:" + task.getId());
                }
                continue;
            }
            if (filterPresenter.isTacticsBlocked(task, tacticsConfig)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task filterTactics,taskId:" + task.getId());
                }
                continue;
            }
            if (TaskUtil.isFilterNone(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterNone,taskId:" + task.getId());
                }
                continue;
            }
            todayTasks.add(task);
            // filterFollowMaxTasks runs after each addition, so the list size can drop below maxCount and
            // later tasks may still be added.
            todayTasks = filterPresenter.filterFollowMaxTasks(todayTasks);
        }
        if (AdLog.isEnabled()) {
            AdLog.log("Task_PeiQiPig cache today task size:" + todayTasks.size());
        }
        return todayTasks;
    }

    /**
     * Keeps today's tasks that are still active, unexpired, not blocked by tactics and not
     * app-pending; weight and filterNone are not rechecked on this path.
     */
    private ArrayList<Task> filterActiveTasks(ArrayList<Task> allTasks, ArrayList<Task> todayTasks, int maxCount) {
        ArrayList<Task> activeTasks = new ArrayList<>();
        TaskActivePresenter activePresenter = TaskActivePresenter.getInstance();
        TaskFilter validator = TaskFilter.getInstance();
        TacticsConfig tacticsConfig = TacticsManager.getInstance().getConfig();
        for (Task task : todayTasks) {
            if (!activePresenter.isActive(task, task.getTaskState())) {
                if (AdLog.isEnabled()) {
                    AdLog.log("!active,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isExpired(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterExpireTask,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isTacticsBlocked(task, tacticsConfig)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterTactics,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isAppPending(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterInstallApp,taskId:" + task.getId());
                }
                continue;
            }
            activeTasks.add(task);
        }
        if (activeTasks.size() < maxCount) {
            // The follow limit runs over the whole task list first, so follow tasks past the
            // per-feature cap in list order are never offered for the top-up.
            allTasks = validator.filterFollowMaxTasks(allTasks);
            activeTasks = fillFromCache(allTasks, activeTasks, maxCount, validator, activePresenter, tacticsConfig);
        }
        return activeTasks;
    }

    /**
     * Same-day path: keeps tasks that are neither expired nor blocked by tactics, without the
     * install check.
     */
    private ArrayList<Task> updateTodayTaskCommon(ArrayList<Task> todayTasks, int maxCount) {
        if (AdLog.isEnabled()) {
            AdLog.log("task updateTodayTaskCommon");
        }
        ArrayList<Task> resultTasks = new ArrayList<>(todayTasks.size());
        TaskActivePresenter activePresenter = TaskActivePresenter.getInstance();
        TaskFilter validator = TaskFilter.getInstance();
        TacticsConfig tacticsConfig = TacticsManager.getInstance().getConfig();
        for (Task task : todayTasks) {
            // The result of isActive is ignored here, so an inactive task is not dropped on this
            // path, unlike in filterActiveTasks and fillFromCache.
            activePresenter.isActive(task, task.getTaskState());
            if (validator.isExpired(task)) {
                continue;
            }
            if (validator.isTacticsBlocked(task, tacticsConfig)) {
                continue;
            }
            resultTasks.add(task);
        }
        if (resultTasks.size() < maxCount) {
            // The shortened list is passed to saveTasks before loadTasks supplies the tasks used
            // for the top-up.
            TaskCacheManager.getInstance().saveTasks(resultTasks, false);
            resultTasks = fillFromCache(TaskCacheManager.getInstance().loadTasks(), resultTasks, maxCount, validator, activePresenter, tacticsConfig);
        }
        return resultTasks;
    }

    /**
     * Adds source tasks in order whose id is not already in target and that pass the active,
     * expiry, tactics and install checks, until the list holds maxCount. The first addition goes
     * into the caller's target list itself; after that, filterFollowMaxTasks supplies a new list.
     * Example: a target of 3 with maxCount 5 takes the first two passing source tasks, and a third
     * if the follow limit then drops one.
     */
    private ArrayList<Task> fillFromCache(ArrayList<Task> source, ArrayList<Task> target, int maxCount, TaskFilter validator, TaskActivePresenter activePresenter, TacticsConfig tacticsConfig) {
        ArrayList<Task> filledTasks = target;
        HashMap<String, Task> targetMap = TaskUtil.toMapById(target);
        boolean isActive;
        for (Task task : source) {
            // Stops once maxCount is reached, but filterFollowMaxTasks may shrink the list, so fewer than
            // maxCount can be returned.
            if (filledTasks.size() >= maxCount) {
                break;
            }
            if (targetMap.containsKey(task.getId())) {
                continue;
            }
            isActive = activePresenter.isActive(task, task.getTaskState());
            if (!isActive) {
                if (AdLog.isEnabled()) {
                    AdLog.log("!active,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isExpired(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterExpireTask,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isTacticsBlocked(task, tacticsConfig)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterTactics,taskId:" + task.getId());
                }
                continue;
            }
            if (validator.isAppPending(task)) {
                if (AdLog.isEnabled()) {
                    AdLog.log("filterInstallApp,taskId:" + task.getId());
                }
                continue;
            }
            filledTasks.add(task);
            filledTasks = validator.filterFollowMaxTasks(filledTasks);
        }
        return filledTasks;
    }

    // ==================== JSON 序列化 ====================

    public String toJson(TaskJsonConverter converter, boolean isList, Object data) {
        // isList selects the list form, where data must be an ArrayList of Task; otherwise data
        // must be a single Task.
        String result = null;
        if (isList) {
            result = toJsonList(converter, data);
        } else {
            result = toJsonSingle(converter, data);
        }
        return result;
    }

    private String toJsonSingle(TaskJsonConverter converter, Object data) {
        // Data that is not a Task throws ClassCastException here, and this method does not catch
        // it.
        Task task = (Task) data;
        JSONObject taskObj = converter.toJson(task);
        String result = taskObj != null ? taskObj.toString() : null;
        return result;
    }

    private String toJsonList(TaskJsonConverter converter, Object data) {
        String result = null;
        ArrayList<Task> taskList = null;
        try {
            // The cast checks only that data is an ArrayList, not its element type; a failed cast
            // is printed and leaves taskList null.
            taskList = (ArrayList<Task>) data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskList = TaskUtil.sanitize(taskList);
        // An empty or null list after sanitize gives null rather than an empty JSON array.
        if (taskList != null && taskList.size() > 0) {
            JSONArray taskArray = new JSONArray();
            // Tasks with a local override are held back and written after all the others, keeping
            // their relative order. Example: [A, B with override, C] is written as A, C, B.
            ArrayList<Task> pinnedList = new ArrayList<>(taskList.size());
            for (Task task : taskList) {
                if (TaskUtil.hasLocalOverride(task)) {
                    pinnedList.add(task);
                } else {
                    JSONObject taskJson = converter.toJson(task);
                    taskArray.put(taskJson);
                }
            }
            if (pinnedList.size() > 0) {
                for (Task task : pinnedList) {
                    JSONObject taskJson = converter.toJson(task);
                    taskArray.put(taskJson);
                }
            }
            try {
                // The result is an object with one "list" key holding the array.
                result = new JSONObject().put("list", taskArray).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
