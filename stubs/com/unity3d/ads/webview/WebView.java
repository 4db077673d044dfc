// Stand-in for the Unity Ads SDK's WebView: only the static switch for web contents debugging.
package com.unity3d.ads.webview;

import android.util.Log;

public class WebView {
    private static boolean webContentsDebuggingEnabled;

    /**
     * Only logs the flag, unlike Android's, which turns on WebView debugging.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        webContentsDebuggingEnabled = enabled;
        Log.i("UnityAds", "web contents debugging " + (webContentsDebuggingEnabled ? "on" : "off"));
    }
}
