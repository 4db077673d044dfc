package co.garrivik.oper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import co.garrivik.oper.common.AdRules;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.adapter.BannerAdBase;
import co.garrivik.oper.nads.adapter.NativeAdBase;
import co.garrivik.oper.nads.adapter.self.SelfInterstitialAd;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.manager.TacticsManager;
import co.garrivik.oper.task.manager.TaskHelper;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.presenter.TaskActivePresenter;
import co.garrivik.oper.task.util.TaskGlobals;
import co.garrivik.oper.task.util.TaskState;
import co.garrivik.oper.task.util.TaskUtil;

/**
 * The SDK's public face: started by the app's activity, called by the Unity bridge (CallMethod).
 */
public class SDKAgent {

    private static boolean facebookAnalytics;
    private static int umengAnalyticsType;
    /**
     * Home interstitials show until the app turns them off.
     */
    private static boolean homeShowInterstitial = true;
    /**
     * Null when nothing is shown; at most one native and one banner container are on screen at a
     * time.
     */
    private static ViewGroup nativeContainer;
    private static ViewGroup bannerContainer;

    /**
     * The start: context and settings, the ad config (cached one first, then a fresh fetch) and
     * the task refresh.
     */
    public static void onCreate(Activity activity) {
        // onResume replaces it, so the task dialogs open on the activity in front.
        PluginContext.activity = activity;
        // AdColony's managers key their holders by the context and look them up by the activity
        PluginContext.context = activity;
        PluginConfig.load(activity);
        AdSettings.getInstance().init();
        TaskHelper.getInstance().scheduleRefresh();
    }

    public static void onResume(Activity activity) {
        PluginContext.activity = activity;
        for (AdAdapter adapter : allAdapters()) {
            adapter.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (AdAdapter adapter : allAdapters()) {
            adapter.onPause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (AdAdapter adapter : allAdapters()) {
            adapter.onDestroy(activity);
        }
    }

    /**
     * Flattens the two levels of keys into one list, in key order.
     */
    private static List<AdAdapter> allAdapters() {
        List<AdAdapter> result = new ArrayList<>();
        SparseArray<SparseArray<AdAdapter>> adapters = AdManager.getInstance().adapters;
        for (int i = 0; i < adapters.size(); i++) {
            for (int j = 0; j < adapters.valueAt(i).size(); j++) {
                result.add(adapters.valueAt(i).valueAt(j));
            }
        }
        return result;
    }

    public static void setAdListener(AdListener listener) {
        // Only the app's listener inside the dispatcher is swapped, so the pipeline's bookkeeping
        // runs whatever the app sets, even null.
        AdManager.getInstance().eventListener.listener = listener;
    }

    public static void setFacebookAnalytics(boolean enabled) {
        facebookAnalytics = enabled;
    }

    public static void setUmengAnalyticsType(int type) {
        umengAnalyticsType = type;
    }

    /**
     * The player's level: the ad entries' conditions and the task tactics read it.
     */
    public static void setLevel(int level) {
        AdRules.level = level;
        TacticsManager.getInstance().setLevel(level);
    }

    public static void setHomeShowInterstitial(boolean showHome) {
        homeShowInterstitial = showHome;
    }

    /** A slot that a timed-out ad freed is loaded again on the way. */
    private static AdAdapter adapter(String type, String page) {
        AdManager.getInstance().loadAds(type);
        // Null means nothing to show for the page; every has* method is only this check.
        return AdCtrlManager.getInstance().getAdAdapter(type, page);
    }

    public static boolean hasVideo(String page) {
        return adapter("video", page) != null;
    }

    public static void showVideo(String page) {
        AdAdapter adapter = adapter("video", page);
        if (adapter != null) {
            // Marks this show as rewarded; interstitial shows leave the flag as it is.
            adapter.rewardEnabled = true;
            adapter.show(page);
        }
    }

    public static boolean hasInterstitialGift(String page) {
        return adapter("interstitial", page) != null;
    }

    public static void showInterstitialGift(String page) {
        // Same path as a plain interstitial, home flag and page rule included.
        showInterstitial(page);
    }

    /**
     * Each call is a page for the page-range rule; "home" shows only while the home flag is set.
     */
    public static void showInterstitial(String page) {
        if ("home".equals(page) && !homeShowInterstitial) {
            return;
        }
        // True means the rule holds this page back. It is checked before adapter(), so a blocked
        // page triggers no load.
        if (AdCtrlManager.getInstance().checkAdRule("interstitial", page, true)) {
            return;
        }
        AdAdapter adapter = adapter("interstitial", page);
        if (adapter != null) {
            adapter.show(page);
        }
    }

    public static boolean hasNative(String page) {
        return adapter("native", page) != null;
    }

    /**
     * The native ad goes into a container of width by height at x, y over the activity's content.
     */
    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        NativeAdBase adapter = (NativeAdBase) adapter("native", page);
        // With no ad the current native stays on screen.
        if (adapter == null) {
            return;
        }
        // The old container goes first, so only one native is ever attached.
        hideNative(activity);
        RelativeLayout container = new RelativeLayout(activity);
        // The content view is a FrameLayout, so FrameLayout params apply; the margins put the
        // top-left corner at x, y in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        nativeContainer = container;
        // The adapter draws into this container at the same size.
        adapter.container = container;
        adapter.adWidth = width;
        adapter.adHeight = height;
        adapter.show(page);
    }

    public static void hideNative(Activity activity) {
        nativeContainer = remove(nativeContainer);
    }

    /**
     * Detaches the container if it is attached. It always returns null, so callers clear their
     * field in the same statement.
     */
    private static ViewGroup remove(ViewGroup container) {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return null;
    }

    public static boolean hasBanner(String page) {
        return adapter("banner", page) != null;
    }

    /**
     * The banner's view goes at the bottom centre of the activity's content.
     */
    public static void showBanner(Activity activity) {
        // Banners always use the "main" page.
        BannerAdBase adapter = (BannerAdBase) adapter("banner", "main");
        View view = adapter == null ? null : adapter.getView();
        // With no adapter or no view yet, the banner on screen stays.
        if (view == null) {
            return;
        }
        hideBanner(activity);
        // A view may have only one parent; addView throws otherwise, so a reused view is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout container = new FrameLayout(activity);
        container.addView(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        bannerContainer = container;
        // the view handed out is used up: the next banner loads now
        AdManager.getInstance().loadAds("banner");
    }

    public static void hideBanner(Activity activity) {
        bannerContainer = remove(bannerContainer);
    }

    public static void hideInterstitial(Activity activity) {
        // Only the self interstitial can be hidden; the activity is not used.
        SelfInterstitialAd.getInstance().hide();
    }

    /**
     * Hides the app's launcher icon: the activity's component is disabled, the running app kept.
     */
    public static void hideIcon(Activity activity) {
        // The setting persists across restarts; only enabling the component again brings the icon
        // back.
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, activity.getClass()),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void showExit(Activity activity, final ExitListener listener) {
        // Like any dialog, it must be shown on the main thread. Dismissing with Back calls neither
        // listener method.
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
    }

    public static void exit(Activity activity) {
        // Only this activity finishes; the process and the SDK's statics stay.
        activity.finish();
    }

    /**
     * Both are null until the app sets them.
     */
    public static TaskRewardsSdkListener taskRewardsListener;
    public static TaskActiveListener taskActiveListener;

    /** Task coins are paid multiplied by this. */
    public static void setCoinCurrency(float currency) {
        // E.g. 1.5 turns a 100-coin task into 150.
        TaskGlobals.coinCurrency = currency;
    }

    public static void setTaskRewardsListener(TaskRewardsSdkListener listener) {
        taskRewardsListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskActiveListener = listener;
    }

    /**
     * Finds the running tasks done since, then pays the done ones not paid yet (found while no
     * TaskRewardsSdkListener was set) to the TaskActiveListener.
     */
    public static void exeActiveTaskReward() {
        TaskActivePresenter activePresenter = TaskActivePresenter.getInstance();
        TaskCacheManager cache = TaskCacheManager.getInstance();
        // under the cache's lock, as the task refresh changes states (paid once)
        synchronized (cache) {
            for (Task task : cache.loadTasks()) {
                // The result is unused; the call is what moves a finished running task to DONE.
                activePresenter.isActive(task, task.getTaskState());
                // With no listener, nothing is paid and tasks stay DONE for a later call.
                if (taskActiveListener != null && TaskState.DONE.equals(task.getTaskState())) {
                    taskActiveListener.onReward(PluginContext.context, TaskUtil.rewardCoins(task));
                    // Marked PAID right after paying, so a second call can't pay the same task
                    // again.
                    activePresenter.setState(task, TaskState.PAID);
                }
            }
        }
    }

    // The offer type is kept for the bridge: every type is the same offer wall.

    public static boolean hasOffer() {
        // Offer type 0, not list mode.
        return hasOffer(0);
    }

    public static boolean hasOffer(int offerType) {
        return hasOffer(offerType, false);
    }

    /** In list mode every place counts; otherwise the "main" one. */
    public static boolean hasOffer(int offerType, boolean isListMode) {
        return !offerTasks(null, "main", isListMode).isEmpty();
    }

    public static void showOffer(int offerType, String page) {
        // Only tasks placed on this page.
        showTasks(offerTasks(null, page, false));
    }

    public static boolean hasFollowTask() {
        // Follow tasks from any place.
        return !offerTasks("follow", null, true).isEmpty();
    }

    public static void showOfferTask(int offerType) {
        showTasks(offerTasks("follow", null, true));
    }

    public static boolean hasMore() {
        return !offerTasks("app", null, true).isEmpty();
    }

    public static void showMore() {
        showTasks(offerTasks("app", null, true));
    }

    /**
     * Today's tasks still active, of the type (null: any) for the place, once the offer delay
     * has passed.
     */
    private static ArrayList<Task> offerTasks(String taskType, String locationType, boolean isTabAll) {
        ArrayList<Task> offers = new ArrayList<>();
        TaskHelper helper = TaskHelper.getInstance();
        // Before the delay passes, every has* is false and every show* does nothing.
        if (!helper.isDelayElapsed()) {
            return offers;
        }
        TaskCacheManager cache = TaskCacheManager.getInstance();
        // Under the cache's lock, like exeActiveTaskReward, so states don't change during the
        // walk.
        synchronized (cache) {
            for (Task task : cache.getTodayTasks()) {
                // isActive comes first and runs for every task, so states are updated even for
                // tasks filtered out.
                if (TaskActivePresenter.getInstance().isActive(task, task.getTaskState())
                        && (taskType == null || taskType.equals(task.getTaskContent().getTaskType()))
                        && helper.matchesLocation(task, locationType, isTabAll)) {
                    offers.add(task);
                }
            }
        }
        return offers;
    }

    /**
     * A list dialog of the tasks; a click opens the task's target (the store page of an app
     * task's package, a follow task's URL) and marks the task running from now.
     */
    private static void showTasks(final ArrayList<Task> tasks) {
        // The activity last set by onCreate or onResume; without it, or without tasks, no dialog
        // opens.
        final Activity activity = PluginContext.activity;
        if (tasks.isEmpty() || activity == null) {
            return;
        }
        // Each label is the title, two spaces and the coins: a title "T" worth 150 reads "T
        // +150".
        final String[] items = new String[tasks.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = tasks.get(i).getTaskContent().getTitle() + "  +" + TaskUtil.rewardCoins(tasks.get(i));
        }
        // Posted to the main thread, since callers may be on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes items, and items keep the tasks' order.
                                TaskHelper.getInstance().openTask(activity, tasks.get(which));
                            }
                        })
                        .show();
            }
        });
    }
}
