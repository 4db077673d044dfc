// Stand-in for the Fyber Inneractive SDK's InneractiveAdManager: SDK initialization with the app id.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InneractiveAdManager {
    static final String TAG = "Inneractive";

    /** Test switch: when set, every ad request fails with NO_FILL. */
    public static boolean noFill;

    static volatile boolean initialized;

    public static void initialize(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.w(TAG, "initialize needs a context and an app id");
            return;
        }
        initialized = true;
        Log.i(TAG, "initialized with app id " + appId);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
