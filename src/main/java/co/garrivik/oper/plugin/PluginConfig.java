package co.garrivik.oper.plugin;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.task.data.TaskPrefs;
import co.garrivik.oper.util.AdLog;

/**
 * The plugin's settings, read once at start from assets/garrivik_settings.properties (keys
 * already in the map, set by the host before start, are kept), and its preferences.
 */
public class PluginConfig {
    private static final PluginConfig INSTANCE = new PluginConfig();
    public static final Map<String, String> settings = new HashMap<>();
    public static TaskPrefs storage = TaskPrefs.getInstance();

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Present keys are never overwritten, so on a second call the values already in the map win.
     */
    public static void load(Context context) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open("garrivik_settings.properties")) {
            props.load(in);
        } catch (IOException e) {
            AdLog.error("no settings file", e);
        }
        for (String key : props.stringPropertyNames()) {
            if (!settings.containsKey(key)) {
                settings.put(key, props.getProperty(key));
            }
        }
    }

    /**
     * Ads wait the config's "delay" seconds after the plugin started (the start time is read
     * first: its class may set it on this call).
     */
    public boolean isDelayed() {
        long start = PluginConstants.startTime;
        // delay is in seconds, and 1000L keeps the product a long. Example: delay 5 holds ads
        // until 5000 ms after start.
        return System.currentTimeMillis() - start < AdSettings.getInstance().delay * 1000L;
    }
}
