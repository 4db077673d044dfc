package co.garrivik.oper.task.model;

/**
 * The task config's tactics: tasks are offered from the player's level minLevel on.
 */
public class TacticsConfig {
    /**
     * 0 when the config has no minLevel; then only a saved level below 0 blocks.
     */
    private int minLevel;

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }
}
