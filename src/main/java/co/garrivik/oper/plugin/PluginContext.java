package co.garrivik.oper.plugin;

import android.app.Activity;
import android.content.Context;

/**
 * The application context and the activity the SDK serves, set at start by SDKAgent.onCreate.
 */
public class PluginContext {
    /**
     * Null until set; TaskPrefs and the image cache use it without a check.
     */
    public static Context context;
    public static Activity activity;
}
