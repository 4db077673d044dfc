package co.garrivik.oper;

import android.content.Context;

/**
 * Paid by SDKAgent.exeActiveTaskReward with the coins of each finished task not yet paid.
 */
public interface TaskActiveListener {
    /**
     * coin is TaskUtil.rewardCoins of the task; context is PluginContext.context.
     */
    void onReward(Context context, int coin);
}
