package co.garrivik.oper.task.presenter;

import java.util.ArrayList;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskRewardsSdkListener;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.task.util.TaskState;
import co.garrivik.oper.task.util.TaskUtil;
import co.garrivik.oper.util.AdLog;

/**
 * Decides whether a task can still be offered and records its state changes.
 */
public class TaskActivePresenter {

    private static final TaskActivePresenter INSTANCE = new TaskActivePresenter();

    private TaskActivePresenter() {
    }

    public static TaskActivePresenter getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the task can still be offered: not started, or running and not done yet. A running
     * task found done is marked done, and paid to the TaskRewardsSdkListener when one is set.
     */
    public boolean isActive(Task task, TaskState state) {
        // Only a RUNNING state is checked for completion, and it is the state passed in that is
        // tested, not the task's own.
        if (TaskState.RUNNING.equals(state) && isDone(task)) {
            // DONE is saved before the listener is called, so the task stays done even if the call
            // throws.
            setState(task, TaskState.DONE);
            TaskRewardsSdkListener listener = SDKAgent.taskRewardsListener;
            if (listener != null) {
                listener.onReward(PluginContext.context, task.getTaskContent().getTaskType(), TaskUtil.rewardCoins(task));
                // Saved only after the listener returns. Without a listener the task stays DONE,
                // and this method does not pay DONE tasks later.
                setState(task, TaskState.PAID);
            }
            if (AdLog.isEnabled()) {
                AdLog.log("task done,taskId:" + task.getId() + " state:" + task.getTaskState());
            }
            return false;
        }
        // null means not started; DONE and PAID tasks are no longer offered.
        return state == null || TaskState.RUNNING.equals(state);
    }

    /** Sets the task's state now and saves it with the tasks. */
    public void setState(Task task, TaskState state) {
        task.setTaskState(state);
        // The new save time restarts the done checks in isDone.
        task.setTaskSaveTime(System.currentTimeMillis());
        ArrayList<Task> saved = new ArrayList<>(1);
        saved.add(task);
        // Merged by id into the saved tasks; a task not saved yet is not stored.
        TaskCacheManager.getInstance().saveTasks(saved, false);
    }

    /** An app task is done once its package is installed since it was opened; a follow task once open long enough. */
    private boolean isDone(Task task) {
        if ("app".equals(task.getTaskContent().getTaskType())) {
            // Equal times count as done: the install must not be earlier than the save time.
            return TaskUtil.installTime(task) >= task.getTaskSaveTime();
        }
        TaskConfig config = TaskCacheManager.getInstance().getTaskConfig();
        // Without a config the follow time is 0, so a follow task is done at its first check.
        long followTime = config != null ? config.getTaskFollowTime() : 0;
        // Example: a follow time of 30 with the state saved at t ms means done from t + 30000.
        return System.currentTimeMillis() - task.getTaskSaveTime() >= followTime * 1000L;
    }
}
