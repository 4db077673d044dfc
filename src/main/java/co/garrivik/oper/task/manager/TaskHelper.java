/*
 * Helper actions for single tasks: a start-delay check on shared static state in TaskGlobals,
 * image preloading for interstitial and native display, opening a task's target with an Android
 * intent, scheduling a refresh, and matching a task to a display location. The preload methods
 * switch a task's display style to "default" when its image is missing, which changes the task
 * object the caller holds.
 */
package co.garrivik.oper.task.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.task.model.TaskContent;
import co.garrivik.oper.task.data.ImageCacheManager;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.presenter.TaskActivePresenter;
import co.garrivik.oper.task.presenter.TaskScheduler;
import co.garrivik.oper.task.util.TaskGlobals;
import co.garrivik.oper.task.util.TaskState;
import co.garrivik.oper.task.util.TaskUtil;

public class TaskHelper {

    private static final TaskHelper INSTANCE = new TaskHelper();

    private TaskHelper() {
    }

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The first call, while TaskGlobals.lastDelayStart is zero or below, records the start time
     * and returns false. Later calls compare whole seconds since then with the configured delay,
     * and a missing config counts as elapsed. Example: a delay of 30 and a start 29,900 ms ago
     * give 29 seconds, so false. The start is not reset once the delay has passed.
     */
    public boolean isDelayElapsed() {
        boolean elapsed = false;
        long now = System.currentTimeMillis();
        if (TaskGlobals.lastDelayStart <= 0) {
            TaskGlobals.lastDelayStart = now;
        } else {
            TaskConfig taskConfig = TaskCacheManager.getInstance().getTaskConfig();
            if (taskConfig == null) {
                elapsed = true;
            } else {
                long configDelay = taskConfig.getTaskDelayTime();
                long intervalSec = (now - TaskGlobals.lastDelayStart) / 1000L;
                if (AdLog.isEnabled()) {
                    AdLog.log("delayTime:" + configDelay + " intervalTime:" + intervalSec);
                }
                // A negative interval means the clock is behind the stored start; the start is
                // reset to now and the check returns false.
                if (intervalSec < 0) {
                    TaskGlobals.lastDelayStart = now;
                } else {
                    elapsed = intervalSec >= configDelay;
                }
            }
        }
        return elapsed;
    }

    public void preloadInterstitial(Context context, Task task) {
        if (task != null) {
            TaskContent taskContent = task.getTaskContent();
            if (taskContent != null && "photo".equals(taskContent.getSdkInterStyle())) {
                // The portrait or landscape image is picked from the current orientation.
                String interImage = TaskUtil.isPortrait(context)
                        ? taskContent.getSdkIntersPortraitImg()
                        : taskContent.getSdkIntersLandscapeImg();
                if (TextUtils.isEmpty(interImage)) {
                    // With no image for that orientation, the style falls back to "default".
                    taskContent.setSdkInterStyle("default");
                }
                if (!ImageCacheManager.getInstance().getCache().isCached(interImage)) {
                    ImageCacheManager.getInstance().cache(interImage);
                }
            }
        }
    }

    public void preloadNative(Task task) {
        if (task != null) {
            TaskContent taskContent = task.getTaskContent();
            // Only the "photo" native style needs an image, and the same promote image is used in
            // either orientation.
            if ("photo".equals(taskContent.getSdkNativeStyle())) {
                String nativeImage = taskContent.getSdkNativePromoteImg();
                if (TextUtils.isEmpty(nativeImage)) {
                    taskContent.setSdkNativeStyle("default");
                }
                if (!ImageCacheManager.getInstance().getCache().isCached(nativeImage)) {
                    ImageCacheManager.getInstance().cache(nativeImage);
                }
            }
        }
    }

    /**
     * Opens the task's target (the store page of an app task's package, a follow task's URL) and
     * marks the task running from now.
     */
    public void openTask(Activity activity, Task task) {
        TaskContent content = task.getTaskContent();
        String target = "app".equals(content.getTaskType())
                ? "https://play.google.com/store/apps/details?id=" + content.getTargetId()
                : content.getTargetUrl();
        // startActivity comes first, so if it throws, for example when no app handles the intent,
        // the task is not marked running.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        TaskActivePresenter.getInstance().setState(task, TaskState.RUNNING);
    }

    public void scheduleRefresh() {
        // Hands TaskScheduler a RefreshCallback that holds this helper.
        TaskScheduler.schedule(new RefreshCallback(this));
    }

    /**
     * An empty or missing location list matches everywhere, and "none" matches nowhere, even on
     * the all tab. A task whose only location is "list" matches only when isTabAll is set; in
     * other cases, the all tab or a list containing locationType matches. Example: ["list",
     * "home"] with "home" and isTabAll false matches, but ["list"] with "list" does not.
     */
    public boolean matchesLocation(Task task, String locationType, boolean isTabAll) {
        boolean matched = false;
        ArrayList<String> locationTypes = task.getLocationTypeList();
        if (locationTypes == null || locationTypes.size() <= 0) {
            matched = true;
        } else if (locationTypes.contains("none")) {
            matched = false;
        } else if (isTabAll || locationTypes.size() != 1 || !locationTypes.contains("list")) {
            matched = isTabAll || locationTypes.contains(locationType);
        }
        return matched;
    }
}
