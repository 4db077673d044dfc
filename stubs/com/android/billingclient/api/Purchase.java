// Stand-in for the Play Billing Library's Purchase: the store's purchase JSON and its signature.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
