/*
 * Checks purchases, leaderboards and Adjust revenue reports through Unity calls on MainActivity.
 * Test switches on the fake BillingClient and AdjustPurchase decide whether a purchase is paid and
 * which verification state is reported. Each test starts from unpaid purchases, the not-verified
 * state and empty message and event lists. Replies are parsed as JSON, and Adjust.trackedEvents
 * records what was reported.
 */
package com.unity3d.android;

import static com.unity3d.android.UnityHost.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
    public void start() throws Exception {
        // These switches are static, so each test resets them to the unpaid, not-verified
        // defaults.
        BillingClient.payNextPurchase = false;
        AdjustPurchase.verificationState = ADJPVerificationState.ADJPVerificationStateNotVerified;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityHost.idle();
        // Cleared after start-up so that the assertions only see what the test itself caused.
        UnityPlayer.messages.clear();
        Adjust.trackedEvents.clear();
    }

    @Test
    public void purchaseIsUnpaidByDefault() throws Exception {
        JSONObject r = new JSONObject(call(39, "{\"ID\":39,\"stringValue\":\"" + SKU + "\"}"));
        // An unpaid purchase replies intValue 0 and echoes the SKU back in stringValue.
        assertEquals(0, r.getInt("intValue"));
        assertEquals(SKU, r.getString("stringValue"));
        assertTrue(Adjust.trackedEvents.isEmpty());
    }

    @Test
    public void paidPurchaseIsAnsweredAndReportedToAdjust() throws Exception {
        BillingClient.payNextPurchase = true;
        JSONObject r = new JSONObject(call(39, "{\"ID\":39,\"stringValue\":\"" + SKU + "\"}"));
        assertEquals(1, r.getInt("intValue"));
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent e = Adjust.trackedEvents.get(0);
        // The event token follows the verification state set in start(), which is not verified.
        assertEquals("<ADJUST_EVENT_TOKEN_NOT_VERIFIED>", e.getToken());
        // The reported revenue is 4.99, and the order id is the one returned to Unity in
        // stringValue2.
        assertEquals(4.99, e.getRevenue(), 0);
        assertEquals(r.getString("stringValue2"), e.getOrderId());
    }

    @Test
    public void submittedScoreIsLoadedAndLeaderboardShown() throws Exception {
        call(41, "{\"ID\":41,\"intValue\":1200}");
        // Calls 401 and 402 read back the submitted 1200 as the top score and the player's score
        // for board "main".
        JSONObject top = new JSONObject(call(401, "{\"ID\":401,\"stringValue\":\"main\"}"));
        JSONObject mine = new JSONObject(call(402, "{\"ID\":402,\"stringValue\":\"main\"}"));
        call(38, null);
        assertEquals(1200, top.getInt("intValue"));
        assertEquals("main", top.getString("stringValue"));
        assertEquals(1200, mine.getInt("intValue"));
        // Call 38 starts an activity to show the leaderboard.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payloadWithoutIdIsDropped() throws Exception {
        BillingClient.payNextPurchase = true;
        String reply = call(39, "{\"stringValue\":\"" + SKU + "\"}");
        call(41, "{\"intValue\":999999}");
        JSONObject mine = new JSONObject(call(402, "{\"ID\":402,\"stringValue\":\"main\"}"));
        // A payload without "ID" gets no reply, and neither the purchase nor the score of 999999
        // takes effect.
        assertNull(reply);
        assertTrue(Adjust.trackedEvents.isEmpty());
        assertNotEquals(999999, mine.getInt("intValue"));
    }

    @Test
    public void gamePurchaseSendsOneEventPerStateAndPricesUnknownSkuAtZero() throws Exception {
        // This product id matches no SKU, so its revenue is reported as 0.
        Purchase p = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"no.such.sku\",\"purchaseToken\":\"t\"}");
        ADJPVerificationState[] states = { ADJPVerificationState.ADJPVerificationStatePassed,
                ADJPVerificationState.ADJPVerificationStateFailed,
                ADJPVerificationState.ADJPVerificationStateNotVerified,
                ADJPVerificationState.ADJPVerificationStateUnknown };
        String[] tokens = { "PASSED", "FAILED", "NOT_VERIFIED", "UNKNOWN" };
        for (int i = 0; i < states.length; i++) {
            AdjustPurchase.verificationState = states[i];
            GamePurchase.AdjustVerifyPurchase(p);
            // The looper is idled after each report so that its event exists before it is read at
            // index i.
            UnityHost.idle();
            AdjustEvent e = Adjust.trackedEvents.get(i);
            assertEquals("<ADJUST_EVENT_TOKEN_" + tokens[i] + ">", e.getToken());
            assertEquals("GPA.1", e.getOrderId());
            assertEquals(0.0, e.getRevenue(), 0);
        }
        // One event per state, four in all, with no extra events.
        assertEquals(4, Adjust.trackedEvents.size());
    }
}
