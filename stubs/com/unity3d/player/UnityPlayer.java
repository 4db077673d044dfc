// Stand-in for the Unity engine's UnityPlayer: the game's view (a plain FrameLayout here) and the
// native-to-Unity message call, which records and logs what it is sent.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity the player was made in. */
    public static Activity currentActivity;
    /** Every message sent with UnitySendMessage, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /**
     * Keeps only the message, unlike Unity, which calls the named object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(message);
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
