package co.garrivik.oper.task.util;

/**
 * Values the task core shares for the run.
 */
public class TaskGlobals {

    /**
     * Both patterns yield only digits, so currentValueOf can parse them into a long.
     */
    public enum TimeConstants {
        DATE("yyyyMMdd"), MINUTES("yyyyMMddHHmm");

        public final String pattern;

        TimeConstants(String pattern) {
            this.pattern = pattern;
        }
    }

    /** When the offer delay clock started (TaskHelper.isDelayElapsed), in ms; 0 before. */
    public static long lastDelayStart;

    /** Task coins are multiplied by this when paid (SDKAgent.setCoinCurrency). */
    public static float coinCurrency = 1f;
}
