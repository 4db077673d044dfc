package co.garrivik.oper.task.manager;

import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.data.TaskPrefs;
import co.garrivik.oper.task.model.TacticsConfig;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskConfig;

/**
 * The task config's tactics against the player's level (SDKAgent.setLevel), kept across starts.
 */
public class TacticsManager {

    private static final TacticsManager INSTANCE = new TacticsManager();

    private TacticsManager() {
    }

    public static TacticsManager getInstance() {
        return INSTANCE;
    }

    public TacticsConfig getConfig() {
        TaskConfig taskConfig = TaskCacheManager.getInstance().getTaskConfig();
        return taskConfig != null ? taskConfig.getTacticsConfig() : null;
    }

    public void setLevel(int level) {
        // Read back with a default of 0 before any level has been set.
        TaskPrefs.getInstance().putLong("playerLevel", level);
    }

    /** Tasks wait until the player reaches the tactics' minimum level. */
    public boolean isBlocked(Task task, TacticsConfig tacticsConfig) {
        // The same gate applies to every task. Example: with minLevel 5, tasks wait until
        // setLevel(5); with no level saved, the level counts as 0.
        return tacticsConfig != null && TaskPrefs.getInstance().getLong("playerLevel", 0) < tacticsConfig.getMinLevel();
    }
}
