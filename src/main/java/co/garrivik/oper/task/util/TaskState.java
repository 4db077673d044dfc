package co.garrivik.oper.task.util;

/**
 * Where a task stands on this device; a task not started has none (null).
 */
public enum TaskState {
    /**
     * Check for null before a switch, because switching on null throws.
     */
    RUNNING, DONE, PAID
}
