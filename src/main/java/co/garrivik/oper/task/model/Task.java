package co.garrivik.oper.task.model;

import java.util.ArrayList;

import co.garrivik.oper.task.util.TaskState;

/**
 * One task of the offer wall: what the maker's server says of it, and its state on this device.
 */
public class Task {
    /**
     * The key used to merge saved tasks, to build today's list and to save states.
     */
    private String id;
    private int version;
    private int weight;
    private int coins;
    /** yyyyMMddHHmm; empty: never expires. */
    private String expireTime;
    private boolean topTask;
    /** The places the task is offered at ("main", "list", "none"...); empty: everywhere. */
    private ArrayList<String> locationTypeList;
    /**
     * null means not started. Then RUNNING, then DONE, then PAID once the rewards listener has
     * been told.
     */
    private TaskState taskState;
    /** When the state was last set on this device, in ms; 0 for a task as served. */
    private long taskSaveTime;
    /**
     * Null when the task was served without taskContent.
     */
    private TaskContent taskContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isTopTask() {
        return topTask;
    }

    public void setTopTask(boolean topTask) {
        this.topTask = topTask;
    }

    public ArrayList<String> getLocationTypeList() {
        return locationTypeList;
    }

    public void setLocationTypeList(ArrayList<String> locationTypeList) {
        this.locationTypeList = locationTypeList;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public long getTaskSaveTime() {
        return taskSaveTime;
    }

    public void setTaskSaveTime(long taskSaveTime) {
        this.taskSaveTime = taskSaveTime;
    }

    public TaskContent getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(TaskContent taskContent) {
        this.taskContent = taskContent;
    }
}
