/*
 * Reports in-app purchases to Adjust. AdjustVerifyPurchase sends the SKU, token and developer
 * payload for verification. The callback maps each of the four verification states to its own
 * event token and passes it to SendAdjustPurchaseEvent. That method tags the event with the order
 * ID and a USD revenue looked up from the SKU by GetItemPrice.
 */
package com.unity3d.android;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.common.util.Purchase;

public class GamePurchase {
	public static void AdjustVerifyPurchase(final Purchase purchase) {
		final String productID = purchase.getSku();
		final String payload = purchase.getDeveloperPayload();
		String receipt = purchase.getToken();
		AdjustPurchase.verifyPurchase(productID, receipt, payload, new OnADJPVerificationFinished() {
			@Override
			public void onVerificationFinished(ADJPVerificationInfo adjpVerificationInfo) {
                ADJPVerificationState verifyState = adjpVerificationInfo.getVerificationState();
                // A state other than these four sends no event.
                if (verifyState == ADJPVerificationState.ADJPVerificationStatePassed) {
                    SendAdjustPurchaseEvent("<ADJUST_EVENT_TOKEN_PASSED>",purchase);
                }
                else if (verifyState == ADJPVerificationState.ADJPVerificationStateFailed) {
                    SendAdjustPurchaseEvent("<ADJUST_EVENT_TOKEN_FAILED>",purchase);
                }
                else if (verifyState == ADJPVerificationState.ADJPVerificationStateNotVerified) {
                    SendAdjustPurchaseEvent("<ADJUST_EVENT_TOKEN_NOT_VERIFIED>",purchase);
                }
                else if (verifyState == ADJPVerificationState.ADJPVerificationStateUnknown) {
                    SendAdjustPurchaseEvent("<ADJUST_EVENT_TOKEN_UNKNOWN>",purchase);
                }
			}

		});
	}

	public static void SendAdjustPurchaseEvent(String event,Purchase purchase) {		
		String sku = purchase.getSku();
		String transactionID = purchase.getOrderId();
		AdjustEvent adjustEvent = new AdjustEvent(event);
		double price = GetItemPrice(sku);
		adjustEvent.setOrderId(transactionID);
		// Revenue comes from the local price table, so a SKU missing from it is tracked as 0.0
		// USD.
		adjustEvent.setRevenue(price, "USD");
		Adjust.trackEvent(adjustEvent);
		Log.i("AdjustPurchase", "Succuess "+sku + " price "+price +" orderid " +transactionID);
	}

	/**
	 * Maps each known SKU to its USD price; for example "g7_cpar1801039.coins.0499" gives 4.99.
	 * The two 0.99 SKUs share one branch, and any other SKU, including one with different case,
	 * returns 0.0 and logs a warning.
	 */
	public static double GetItemPrice(String sku) {
		double price = 0.0;
		switch (sku) {
		case "g7_cpar1801039.gift.0099":
		case "g7_cpar1801039.coins.0099":
			price = 0.99;
			break;
		case "g7_cpar1801039.coins.0499":
			price = 4.99;
			break;
		case "g7_cpar1801039.gift.4999":
			price = 49.99;
			break;
		case "g7_cpar1801039.coins.0999":
			price = 9.99;
			break;
		case "g7_cpar1801039.gift.0999":
			price = 9.99;
			break;
		case "g7_cpar1801039.coins.1999":
			price = 19.99;
			break;
		case "g7_cpar1801039.coins.3999":
			price = 39.99;
			break;
		case "g7_cpar1801039.coins.6999":
			price = 69.99;
			break;
		default:
			price = 0.0;
			Log.w("AdjustPurchase", "Can not found sku " + sku + "price");
		}
		return price;
	}
}
