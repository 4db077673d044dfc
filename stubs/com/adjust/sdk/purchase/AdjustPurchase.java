// Stand-in for the Adjust purchase SDK's AdjustPurchase: verifyPurchase answers on the main looper with
// the state in verificationState (not verified unless a test sets it); nothing is sent anywhere.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdjustPurchase {
    /** Test switch: the state every verification answers. */
    public static volatile ADJPVerificationState verificationState = ADJPVerificationState.ADJPVerificationStateNotVerified;

    public static void verifyPurchase(String sku, String receipt, String developerPayload,
                                      final OnADJPVerificationFinished callback) {
        final ADJPVerificationState state = verificationState;
        Log.i("AdjustPurchase", "verifyPurchase " + sku + ": " + state);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVerificationFinished(new ADJPVerificationInfo(state));
            }
        });
    }
}
