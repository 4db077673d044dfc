/*
 * Converts between org.json objects and the task model in both directions: the server's tasks.json
 * and task_config.json, and the task JSON kept in preferences. toTaskList and toTask read
 * leniently, so missing keys take the opt defaults (empty string, 0, false) rather than failing.
 * toJson writes the same keys that toTask reads. toTaskConfig fills TaskConfig and its
 * TacticsConfig. The single instance holds no state.
 */
package co.garrivik.oper.task.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.garrivik.oper.task.model.BranchInfo;
import co.garrivik.oper.task.model.TacticsConfig;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;
import co.garrivik.oper.task.model.TaskContent;
import co.garrivik.oper.task.util.BranchIndex;
import co.garrivik.oper.task.util.TaskState;
import co.garrivik.oper.util.AdLog;

/**
 * The JSON of tasks ({"list": [task...]}, as served and as cached) and of the task config.
 */
public class TaskJsonConverter {

    private static final TaskJsonConverter INSTANCE = new TaskJsonConverter();

    private TaskJsonConverter() {
    }

    public static TaskJsonConverter getInstance() {
        return INSTANCE;
    }

    /** The tasks of a list; none when the text is missing or not a task list. */
    public ArrayList<Task> toTaskList(String json) {
        // Starts empty and is returned even on error, so callers never get null; a failure
        // part-way keeps the tasks read before it, e.g. a list whose third item is not an object
        // gives two tasks.
        ArrayList<Task> tasks = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // JSON without "list", or with "list" as a non-array, throws JSONException here
                // and yields an empty list.
                JSONArray list = new JSONObject(json).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    tasks.add(toTask(list.getJSONObject(i)));
                }
            } catch (JSONException e) {
                if (AdLog.isEnabled()) {
                    AdLog.log("task list not read: " + e.getMessage());
                }
            }
        }
        return tasks;
    }

    public Task toTask(JSONObject json) {
        Task task = new Task();
        // Missing keys take the opt defaults: "" for strings, 0 for numbers, false for topTask.
        task.setId(json.optString("id"));
        task.setVersion(json.optInt("version"));
        task.setWeight(json.optInt("weight"));
        task.setCoins(json.optInt("coins"));
        task.setExpireTime(json.optString("expireTime"));
        task.setTopTask(json.optBoolean("topTask"));
        task.setLocationTypeList(toStrings(json.optJSONArray("locationType")));
        String state = json.optString("taskState");
        // An empty state becomes null (not started); any other text must be the exact name of a
        // TaskState constant, as valueOf requires.
        task.setTaskState(state.isEmpty() ? null : TaskState.valueOf(state));
        task.setTaskSaveTime(json.optLong("taskSaveTime"));
        JSONObject content = json.optJSONObject("taskContent");
        // Without a taskContent object the task keeps null content.
        if (content != null) {
            TaskContent taskContent = new TaskContent();
            taskContent.setTaskType(content.optString("taskType"));
            taskContent.setTitle(content.optString("title"));
            taskContent.setTargetId(content.optString("targetId"));
            taskContent.setTargetUrl(content.optString("targetUrl"));
            taskContent.setTargetFeature(content.optString("targetFeature"));
            String branchIndex = content.optString("branchIndex");
            // As with taskState, a non-empty branchIndex must be the exact name of a BranchIndex
            // constant.
            taskContent.setBranchInfo(branchIndex.isEmpty() ? null : new BranchInfo(BranchIndex.valueOf(branchIndex)));
            taskContent.setSdkInterStyle(content.optString("sdkInterStyle"));
            taskContent.setSdkIntersPortraitImg(content.optString("sdkIntersPortraitImg"));
            taskContent.setSdkIntersLandscapeImg(content.optString("sdkIntersLandscapeImg"));
            taskContent.setSdkNativeStyle(content.optString("sdkNativeStyle"));
            taskContent.setSdkNativePromoteImg(content.optString("sdkNativePromoteImg"));
            task.setTaskContent(taskContent);
        }
        return task;
    }

    public JSONObject toJson(Task task) {
        try {
            TaskContent content = task.getTaskContent();
            // Expects the task to have content, which toTask leaves null when the JSON has none.
            BranchInfo branchInfo = content.getBranchInfo();
            JSONObject contentJson = new JSONObject()
                    .put("taskType", content.getTaskType())
                    .put("title", content.getTitle())
                    .put("targetId", content.getTargetId())
                    .put("targetUrl", content.getTargetUrl())
                    .put("targetFeature", content.getTargetFeature())
                    .put("branchIndex", branchInfo != null ? branchInfo.getBranchIndex().name() : null)
                    .put("sdkInterStyle", content.getSdkInterStyle())
                    .put("sdkIntersPortraitImg", content.getSdkIntersPortraitImg())
                    .put("sdkIntersLandscapeImg", content.getSdkIntersLandscapeImg())
                    .put("sdkNativeStyle", content.getSdkNativeStyle())
                    .put("sdkNativePromoteImg", content.getSdkNativePromoteImg());
            // put with a null value drops the key, so a null state or branch is absent from the
            // output and toTask reads it back as empty, restoring null.
            return new JSONObject()
                    .put("id", task.getId())
                    .put("version", task.getVersion())
                    .put("weight", task.getWeight())
                    .put("coins", task.getCoins())
                    .put("expireTime", task.getExpireTime())
                    .put("topTask", task.isTopTask())
                    .put("locationType", new JSONArray(task.getLocationTypeList()))
                    .put("taskState", task.getTaskState() != null ? task.getTaskState().name() : null)
                    .put("taskSaveTime", task.getTaskSaveTime())
                    .put("taskContent", contentJson);
        } catch (JSONException e) {
            // Returns null instead of a partial object when any put fails.
            return null;
        }
    }

    /** The task config; null when the text is missing or not JSON. */
    public TaskConfig toTaskConfig(String json) {
        // Missing text means no config; TacticsManager.getConfig then sees no tactics.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TaskConfig config = new TaskConfig();
            // Missing numbers read as 0; e.g. with no taskFollowTime, TaskActivePresenter finds a
            // running follow task done as soon as it checks it.
            config.setTaskDelayTime(object.optLong("taskDelayTime"));
            config.setTaskMaxCount(object.optInt("taskMaxCount"));
            config.setTaskFollowTime(object.optLong("taskFollowTime"));
            // Always set, empty when taskFollowMax is absent, so a parsed config never has a null
            // map.
            HashMap<String, Integer> followMax = new HashMap<>();
            JSONObject followMaxJson = object.optJSONObject("taskFollowMax");
            if (followMaxJson != null) {
                for (Iterator<String> keys = followMaxJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getInt accepts numbers and numeric strings; any other value throws and makes
                    // the whole config null, e.g. {"default":"x"}.
                    followMax.put(key, followMaxJson.getInt(key));
                }
            }
            config.setTaskFollowMaxMap(followMax);
            JSONObject tactics = object.optJSONObject("tactics");
            // Without tactics the field stays null, which TacticsManager.isBlocked reads as never
            // blocked.
            if (tactics != null) {
                TacticsConfig tacticsConfig = new TacticsConfig();
                tacticsConfig.setMinLevel(tactics.optInt("minLevel"));
                config.setTacticsConfig(tacticsConfig);
            }
            return config;
        } catch (JSONException e) {
            if (AdLog.isEnabled()) {
                AdLog.log("task config not read: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * A missing array gives an empty list, never null; optString turns non-string items into their
     * text.
     */
    private ArrayList<String> toStrings(JSONArray array) {
        ArrayList<String> strings = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                strings.add(array.optString(i));
            }
        }
        return strings;
    }
}
