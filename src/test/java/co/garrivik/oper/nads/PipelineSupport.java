/*
 * Helpers for the pipeline tests: they build ad config JSON, serve it from a local MakerServer,
 * and start the config fetch on a Robolectric activity. fetch() first wires the server URL, the
 * activity and PluginConfig, then calls apply(). apply() serves the file and triggers
 * AdSettings.fetch(). await() then runs the main looper until the fetch has stored its load time.
 * Recorder turns AdListener callbacks into "event:name" strings so that tests can compare event
 * order.
 */
package co.garrivik.oper.nads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.control.AdMutexManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import makerserver.MakerServer;

/** Serves an ad config from the maker's server stand-in and runs the pipeline on it. */
public class PipelineSupport {
    /**
     * Started on first use and kept for the whole JVM, so later tests in the run reuse the same
     * server.
     */
    public static MakerServer server;

    /**
     * The extra text is appended inside the object as it is, so it must begin with a comma. The
     * cooldown default of "0" means no ad is held back by time unless a test says so.
     */
    public static String config(String ads, String extra) {
        return "{\"ads\":[" + ads + "],\"cooldowns\":{\"default\":\"0\"}" + extra + "}";
    }

    public static String ad(String name, String type, String adId) {
        // Values are inserted without escaping, so names and ids must not contain quotes or
        // backslashes.
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"adId\":\"" + adId + "\",\"priority\":[1]}";
    }

    public static String serverUrl() throws Exception {
        if (server == null) {
            server = MakerServer.start();
        }
        return server.url();
    }

    /** Starts the pipeline from the fetched config (no SDK start), on a fresh activity. */
    public static Activity fetch(String adConfig) throws Exception {
        // Must be set before PluginConfig.load so that the fetch goes to the local server.
        PluginConfig.settings.put("serverUrl", serverUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginContext.activity = activity;
        PluginContext.context = activity.getApplicationContext();
        PluginConfig.load(activity);
        // Clears the showing ad and the last show times left over from an earlier test.
        AdMutexManager.getInstance().showing = null;
        AdSettings.getInstance().lastShowTimes.clear();
        apply(adConfig);
        return activity;
    }

    /** Serves the ad config and waits until a fetch has taken it. */
    public static void apply(String adConfig) throws Exception {
        // apply() uses the static server directly, so serverUrl() or fetch() must have run before
        // it.
        server.serve("ad_config.json", adConfig);
        // Zeroing the load time before the fetch makes the wait below end only when this fetch
        // finishes, not an earlier one.
        AdSettings.lastLoadTime = 0;
        AdSettings.getInstance().fetch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AdSettings.lastLoadTime != 0;
            }
        });
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 5000);
    }

    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Runs at least once. Each round waits 20 ms and then runs the tasks posted to the main
        // looper, where the fetch delivers its result.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.call() && System.currentTimeMillis() < end);
    }

    /** The app's listener: records "event:network" lines. */
    public static class Recorder extends AdListener {
        /**
         * Events are kept in call order, such as "loaded:a" followed by "shown:a".
         */
        public final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            events.add("loaded:" + ad.name);
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            events.add("nofill:" + ad.name);
        }

        @Override
        public void onAdShow(AdBase ad) {
            events.add("shown:" + ad.name);
        }

        @Override
        public void onAdClicked(AdBase ad) {
            events.add("clicked:" + ad.name);
        }

        @Override
        public void onAdClosed(AdBase ad) {
            events.add("closed:" + ad.name);
        }

        @Override
        public void onRewarded(AdBase ad) {
            events.add("rewarded:" + ad.name);
        }
    }
}
