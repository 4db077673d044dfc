// Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient:billing, 4.x
// shape): only the members the SDK calls. It opens no store: every purchase is answered "user
// cancelled" unless a test has set payNextPurchase, which pays exactly one purchase. A paid purchase
// comes back as its JSON. Callbacks are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The connection always succeeds and never reports a disconnect; ownership lives in one static map
 * shared by all clients for the process's life.
 */
public class BillingClient {
    /** Test switch: when true, the next purchase is paid (and the switch goes back to false). */
    public static boolean payNextPurchase = false;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Purchase tokens the store has sold and not yet seen consumed, with their skus. */
    private static final Map<String, String> owned = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The context is ignored, whereas the library's builder throws on a null one.
         */
        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder, and build never checks for it, unlike the 4.x library, whose
         * build throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers details for any in-app sku asked (the stand-in store sells every sku). */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> details = new java.util.ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Details hold only productId, type and title, and any sku gets them, where the
                // library answers only for products the store knows.
                details.add(new SkuDetails(new JSONObject().put("productId", sku)
                        .put("type", params.getSkuType()).put("title", sku).toString()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(new BillingResult(code, ""), code == BillingResponseCode.OK ? details : null);
            }
        });
    }

    /** Opens the (imaginary) purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
        }
        final String sku = params.getSkuDetails().getSku();
        if (!payNextPurchase) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            });
            return new BillingResult(BillingResponseCode.OK, "");
        }
        payNextPurchase = false;
        final Purchase purchase = sell(sku);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.getPurchaseToken();
        final int code;
        synchronized (owned) {
            code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                    : owned.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(new BillingResult(code, ""), token);
            }
        });
    }

    private Purchase sell(String sku) {
        try {
            String token = UUID.randomUUID().toString();
            java.util.Random r = new java.util.Random();
            String orderId = String.format(java.util.Locale.US, "GPA.%04d-%04d-%04d-%05d",
                    r.nextInt(10000), r.nextInt(10000), r.nextInt(10000), r.nextInt(100000));
            // The JSON holds only these five fields and comes with no signature, unlike a store
            // purchase.
            String json = new JSONObject()
                    .put("orderId", orderId)
                    .put("productId", sku)
                    .put("purchaseState", 0)
                    .put("developerPayload", "")
                    .put("purchaseToken", token)
                    .toString();
            synchronized (owned) {
                owned.put(token, sku);
            }
            return new Purchase(json);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in store could not make the purchase", e);
        }
    }
}
