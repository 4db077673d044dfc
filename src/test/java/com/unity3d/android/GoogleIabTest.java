package com.unity3d.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.BillingClient;
import com.common.util.Purchase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Purchases (39), leaderboards (41, 38, 401, 402) and the Adjust report, driven as Unity does. */
@RunWith(RobolectricTestRunner.class)
public class GoogleIabTest {
    private static final String SKU = "g7_cpar1801039.coins.0499";
    private Activity activity;

    @Before
    public void start() {
        BillingClient.payNextPurchase = false;
        AdjustPurchase.verificationState = ADJPVerificationState.ADJPVerificationStateNotVerified;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        UnityPlayer.messages.clear();
        Adjust.trackedEvents.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last reply to Unity with this ID, or null. */
    private static JSONObject reply(int id) throws Exception {
        JSONObject found = null;
        for (String m : UnityPlayer.messages) {
            JSONObject o = new JSONObject(m);
            if (o.optInt("ID") == id) {
                found = o;
            }
        }
        return found;
    }

    @Test
    public void purchaseIsUnpaidByDefault() throws Exception {
        CallMethod.UnityCall(39, "{\"ID\":39,\"stringValue\":\"" + SKU + "\"}");
        idle();
        assertEquals(0, reply(39).getInt("intValue"));
        assertEquals(SKU, reply(39).getString("stringValue"));
        assertTrue(Adjust.trackedEvents.isEmpty());
    }

    @Test
    public void paidPurchaseIsAnsweredAndReportedToAdjust() throws Exception {
        BillingClient.payNextPurchase = true;
        CallMethod.UnityCall(39, "{\"ID\":39,\"stringValue\":\"" + SKU + "\"}");
        idle();
        JSONObject r = reply(39);
        assertEquals(1, r.getInt("intValue"));
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent e = Adjust.trackedEvents.get(0);
        assertEquals("<ADJUST_EVENT_TOKEN_NOT_VERIFIED>", e.getToken());
        assertEquals(4.99f, e.getRevenue(), 0);
        assertTrue(e.getOrderId().startsWith("GPA."));
        assertEquals(r.getString("stringValue2"), e.getOrderId());
    }

    @Test
    public void submittedScoreIsLoadedAndLeaderboardShown() throws Exception {
        CallMethod.UnityCall(41, "{\"ID\":41,\"intValue\":1200}");
        CallMethod.UnityCall(401, "{\"ID\":401,\"stringValue\":\"main\"}");
        CallMethod.UnityCall(402, "{\"ID\":402,\"stringValue\":\"main\"}");
        CallMethod.UnityCall(38);
        idle();
        assertEquals(1200, reply(401).getInt("intValue"));
        assertEquals("main", reply(401).getString("stringValue"));
        assertEquals(1200, reply(402).getInt("intValue"));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payloadWithoutIdIsDropped() throws Exception {
        BillingClient.payNextPurchase = true;
        CallMethod.UnityCall(39, "{\"stringValue\":\"" + SKU + "\"}");
        CallMethod.UnityCall(41, "{\"intValue\":999999}");
        CallMethod.UnityCall(402, "{\"ID\":402,\"stringValue\":\"main\"}");
        idle();
        assertNull(reply(39));
        assertTrue(Adjust.trackedEvents.isEmpty());
        assertNotEquals(999999, reply(402).getInt("intValue"));
    }

    @Test
    public void gamePurchaseSendsOneEventPerStateAndPricesUnknownSkuAtZero() throws Exception {
        Purchase p = new Purchase("inapp",
                "{\"orderId\":\"GPA.1\",\"productId\":\"no.such.sku\",\"purchaseToken\":\"t\"}", "");
        ADJPVerificationState[] states = { ADJPVerificationState.ADJPVerificationStatePassed,
                ADJPVerificationState.ADJPVerificationStateFailed,
                ADJPVerificationState.ADJPVerificationStateNotVerified,
                ADJPVerificationState.ADJPVerificationStateUnknown };
        String[] tokens = { "PASSED", "FAILED", "NOT_VERIFIED", "UNKNOWN" };
        for (int i = 0; i < states.length; i++) {
            AdjustPurchase.verificationState = states[i];
            GamePurchase.AdjustVerifyPurchase(p);
            idle();
            AdjustEvent e = Adjust.trackedEvents.get(i);
            assertEquals("<ADJUST_EVENT_TOKEN_" + tokens[i] + ">", e.getToken());
            assertEquals("GPA.1", e.getOrderId());
            assertEquals(0.0, e.getRevenue(), 0);
        }
        assertEquals(4, Adjust.trackedEvents.size());
    }
}
