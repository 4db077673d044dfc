package co.garrivik.oper.task.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import co.garrivik.oper.task.manager.TaskDataManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.task.util.TaskUtil;

/**
 * Keeps the tasks, today's list (as task ids) and the task config in TaskPrefs, so they last
 * across starts. Every load reads the preferences: they are the one copy.
 */
public class TaskCacheManager {

    private static final TaskCacheManager INSTANCE = new TaskCacheManager();

    private TaskCacheManager() {
    }

    public static TaskCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Parses the preferences on every call and returns a new list, which is empty when nothing is
     * saved.
     */
    public synchronized ArrayList<Task> loadTasks() {
        return TaskJsonConverter.getInstance().toTaskList(TaskPrefs.getInstance().getString("tasks", null));
    }

    /**
     * With replace, the list becomes all the tasks; otherwise each task takes the place of the
     * saved one with its id (tasks not saved yet are left out).
     */
    public synchronized void saveTasks(ArrayList<Task> tasks, boolean replace) {
        ArrayList<Task> allTasks = tasks;
        if (!replace) {
            // Starts from a fresh load, so the list the caller passed is never modified.
            allTasks = loadTasks();
            HashMap<String, Task> savedTasks = TaskUtil.toMapById(tasks);
            for (int i = 0; i < allTasks.size(); i++) {
                Task task = savedTasks.get(allTasks.get(i).getId());
                if (task != null) {
                    allTasks.set(i, task);
                }
            }
        }
        // All tasks are one JSON string, and every save rewrites the whole string.
        TaskPrefs.getInstance().putString("tasks", TaskDataManager.getInstance().toJson(TaskJsonConverter.getInstance(), true, allTasks));
    }

    /** Today's tasks, in their order, as all the tasks hold them now. */
    public synchronized ArrayList<Task> getTodayTasks() {
        ArrayList<Task> todayTasks = new ArrayList<>();
        HashMap<String, Task> allTasks = TaskUtil.toMapById(loadTasks());
        // An empty saved value splits into no ids. Ids whose tasks are no longer saved are
        // skipped.
        for (String id : TextUtils.split(TaskPrefs.getInstance().getString("todayTaskIds", ""), ",")) {
            if (allTasks.containsKey(id)) {
                todayTasks.add(allTasks.get(id));
            }
        }
        return todayTasks;
    }

    public synchronized void saveTodayTasks(ArrayList<Task> todayTasks) {
        ArrayList<String> ids = new ArrayList<>();
        // Only ids are stored, so each read takes the tasks' current data, including states set
        // since.
        for (Task task : TaskUtil.sanitize(todayTasks)) {
            ids.add(task.getId());
        }
        TaskPrefs.getInstance().putString("todayTaskIds", TextUtils.join(",", ids));
    }

    /**
     * Null when no config is saved or the saved text is not JSON.
     */
    public TaskConfig getTaskConfig() {
        return TaskJsonConverter.getInstance().toTaskConfig(TaskPrefs.getInstance().getString("taskConfig", null));
    }

    /**
     * Stored as given, without parsing; text that is not JSON reads back as null.
     */
    public void saveTaskConfig(String json) {
        TaskPrefs.getInstance().putString("taskConfig", json);
    }
}
