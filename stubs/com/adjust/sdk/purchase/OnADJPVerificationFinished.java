// Stand-in for the Adjust purchase SDK's OnADJPVerificationFinished: the callback of verifyPurchase.
package com.adjust.sdk.purchase;

public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
