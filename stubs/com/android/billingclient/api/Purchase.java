// Stand-in for the Play Billing Library's Purchase: the store's purchase JSON.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;

    public Purchase(String jsonPurchaseInfo) {
        this.originalJson = jsonPurchaseInfo;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
