package co.garrivik.oper.util;

import android.util.Log;

/**
 * The SDK's one log, through android.util.Log under the tag "NGAds"; isEnabled() and isDebug()
 * answer the flag enabled.
 */
public class AdLog {
    private static final String TAG = "NGAds";
    /**
     * No method in this class checks it; it only gates callers that ask isEnabled() or isDebug().
     */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /** One line naming where it comes from and the ad it is about. */
    public static void log(String tag, String method, String name, String type, String page, String msg) {
        // Null parts print as "null". This logs at info, while debugAd and trace log the same line
        // at debug and verbose.
        Log.i(TAG, tag + "_" + method + " name=" + name + " type=" + type + " page=" + page + " " + msg);
    }

    public static void debugAd(String tag, String method, String name, String type, String page, String msg) {
        Log.d(TAG, tag + "_" + method + " name=" + name + " type=" + type + " page=" + page + " " + msg);
    }

    public static void trace(String tag, String method, String name, String type, String page, String msg) {
        Log.v(TAG, tag + "_" + method + " name=" + name + " type=" + type + " page=" + page + " " + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logException(Throwable e) {
        // The message is fixed, so the stack trace carries the detail.
        Log.e(TAG, "exception", e);
    }
}
