/*
 * Runs a sequence of Unity calls against a started MainActivity and prints each reply or the
 * resulting screen state instead of asserting. Ad calls are followed by a listing of the content
 * view's children, and the exit call by the activity's finishing flag. At the end it prints the
 * Umeng events and every UnitySendMessage collected.
 */
package com.unity3d.android;

import static com.unity3d.android.UnityHost.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

/**
 * The README's start: under Robolectric, does Unity's part against the maker's server stand-in
 * and prints what came back. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static void say(String what, String reply) {
        // A null reply means the call answers nothing directly, and prints as "(no reply)".
        System.out.println(what + " -> " + (reply == null ? "(no reply)" : reply));
    }

    private static String content(Activity activity) {
        // Lists each child of the content view as class name and size, e.g. "[FrameLayout
        // 480x800]". It shows which ad views a call has added or removed.
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            views.append(i > 0 ? ", " : "").append(child.getClass().getSimpleName())
                    .append(' ').append(child.getWidth()).append('x').append(child.getHeight());
        }
        return "[" + views + "]";
    }

    @Test
    public void run() throws Exception {
        Activity activity = UnityHost.start();
        System.out.println("started " + activity.getClass().getName() + ", content " + content(activity));
        say("26 has video", call(26, "{\"stringValue\":\"main\"}"));
        say("3 show video", call(3, "{\"stringValue\":\"main\"}"));
        say("27 has gift interstitial", call(27, null));
        call(2, null);
        say("2 interstitial (home)", "shown, content " + content(activity));
        say("24 has native", call(24, null));
        call(4, null);
        System.out.println("4 native (pause slot) -> content " + content(activity));
        call(5, null);
        call(6, null);
        System.out.println("6 banner -> content " + content(activity));
        call(7, null);
        System.out.println("7 hide banner -> content " + content(activity));
        call(28, "{\"intValue\":1}");
        call(30, "{\"intValue\":1}");
        System.out.println("28/30 level events -> Umeng " + UMGameAgent.events);
        call(37, null);
        System.out.println("37 store page -> " + shadowOf(activity).getNextStartedActivity());
        call(33, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UnityHost.idle();
        System.out.println("33 exit -> finishing " + activity.isFinishing());
        System.out.println("UnitySendMessage received " + UnityPlayer.messages);
    }
}
