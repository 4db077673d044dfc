package co.garrivik.oper.task.model;

import java.util.HashMap;

/**
 * The task config from the maker's server (task_config.json).
 */
public class TaskConfig {
    /** Seconds after start before offers are shown. */
    private long taskDelayTime;
    /** Most tasks in today's list (top tasks aside). */
    private int taskMaxCount;
    /** Seconds a follow task must have been open to count as done. */
    private long taskFollowTime;
    /** Most follow tasks per network ("facebook", ...) or "default". */
    private HashMap<String, Integer> taskFollowMaxMap;
    /**
     * Null when the config has no tactics; then no task waits for a level.
     */
    private TacticsConfig tacticsConfig;

    public long getTaskDelayTime() {
        return taskDelayTime;
    }

    public void setTaskDelayTime(long taskDelayTime) {
        this.taskDelayTime = taskDelayTime;
    }

    public int getTaskMaxCount() {
        return taskMaxCount;
    }

    public void setTaskMaxCount(int taskMaxCount) {
        this.taskMaxCount = taskMaxCount;
    }

    /**
     * Example: 30 means the task is done 30000 ms after its state was last set.
     */
    public long getTaskFollowTime() {
        return taskFollowTime;
    }

    public void setTaskFollowTime(long taskFollowTime) {
        this.taskFollowTime = taskFollowTime;
    }

    /**
     * Empty rather than null when the JSON has no taskFollowMax.
     */
    public HashMap<String, Integer> getTaskFollowMaxMap() {
        return taskFollowMaxMap;
    }

    public void setTaskFollowMaxMap(HashMap<String, Integer> taskFollowMaxMap) {
        this.taskFollowMaxMap = taskFollowMaxMap;
    }

    public TacticsConfig getTacticsConfig() {
        return tacticsConfig;
    }

    public void setTacticsConfig(TacticsConfig tacticsConfig) {
        this.tacticsConfig = tacticsConfig;
    }
}
