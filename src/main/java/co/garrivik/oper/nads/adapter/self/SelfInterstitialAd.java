/*
 * Shows one of today's cached tasks as a full-screen interstitial. findTask walks
 * TaskCacheManager's today tasks and picks the first whose style is "photo", whose image
 * ImageCacheManager holds and which TaskActivePresenter says is active. show decodes that image
 * into a full-screen Dialog and reports it shown; dismissal clears the dialog and reports it
 * closed. A click reports the click and opens the task. load only clears loading, because
 * readiness depends solely on the cached task images. SelfNativeAd reuses imageOf, findTask,
 * bitmapOf and opener.
 */
package co.garrivik.oper.nads.adapter.self;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.garrivik.oper.ads.common.AdSlot;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.InterstitialAdBase;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.ImageCacheManager;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.manager.TaskHelper;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.model.TaskContent;
import co.garrivik.oper.task.presenter.TaskActivePresenter;
import co.garrivik.oper.task.util.TaskUtil;

/**
 * The self ad's interstitial: one of today's tasks whose "photo" image the task refresh
 * preloaded, shown full screen; a click opens the task's target like the offer wall.
 */
public class SelfInterstitialAd extends InterstitialAdBase {
    /**
     * Created eagerly; the constructor reads AdManager's eventListener, so AdManager is
     * initialized first.
     */
    private static final SelfInterstitialAd INSTANCE = new SelfInterstitialAd();
    /**
     * Non-null only while the dialog is up; hide and the dismiss listener rely on that.
     */
    private Dialog dialog;

    private SelfInterstitialAd() {
        // The self ad brings its own entry named AdSlot.SELF_AD_NAME and its own callback, so it
        // can show and report without loadAds arming it.
        ad = new AdData2(AdSlot.SELF_AD_NAME, "interstitial");
        callback = AdManager.getInstance().eventListener;
    }

    public static SelfInterstitialAd getInstance() {
        return INSTANCE;
    }

    /** The image of the task's self ad of that type ("interstitial" or "native"), or null. */
    static String imageOf(Task task, String type) {
        TaskContent content = task.getTaskContent();
        // A native ad uses the promote image when the native style is "photo". Any other type is
        // treated as the interstitial, whose image is the portrait or landscape one chosen by the
        // current orientation.
        if ("native".equals(type)) {
            return "photo".equals(content.getSdkNativeStyle()) ? content.getSdkNativePromoteImg() : null;
        }
        if (!"photo".equals(content.getSdkInterStyle())) {
            return null;
        }
        return TaskUtil.isPortrait(PluginContext.context) ? content.getSdkIntersPortraitImg() : content.getSdkIntersLandscapeImg();
    }

    /** The first of today's tasks still active (as on the offer wall) with a preloaded image for that type. */
    static Task findTask(String type) {
        TaskCacheManager cache = TaskCacheManager.getInstance();
        // Holds the cache's monitor while iterating the today list.
        synchronized (cache) {
            for (Task task : cache.getTodayTasks()) {
                String image = imageOf(task, type);
                // All three tests must pass, and the first task in getTodayTasks order wins, so
                // repeated calls pick the same task while nothing changes.
                if (!TextUtils.isEmpty(image) && ImageCacheManager.getInstance().getCache().isCached(image)
                        && TaskActivePresenter.getInstance().isActive(task, task.getTaskState())) {
                    return task;
                }
            }
        }
        return null;
    }

    static Bitmap bitmapOf(Task task, String type) {
        // Decodes the cached bytes of the same image findTask checked; BitmapFactory returns null
        // for bytes it cannot decode.
        byte[] bytes = ImageCacheManager.getInstance().getCache().get(imageOf(task, type));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A click tells the dispatcher and opens the task. */
    static View.OnClickListener opener(final AdData2 ad, final Task task, final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().eventListener.onAdClicked(ad);
                TaskHelper.getInstance().openTask(PluginContext.activity, task);
                // The dialog is null for native clicks, so the native view stays. An interstitial
                // click closes the dialog, which reports onAdClosed through the dismiss listener.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    /** The images come with the task refresh. */
    @Override
    public void load() {
        loading = false;
    }

    @Override
    public boolean isReady() {
        // Recomputed on every call by scanning the tasks; there is no stored loaded state.
        return findTask("interstitial") != null;
    }

    @Override
    public void show(String page) {
        Task task = findTask("interstitial");
        Activity activity = PluginContext.activity;
        // With no task or no activity, nothing is shown and no callback is made.
        if (task == null || activity == null) {
            return;
        }
        ad.page = page;
        ImageView image = new ImageView(activity);
        image.setImageBitmap(bitmapOf(task, "interstitial"));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        image.setOnClickListener(opener((AdData2) ad, task, dialog));
        dialog.setContentView(image);
        // Closing by click, by back press (a cancel ends in dismiss) or by hide() all pass through
        // this listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cleared before onAdClosed, so a later hide() does nothing.
                dialog = null;
                callback.onAdClosed(ad);
            }
        });
        dialog.show();
        callback.onAdShown(ad);
    }

    /** Dismisses the showing self interstitial, if any. */
    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public String getName() {
        return AdSlot.SELF_AD_NAME;
    }
}
