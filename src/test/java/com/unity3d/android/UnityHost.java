package com.unity3d.android;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import co.garrivik.oper.nads.PipelineSupport;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.plugin.PluginConfig;

import com.unity3d.player.UnityPlayer;

/** Does Unity's part: starts the app against the maker's server stand-in, sends calls, reads replies. */
public class UnityHost {
    /** Starts MainActivity and waits until a video, an interstitial and a native are ready. */
    public static Activity start() throws Exception {
        PluginConfig.settings.put("serverUrl", PipelineSupport.serverUrl());
        UnityPlayer.messages.clear();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PipelineSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                AdCtrlManager ctrl = AdCtrlManager.getInstance();
                return ctrl.getAdAdapter("video", "main") != null && ctrl.getAdAdapter("interstitial", "main") != null
                        && ctrl.getAdAdapter("native", "main") != null;
            }
        });
        return activity;
    }

    /** Sends a call with its JSON payload, runs what it posted, returns the last reply since. */
    public static String call(int id, String json) throws Exception {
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
                return false;
            }
        }, 300);
    }

    public static String last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }
}
