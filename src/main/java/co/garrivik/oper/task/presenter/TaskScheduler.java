package co.garrivik.oper.task.presenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the task core's work (refresh, image fetches) one at a time on its own thread.
 */
public class TaskScheduler {

    /**
     * One thread runs all this work, so jobs run in the order scheduled and a slow image fetch
     * delays the next refresh.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void schedule(Runnable work) {
        EXECUTOR.execute(work);
    }
}
