/*
 * Builds Task objects for the task tests from short JSON. It also formats task lists as
 * comma-joined ids that assertions can compare as strings.
 */
package co.garrivik.oper.task;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.TaskJsonConverter;
import co.garrivik.oper.task.model.Task;

/** Tasks from short JSON. */
class TaskFixtures {

    static void useApp() {
        // Task storage and preferences read from PluginContext.context, so tests call this before
        // touching them.
        PluginContext.context = RuntimeEnvironment.getApplication();
    }

    /** A task of type and feature ("app" or "follow:facebook_page") with fields as JSON values, e.g. "weight:0", "locationType:[list]". */
    static Task task(String id, String type, String... fields) throws JSONException {
        // For "follow:facebook_page" this gives taskType "follow" and targetFeature
        // "facebook_page"; for "app" the feature is "".
        String[] typeFeature = type.split(":");
        JSONObject json = new JSONObject().put("id", id).put("weight", 1).put("taskContent",
                new JSONObject().put("taskType", typeFeature[0]).put("targetId", "pkg." + id)
                        .put("targetFeature", typeFeature.length > 1 ? typeFeature[1] : ""));
        for (String field : fields) {
            // Splits only at the first colon, so a value may itself contain colons.
            String[] kv = field.split(":", 2);
            // JSONTokener parses the value, so "0" becomes a number, "true" a boolean and
            // "[none,main]" an array of strings. A field with the same name, such as "weight:0",
            // replaces the default weight of 1.
            json.put(kv[0], new JSONTokener(kv[1]).nextValue());
        }
        return TaskJsonConverter.getInstance().toTask(json);
    }

    static ArrayList<Task> list(Task... tasks) {
        ArrayList<Task> list = new ArrayList<>();
        for (Task task : tasks) {
            list.add(task);
        }
        return list;
    }

    /**
     * Gives "" for an empty list and "a,b" for tasks a and b, in list order.
     */
    static String ids(ArrayList<Task> tasks) {
        StringBuilder ids = new StringBuilder();
        for (Task task : tasks) {
            ids.append(ids.length() > 0 ? "," : "").append(task.getId());
        }
        return ids.toString();
    }
}
