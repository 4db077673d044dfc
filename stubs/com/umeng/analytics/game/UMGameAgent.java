// Stand-in for the Umeng game analytics SDK's UMGameAgent: each call records an event string in events
// (e.g. "startLevel(level-3)", "bonus(20.0,2)") and logs it. Nothing is sent anywhere.
package com.umeng.analytics.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    /** Every event recorded, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setDebugMode(boolean debug) {
        record("setDebugMode(" + debug + ")");
    }

    /** Coins given to the player (source: where they came from). */
    public static void bonus(double coin, int source) {
        record("bonus(" + coin + "," + source + ")");
    }

    /** Money paid for coins. */
    public static void pay(double money, double coin, int source) {
        record("pay(" + money + "," + coin + "," + source + ")");
    }

    /** Money paid for a number of items, each worth price coins. */
    public static void pay(double money, String item, int number, double price, int source) {
        record("pay(" + money + "," + item + "," + number + "," + price + "," + source + ")");
    }

    public static void startLevel(String level) {
        record("startLevel(" + level + ")");
    }

    public static void failLevel(String level) {
        record("failLevel(" + level + ")");
    }

    public static void finishLevel(String level) {
        record("finishLevel(" + level + ")");
    }

    public static void use(String item, int number, double price) {
        record("use(" + item + "," + number + "," + price + ")");
    }

    public static void buy(String item, int number, double price) {
        record("buy(" + item + "," + number + "," + price + ")");
    }

    private static void record(String event) {
        events.add(event);
        Log.i("UMGameAgent", event);
    }
}
