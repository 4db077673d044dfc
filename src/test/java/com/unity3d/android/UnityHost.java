package com.unity3d.android;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import co.garrivik.oper.nads.PipelineSupport;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.control.AdMutexManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.task.data.TaskCacheManager;

import com.unity3d.player.UnityPlayer;

/** Does Unity's part: starts the app against the maker's server stand-in, sends calls, reads replies. */
public class UnityHost {
    /** The started activity's controller. */
    public static ActivityController<MainActivity> controller;

    /** Starts MainActivity and waits until a video, an interstitial and a native are ready. */
    public static Activity start() throws Exception {
        return start(null, "video", "interstitial", "native");
    }

    /**
     * Starts MainActivity on the given ad config (null: the served file) and waits until today's
     * tasks are made and the given ad types are ready.
     */
    public static Activity start(String adConfig, final String... readyTypes) throws Exception {
        // Set before the activity starts, so its first config fetch already reaches the test
        // server.
        PluginConfig.settings.put("serverUrl", PipelineSupport.serverUrl());
        if (adConfig != null) {
            PipelineSupport.server.serve("ad_config.json", adConfig);
        }
        // Clears static state left by an earlier test. A stale lastLoadTime or adapter would end
        // the await below at once.
        UnityPlayer.messages.clear();
        AdSettings.lastLoadTime = 0;
        AdMutexManager.getInstance().showing = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        PipelineSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                for (String type : readyTypes) {
                    // No adapter for a type on page "main" means that type is not ready yet.
                    if (AdCtrlManager.getInstance().getAdAdapter(type, "main") == null) {
                        return false;
                    }
                }
                return AdSettings.lastLoadTime != 0 && !TaskCacheManager.getInstance().getTodayTasks().isEmpty();
            }
        });
        return activity;
    }

    /** Sends a call with its JSON payload, runs what it posted, returns the last reply since. */
    public static String call(int id, String json) throws Exception {
        // The count before the call, so a reply is returned only if this call added one; otherwise
        // null.
        int before = UnityPlayer.messages.size();
        if (json == null) {
            CallMethod.UnityCall(id);
        } else {
            CallMethod.UnityCall(id, json);
        }
        idle();
        return UnityPlayer.messages.size() > before ? last() : null;
    }

    /** Runs what was posted to the main looper for a moment. */
    public static void idle() throws Exception {
        PipelineSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // This is never done, so await spends its whole 300 running what the main looper
                // has posted.
                return false;
            }
        }, 300);
    }

    /**
     * Throws on an empty message list; use only after a reply has arrived.
     */
    public static String last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }
}
