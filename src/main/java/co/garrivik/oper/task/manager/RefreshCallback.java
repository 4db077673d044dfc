package co.garrivik.oper.task.manager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import co.garrivik.oper.common.http.HttpRequest;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.data.TaskJsonConverter;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.util.AdLog;

/**
 * The task refresh (run by TaskScheduler, off the main thread): fetches the task config and the
 * tasks from the maker's server, merges them with the cached ones, updates today's list and
 * preloads its images. When the server cannot be reached, today's list is made from the cache.
 */
public class RefreshCallback implements Runnable {

    private final TaskHelper helper;

    public RefreshCallback(TaskHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The first call starts the offer delay clock.
        helper.isDelayElapsed();
        TaskCacheManager cache = TaskCacheManager.getInstance();
        TaskDataManager dataManager = TaskDataManager.getInstance();
        String serverUrl = PluginConfig.settings.get("serverUrl");
        String taskConfigJson = null;
        ArrayList<Task> remoteTasks = null;
        try {
            // Both fetches must succeed before anything is saved. If either fails, the cached
            // config and tasks stay as they were.
            taskConfigJson = fetch(serverUrl + "/task_config.json");
            // A tasks.json that is not a task list reads as no tasks, but it still counts as
            // fetched.
            remoteTasks = TaskJsonConverter.getInstance().toTaskList(fetch(serverUrl + "/tasks.json"));
        } catch (IOException e) {
            if (AdLog.isEnabled()) {
                AdLog.log("task refresh failed, cached tasks kept: " + e.getMessage());
            }
        }
        // Task states are read, changed and saved under the cache's lock, so a task found done
        // here and by SDKAgent at the same time is paid once.
        synchronized (cache) {
            if (remoteTasks != null) {
                cache.saveTaskConfig(taskConfigJson);
                // The merged list replaces all the saved tasks.
                cache.saveTasks(dataManager.mergeTasks(remoteTasks, remoteTasks, cache.loadTasks(), true), true);
            }
            TaskConfig taskConfig = cache.getTaskConfig();
            // Without a config, the cap passed on is 0.
            int maxCount = taskConfig != null ? taskConfig.getTaskMaxCount() : 0;
            cache.saveTodayTasks(dataManager.updateTodayTaskList(cache.loadTasks(), cache.getTodayTasks(), maxCount));
        }
        // Preloading runs outside the lock: image fetches block and would hold up SDKAgent's state
        // changes.
        for (Task task : cache.getTodayTasks()) {
            helper.preloadInterstitial(PluginContext.context, task);
            helper.preloadNative(task);
        }
    }

    private String fetch(String url) throws IOException {
        // The body is read as UTF-8.
        return new String(new HttpRequest(url).execute().body, StandardCharsets.UTF_8);
    }
}
