package co.garrivik.oper.plugin;

/**
 * Values fixed for the run: when the plugin started, and the key the ad config is encoded with.
 */
public class PluginConstants {
    /**
     * Taken when this class is first initialized, not when the host calls start.
     */
    public static long startTime = System.currentTimeMillis();
    public static String configKey = "garrivik";
}
