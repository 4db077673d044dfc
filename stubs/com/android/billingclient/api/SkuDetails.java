// Stand-in for the Play Billing Library's SkuDetails: a product's details JSON as the store sends it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.sku = new JSONObject(jsonSkuDetails).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
