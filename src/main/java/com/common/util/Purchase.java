package com.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase as Google Play reports it: the purchase JSON the store signed, and that
 * signature. The fields are read from the JSON once, when it is built; the JSON and signature are
 * kept as received so they can be verified and sent on unchanged.
 */
public class Purchase {
    /** purchaseState in the store's JSON for a paid purchase (1 is cancelled, 4 is pending). */
    public static final int STATE_PURCHASED = 0;

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;

    /**
     * @param itemType "inapp" or "subs"
     * @param jsonPurchaseInfo the purchase JSON exactly as the store sent it
     * @param signature the store's Base64 signature of that JSON
     * @throws JSONException if the JSON cannot be read or has no productId or purchaseToken
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.getString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState", STATE_PURCHASED);
        this.developerPayload = o.optString("developerPayload");
        this.token = o.getString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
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

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}
