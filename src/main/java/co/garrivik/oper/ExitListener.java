package co.garrivik.oper;

/**
 * The answer to SDKAgent.showExit's dialog.
 */
public interface ExitListener {
    /**
     * Called from the Exit button; onNo is called from the No button.
     */
    void onExit();

    void onNo();
}
