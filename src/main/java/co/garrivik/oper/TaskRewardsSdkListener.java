package co.garrivik.oper;

import android.content.Context;

/**
 * Told the coins of a task found done (its type, e.g. "app" or "follow").
 */
public interface TaskRewardsSdkListener {
    /**
     * While unset, finished tasks wait to be paid by exeActiveTaskReward instead.
     */
    void onReward(Context context, String type, int coins);
}
