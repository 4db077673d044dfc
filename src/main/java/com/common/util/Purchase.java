package com.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase as Google Play reports it. The fields are read from the store's purchase
 * JSON once, when it is built.
 */
public class Purchase {
    /** purchaseState in the store's JSON for a paid purchase (1 is cancelled, 4 is pending). */
    public static final int STATE_PURCHASED = 0;

    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;

    /**
     * @param jsonPurchaseInfo the purchase JSON as the store sent it
     * @throws JSONException if the JSON cannot be read or has no productId or purchaseToken
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // A missing orderId reads as an empty string, not null, so replyPurchase still answers it
        // as paid.
        this.orderId = o.optString("orderId");
        this.sku = o.getString("productId");
        // A missing purchaseState reads as paid.
        this.purchaseState = o.optInt("purchaseState", STATE_PURCHASED);
        this.developerPayload = o.optString("developerPayload");
        this.token = o.getString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
