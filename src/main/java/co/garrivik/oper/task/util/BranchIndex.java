package co.garrivik.oper.task.util;

/**
 * Which step of a task its current branch is.
 */
public enum BranchIndex {
    /**
     * Declaration order is step order, and there are exactly three steps.
     */
    INDEX_ONE, INDEX_TWO, INDEX_THREE
}
