/*
 * Thin key-value wrapper over one private SharedPreferences file, shared through a single
 * instance.
 */
package co.garrivik.oper.task.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.garrivik.oper.plugin.PluginContext;

/**
 * The SDK's preferences ("garrivik_sdk"): task cache, dates and the cached ad config.
 */
public class TaskPrefs {
    private static final TaskPrefs INSTANCE = new TaskPrefs();

    private TaskPrefs() {
    }

    public static TaskPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so PluginContext.context must be set before any read or write.
     */
    private SharedPreferences prefs() {
        return PluginContext.context.getSharedPreferences("garrivik_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
