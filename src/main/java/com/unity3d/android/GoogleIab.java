/*
 * Bridges Unity requests to Google Play billing and Play Games leaderboards. Init must run first:
 * it stores the activity and creates both clients, and the other entry points read those static
 * fields, refusing or answering empty when they are unset. onMain moves each request onto the main
 * thread, and the store's callbacks answer Unity with a JSON object holding the request's ID,
 * intValue, stringValue and stringValue2. A purchase goes through a detail query, the store flow,
 * the update callback and a consume, then an Adjust report and a paid answer; a failure at any
 * step answers not paid.
 */
package com.unity3d.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.util.Purchase;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.util.AdLog;

/**
 * Google Play in-app purchases and Play Games leaderboards for the Unity bridge (CallMethod); each
 * request is answered to Unity through CallMethod.CallUnity with the request's ID. A paid purchase
 * is consumed, then reported to Adjust (GamePurchase). All work runs on the main thread; the
 * requests may come from Unity's thread.
 */
public class GoogleIab {
	/**
	 * Reply IDs Unity uses to match answers: 39 for purchases, 401 for top scores, 402 for the
	 * player's own score.
	 */
	static final int ID_PURCHASE = 39;
	static final int ID_LOAD_TOP = 401;
	static final int ID_LOAD_PLAYER = 402;
	/**
	 * Request code passed with the leaderboard screen intent.
	 */
	private static final int RC_LEADERBOARD = 9004;
	private static final int MAX_TOP_SCORES = 10;

	/**
	 * These three are set by Init on the main thread and read there. billingClient and
	 * leaderboardsClient stay null until Init runs, which launchPurchaseFlow and leaderboardId
	 * check.
	 */
	private static Activity activity;
	private static BillingClient billingClient;
	private static LeaderboardsClient leaderboardsClient;
	/** The sku of the purchase flow now open, answered if the store reports it cancelled. */
	private static String pendingSku;

	/** Connects to Play billing and Play Games for this activity; called by CallMethod.init. */
	public static void Init(final Activity act) {
		onMain(new Runnable() {
			@Override
			public void run() {
				activity = act;
				PlayGamesSdk.initialize(act);
				leaderboardsClient = PlayGames.getLeaderboardsClient(act);
				billingClient = BillingClient.newBuilder(act)
						.setListener(new PurchasesUpdatedListener() {
							@Override
							public void onPurchasesUpdated(BillingResult result,
									List<com.android.billingclient.api.Purchase> purchases) {
								GoogleIab.onPurchasesUpdated(result, purchases);
							}
						})
						.enablePendingPurchases()
						.build();
				// The setup result is only logged and no retry is made here, so a failed or
				// dropped connection shows up as isReady() false in launchPurchaseFlow.
				billingClient.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult result) {
						AdLog.info("GoogleIab billing setup: " + result.getResponseCode() + " " + result.getDebugMessage());
					}

					@Override
					public void onBillingServiceDisconnected() {
						AdLog.info("GoogleIab billing disconnected");
					}
				});
			}
		});
	}

	/** Opens the store's purchase flow for one in-app sku; the outcome is answered as ID 39. */
	public static void launchPurchaseFlow(final String sku) {
		onMain(new Runnable() {
			@Override
			public void run() {
				// Without a ready client, the purchase is answered not paid at once, under the
				// requested sku.
				if (billingClient == null || !billingClient.isReady()) {
					AdLog.info("GoogleIab billing not ready, purchase of " + sku + " refused");
					replyPurchase(sku, null);
					return;
				}
				// Remembered before the asynchronous query so onPurchasesUpdated can name the sku
				// when the store reports a cancel or error with no purchase list. Each early
				// failure below clears it again.
				pendingSku = sku;
				SkuDetailsParams params = SkuDetailsParams.newBuilder()
						.setSkusList(Collections.singletonList(sku))
						.setType(BillingClient.SkuType.INAPP)
						.build();
				billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
						// A failed or empty lookup, such as an unknown sku, ends the request as
						// not paid.
						if (result.getResponseCode() != BillingResponseCode.OK || details == null || details.isEmpty()) {
							AdLog.info("GoogleIab no details for " + sku + ": " + result.getResponseCode());
							pendingSku = null;
							replyPurchase(sku, null);
							return;
						}
						BillingResult launched = billingClient.launchBillingFlow(activity,
								BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
						// When the flow opens (OK), the outcome arrives later through
						// onPurchasesUpdated, so nothing is answered here.
						if (launched.getResponseCode() != BillingResponseCode.OK) {
							AdLog.info("GoogleIab purchase flow not opened: " + launched.getResponseCode());
							pendingSku = null;
							replyPurchase(sku, null);
						}
					}
				});
			}
		});
	}

	/**
	 * Takes and clears pendingSku first, so a later update cannot reuse a stale sku. On an error,
	 * a cancel or an empty list, one not-paid answer goes out with that sku; a null sku is sent as
	 * an empty string.
	 */
	private static void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
		String sku = pendingSku;
		pendingSku = null;
		if (result.getResponseCode() != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
			// Cancelled by the player, or the store failed: answered as not paid.
			AdLog.info("GoogleIab purchase of " + sku + " not paid: " + result.getResponseCode());
			replyPurchase(sku, null);
			return;
		}
		// Each purchase in the list is handled and answered on its own. askedSku is used only when
		// the purchase JSON cannot be read.
		for (com.android.billingclient.api.Purchase p : purchases) {
			handlePurchase(p, sku);
		}
	}

	private static void handlePurchase(com.android.billingclient.api.Purchase p, String askedSku) {
		final Purchase purchase;
		try {
			purchase = new Purchase(p.getOriginalJson());
		} catch (JSONException e) {
			AdLog.error("GoogleIab unreadable purchase", e);
			replyPurchase(askedSku, null);
			return;
		}
		final String sku = purchase.getSku();
		// Example: a purchase with purchaseState 4 is answered not paid under the store's sku and
		// is not consumed.
		if (purchase.getPurchaseState() != Purchase.STATE_PURCHASED) {
			AdLog.info("GoogleIab purchase of " + sku + " not paid yet (state " + purchase.getPurchaseState() + ")");
			replyPurchase(sku, null);
			return;
		}
		// Consuming lets the same in-app sku be bought again. Adjust hears of the purchase, and
		// Unity gets the paid answer, only after the consume succeeds.
		ConsumeParams consume = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
		billingClient.consumeAsync(consume, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult result, String token) {
				if (result.getResponseCode() != BillingResponseCode.OK) {
					AdLog.info("GoogleIab consume of " + sku + " failed: " + result.getResponseCode());
					replyPurchase(sku, null);
					return;
				}
				GamePurchase.AdjustVerifyPurchase(purchase);
				// orderId comes from optString, so a purchase JSON without one gives "" rather
				// than null and is still answered as paid.
				replyPurchase(sku, purchase.getOrderId());
			}
		});
	}

	/** Answers a purchase of the sku: paid (intValue 1, the order id in stringValue2) when orderId is given. */
	private static void replyPurchase(String sku, String orderId) {
		try {
			JSONObject reply = new JSONObject();
			reply.put("ID", ID_PURCHASE);
			// Example: sku "gems_100" with order "order1" gives
			// {"ID":39,"intValue":1,"stringValue":"gems_100","stringValue2":"order1"}. With no
			// order, intValue is 0 and stringValue2 is left out.
			reply.put("intValue", orderId != null ? 1 : 0);
			reply.put("stringValue", sku == null ? "" : sku);
			if (orderId != null) {
				reply.put("stringValue2", orderId);
			}
			CallMethod.CallUnity(reply.toString());
		} catch (JSONException e) {
			AdLog.error("GoogleIab reply", e);
		}
	}

	/** Submits the score to the game's leaderboard (the best one is kept by Play Games). */
	public static void submitScore(final int score) {
		onMain(new Runnable() {
			@Override
			public void run() {
				String id = leaderboardId();
				// A missing leaderboard drops the score after logging it; submitScore never
				// answers Unity.
				if (id == null) {
					AdLog.info("GoogleIab leaderboard not set up, score " + score + " not submitted");
					return;
				}
				leaderboardsClient.submitScore(id, score);
			}
		});
	}

	/** Starts the Play Games screen of the game's leaderboard. */
	public static void showLeaderboard() {
		onMain(new Runnable() {
			@Override
			public void run() {
				String id = leaderboardId();
				if (id == null) {
					AdLog.info("GoogleIab leaderboard not set up, not shown");
					return;
				}
				final Activity act = activity;
				leaderboardsClient.getLeaderboardIntent(id).addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						try {
							act.startActivityForResult(intent, RC_LEADERBOARD);
						} catch (ActivityNotFoundException e) {
							AdLog.error("GoogleIab no leaderboard screen", e);
						}
					}
				});
			}
		});
	}

	/** Loads the top scores (all time, public) and answers them as ID 401. */
	public static void loadLeaderboard(final String page) {
		onMain(new Runnable() {
			@Override
			public void run() {
				String id = leaderboardId();
				if (id == null) {
					// A missing leaderboard is answered the same way as a failed load: intValue 0
					// and an empty list under the same ID and page.
					replyScores(ID_LOAD_TOP, page, null);
					return;
				}
				leaderboardsClient.loadTopScores(id, LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC, MAX_TOP_SCORES)
						.addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
							@Override
							public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
								LeaderboardsClient.LeaderboardScores scores = data.get();
								LeaderboardScoreBuffer buffer = scores.getScores();
								LeaderboardScore[] entries = new LeaderboardScore[buffer.getCount()];
								for (int i = 0; i < entries.length; i++) {
									entries[i] = buffer.get(i);
								}
								replyScores(ID_LOAD_TOP, page, entries);
								// replyScores reads every entry before scores.release() frees the
								// buffer those entries come from, so the release must stay last.
								scores.release();
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								replyScores(ID_LOAD_TOP, page, null);
							}
						});
			}
		});
	}

	/** Loads the player's own score (all time, public) and answers it as ID 402. */
	public static void loadPlayerLeaderboard(final String page) {
		onMain(new Runnable() {
			@Override
			public void run() {
				String id = leaderboardId();
				if (id == null) {
					replyScores(ID_LOAD_PLAYER, page, null);
					return;
				}
				leaderboardsClient.loadCurrentPlayerLeaderboardScore(id, LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
						.addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
							@Override
							public void onSuccess(AnnotatedData<LeaderboardScore> data) {
								// A null result, or null data, is answered as an empty list with
								// intValue 0.
								LeaderboardScore mine = data == null ? null : data.get();
								replyScores(ID_LOAD_PLAYER, page, mine == null ? null : new LeaderboardScore[] { mine });
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								replyScores(ID_LOAD_PLAYER, page, null);
							}
						});
			}
		});
	}

	/** intValue is the first entry's score (0 if none), stringValue the page; stringValue2 lists rank, name and score. */
	private static void replyScores(int requestId, String page, LeaderboardScore[] entries) {
		try {
			JSONArray list = new JSONArray();
			if (entries != null) {
				for (LeaderboardScore s : entries) {
					list.put(new JSONObject().put("rank", s.getRank())
							.put("name", s.getScoreHolderDisplayName()).put("score", s.getRawScore()));
				}
			}
			JSONObject reply = new JSONObject();
			reply.put("ID", requestId);
			// Example: entries ranked 1 and 2 with raw scores 500 and 420 give intValue 500.
			// getRawScore is a long, so the cast wraps scores above Integer.MAX_VALUE.
			reply.put("intValue", entries != null && entries.length > 0 ? (int) entries[0].getRawScore() : 0);
			reply.put("stringValue", page);
			// The list goes out as JSON text, e.g. [{"rank":1,"name":"P1","score":500}], and as
			// "[]" when entries is null.
			reply.put("stringValue2", list.toString());
			CallMethod.CallUnity(reply.toString());
		} catch (JSONException e) {
			AdLog.error("GoogleIab reply", e);
		}
	}

	/** The game's leaderboard, or null when none is set or Play Games is not set up. */
	private static String leaderboardId() {
		String id = PluginConfig.settings.get("leaderboardId");
		// Null both when Init has not created the games client and when the setting is absent or
		// empty.
		return leaderboardsClient == null || id == null || id.isEmpty() ? null : id;
	}

	private static void onMain(Runnable work) {
		// On the main thread, the work runs at once inside the caller. Elsewhere it is queued, and
		// the call returns before it runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			work.run();
		} else {
			new Handler(Looper.getMainLooper()).post(work);
		}
	}
}
