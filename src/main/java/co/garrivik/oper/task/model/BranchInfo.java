/*
 * Immutable holder of one BranchIndex; TaskJsonConverter builds it from the branchIndex name and
 * writes it back with name().
 */
package co.garrivik.oper.task.model;

import co.garrivik.oper.task.util.BranchIndex;

/**
 * The step a task is at.
 */
public class BranchInfo {
    private final BranchIndex branchIndex;

    public BranchInfo(BranchIndex branchIndex) {
        this.branchIndex = branchIndex;
    }

    public BranchIndex getBranchIndex() {
        return branchIndex;
    }
}
