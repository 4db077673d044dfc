/*
 * Bridges a Unity game and native Android services. init stores the activity, sizes native ad
 * panels from the screen, registers ad and task reward listeners on SDKAgent, checks Google Play
 * services and starts GoogleIab. Unity calls in through the two UnityCall overloads, which
 * dispatch on a numeric ID to show ads, start purchases, load leaderboards or log Umeng analytics.
 * Replies and rewards go back through CallUnity as a JSON object whose "ID" key tells the game
 * what arrived. All state is static and filled by init, so init must run before any UnityCall case
 * that passes m_Context, and the has* helpers answer false until init has finished.
 */
package com.unity3d.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.ExitListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.TaskRewardsSdkListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.ads.model.AdData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMethod {
	private static ServiceConnection m_ServiceConn;
	/**
	 * Activity stored by init and passed to the SDKAgent show and hide calls and to ShowMarket; it
	 * stays null until init runs.
	 */
	private static Activity m_Context;
	private static ViewGroup unityView;
	/**
	 * Fallback screen size; init replaces both with the real display size in pixels.
	 */
	private static int width = 480;
	private static int height = 800;

	/**
	 * Panel geometry for the native ad on pause and fail screens (UnityCall cases 4, 18 and 19).
	 */
	private static int nativeWidth;
	private static int nativeHeight;
	private static int nativeX;
	private static int nativeY;

	/**
	 * Smaller panel geometry for the native ad on the win screen (UnityCall case 17).
	 */
	private static int winNativeWidth;
	private static int winNativeHeight;
	private static int winNativeX;
	private static int winNativeY;

	/**
	 * Set true only as the last step of init; until then the has* helpers return false and
	 * showOffer returns without doing anything.
	 */
	private static boolean beInitlize = false;

	public static void init(Activity context, ViewGroup view) {
		Log.i("SDK_30", "Callmetho init");

		m_Context = context;

		unityView = view;

		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;

		// On a 480x800 screen: nativeHeight = 360, nativeWidth = 432, nativeX = (480 - 432) / 2 =
		// 24 to centre the panel, nativeY = 18.
		nativeHeight = (int) ((height * 0.45f));
		nativeWidth = (int) (nativeHeight * 1.2f);
		nativeX = (int) (((width - nativeWidth) / 2.0f));
		nativeY = (int) ((nativeHeight * 0.05f));
		

		// Same 480x800 screen: winNativeHeight = 240, winNativeWidth = 288, winNativeX = 96;
		// winNativeY is taken from nativeHeight, giving 360 * 0.01 = 3.
		winNativeHeight = (int) ((height * 0.3f));
		winNativeWidth = (int) (winNativeHeight * 1.2f);
		winNativeX = (int) (((width - winNativeWidth) / 2.0f));
		winNativeY = (int) ((nativeHeight * 0.01f));
		
		

		SDKAgent.setFacebookAnalytics(true);
		SDKAgent.setUmengAnalyticsType(1);
		SDKAgent.setCoinCurrency(0.2f);
		UMGameAgent.setDebugMode(true);
		// Only clicks and rewards on ads whose type is "video" send anything to Unity; load,
		// no-fill and error callbacks are left empty.
		SDKAgent.setAdListener(new AdListener() {
			@Override
			public void onAdLoadSucceeded(AdBase ad) {
			}

			@Override
			public void onAdNoFound(AdBase ad) {
			}

			@Override
			public void onAdError(AdBase ad, String error, Exception e) {
			}

			@Override
			public void onAdClicked(AdBase ad) {
				Log.i("adlistener", "adclicked");
				Log.i("adlistener_name", ad.name);
				Log.i("adlistener_type", ad.type);
				Log.i("adlistener_class", ad.getClass().toString());
				// A video click is reported to Unity as ID 501, with the ad's page in stringValue2
				// so the game knows which placement was clicked.
				if (ad.type.equals("video")) {
					AdData adData = (AdData) ad;
					Log.i("sdk_31", "video click successed:" + adData.page);
					JSONObject Jobj = new JSONObject();
					try {
						Jobj.put("ID", 501);
						Jobj.put("stringValue", "video");
						Jobj.put("stringValue2", adData.page);
						CallUnity(Jobj.toString());
					} catch (JSONException e) {
						Log.i("SDK_3029", e.toString());
					}
				}

			}

			@Override
			public void onRewarded(AdBase ad) {
				Log.i("adlistener_name", ad.name);
				Log.i("adlistener_type", ad.type);
				Log.i("adlistener_class", ad.getClass().toString());
				// The instanceof check keeps the AdData cast from throwing. Every rewarded video
				// pays a fixed 20 coins, which is logged as an Umeng bonus and sent as ID 20 with
				// the amount in intValue.
				if (ad.type.equals("video") && ad instanceof AdData) {
					AdData adData = (AdData) ad;
					Log.i("sdk_31", "video task successed:" + adData.page);
					Log.i("SDK_3029", "taskReward:" + 20);
					UMGameAgent.bonus(20.0, 2);
					JSONObject Jobj = new JSONObject();
					try {
						Jobj.put("ID", 20);
						Jobj.put("intValue", 20);
						Jobj.put("stringValue", "video");
						Jobj.put("stringValue2", adData.page);
						CallUnity(Jobj.toString());
					} catch (JSONException e) {
						Log.i("SDK_3029", e.toString());
					}
				}
			}
		});
		// Task rewards use the same ID 20 message as video rewards, so Unity credits coins the
		// same way whatever their source.
		TaskActiveListener taskListener = new TaskActiveListener() {
			@Override
			public void onReward(Context arg0, int coin) {
				Log.i("SDK_3029", "taskReward:" + coin);
				UMGameAgent.bonus(coin, 2);
				JSONObject Jobj = new JSONObject();
				try {
					Jobj.put("ID", 20);
					Jobj.put("intValue", coin);
					CallUnity(Jobj.toString());
				} catch (JSONException e) {
					Log.i("SDK_3029", e.toString());
				}
			}
		};
		SDKAgent.setTaskRewardsListener(new TaskRewardsSdkListener() {
			@Override
			public void onReward(Context context, String type, int coins) {
				Log.i("sdk_31", "task successed");
				Log.i("SDK_3029", "taskReward:" + coins);
				UMGameAgent.bonus(coins, 2);
				JSONObject Jobj = new JSONObject();
				try {
					Jobj.put("ID", 20);
					Jobj.put("intValue", coins);
					CallUnity(Jobj.toString());
				} catch (JSONException e) {
					Log.i("SDK_3029", e.toString());
				}
			}
		});
		// All listeners are registered before exeActiveTaskReward is called, so any reward it
		// reports has a listener to receive it.
		SDKAgent.setTaskActivedListener(taskListener);
		SDKAgent.exeActiveTaskReward();

		// The boolean result is not used; GoogleIab.Init runs whether or not Play services are
		// available.
		checkGooglePlayServices();
		GoogleIab.Init(m_Context);
		// Set last, so the has* helpers only answer once every step above has run.
		beInitlize = true;

	}
	

	/**
	 * Unity receives the message only if its scene holds a GameObject named GameManager with an
	 * OnSDKMessage method that takes a string.
	 */
	public static void CallUnity(String stringJson) {
		UnityPlayer.UnitySendMessage("GameManager", "OnSDKMessage", stringJson);
	}

	
	/**
	 * Handles calls that come with a JSON payload; each case reads its own keys. A missing or
	 * mistyped key raises JSONException, which ends that case, logged in some cases and silent in
	 * others. IDs with no case do nothing.
	 */
	public static void UnityCall(int ID, String stringJson) {
		switch (ID) {

		case 3: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				String page = jObject_receive.getString("stringValue");
				// The video is shown only when one is ready for the page named in stringValue.
				if (SDKAgent.hasVideo(page)) {
					SDKAgent.showVideo(page);
				}
				Log.i("sdk_", "hasvideo=>" + SDKAgent.hasVideo(page));
			} catch (JSONException e) {

			}
		}
			break;

		case 200: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				JSONObject jObject_send = new JSONObject();
				jObject_send.put("ID", 200);
				int offertype = jObject_receive.getInt("intValue");
				Log.i("SDK_30", "hasAllOffer_type:" + offertype);
				// The reply is ID 200 with intValue 1 when an offer is available in list mode for
				// type 0, else 0.
				if (SDKAgent.hasOffer(0, true)) {
					Log.i("SDK_30", "enter hasoffer");
					jObject_send.put("intValue", 1);
				} else {
					jObject_send.put("intValue", 0);
				}
				Log.i("SDK_30", "hasAllOffer:" + SDKAgent.hasOffer(0, true));
				CallUnity(jObject_send.toString());
			} catch (JSONException e) {

			}
		}
			break;

		case 210: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				String offertype = jObject_receive.getString("stringValue");
				if (SDKAgent.hasOffer(0, true)) {
					SDKAgent.showOffer(0, offertype);
					Log.i("SDK_30", "show:" + SDKAgent.hasOffer(0, true));
				}
			} catch (JSONException e) {

			}
		}
			break;

		case 39: { // 支付请求
			Log.i("GooglePlay", "支付请求");
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				// The payload must carry an "ID" key; without it JSONException skips the purchase.
				jObject_receive.getString("ID");
				String sku = jObject_receive.getString("stringValue");
				Log.i("SDK_30", jObject_receive.toString());

				GoogleIab.launchPurchaseFlow(sku);

			} catch (JSONException e) {
				Log.i("SDK_30", e.toString());
			}
		}

			break;

		case 41: { // 提交最高等级成绩
			Log.i("GooglePlay", "提交最高等级成绩");
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				jObject_receive.getString("ID");
				int hightScore = jObject_receive.getInt("intValue");
				Log.i("SDK_30", jObject_receive.toString());

				GoogleIab.submitScore(hightScore);

			} catch (JSONException e) {
				Log.i("SDK_30", e.toString());
			}
		}

			break;

		case 43: { // 友盟金币统计
			Log.i("SDK_30", "购买金币统计");
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				jObject_receive.getString("ID");
				int coinCount = jObject_receive.getInt("coinCount");
				String productID = jObject_receive.getString("productID");
				int source = jObject_receive.getInt("source");
				double payMoney = jObject_receive.getDouble("payMoney");
																				
				Log.i("SDK_30", jObject_receive.toString());

				// An empty productID records a plain coin purchase; otherwise the product is
				// recorded with quantity 1. For example, payMoney 0.99, coinCount 100, productID
				// "" calls pay(0.99, 100, source).
				if (productID.equals("")) {
					UMGameAgent.pay(payMoney, coinCount, source);
				} else {
					UMGameAgent.pay(payMoney, productID, 1, coinCount, source);
				}

			} catch (JSONException e) {
				Log.i("SDK_30", e.toString());
			}
		}

			break;

		case 401: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				String page = jObject_receive.getString("stringValue");

				GoogleIab.loadLeaderboard(page);

			} catch (JSONException e) {

			}
		}
			break;

		case 402: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				String page = jObject_receive.getString("stringValue");

				GoogleIab.loadPlayerLeaderboard(page);

			} catch (JSONException e) {

			}
		}
			break;
		
		case 23: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				int value = jObject_receive.getInt("intValue");
				SDKAgent.setLevel(value);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		
		case 28: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				int currengLevel = jObject_receive.getInt("intValue");
				Log.i("SDK_30","startLevel:"+currengLevel);
				// Levels are named "level-" plus the number, so 7 becomes "level-7"; cases 28, 29
				// and 30 must get the same number for start, fail and finish to line up.
				UMGameAgent.startLevel("level-"+currengLevel);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		
		case 29: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				int currengLevel = jObject_receive.getInt("intValue");	
				Log.i("SDK_30","failLevel:"+currengLevel);
				UMGameAgent.failLevel("level-"+currengLevel);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		
		
		case 30: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				int currengLevel = jObject_receive.getInt("intValue");	
				Log.i("SDK_30","finishLevel:"+currengLevel);
				UMGameAgent.finishLevel("level-"+currengLevel);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		
		case 34: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				// Here the item name is read from the payload's "ID" key as a string, separately
				// from the numeric ID passed to UnityCall. Case 35 reads the same keys for a buy.
				String item = jObject_receive.getString("ID");
				int number = jObject_receive.getInt("number");
				double pricePerItem = jObject_receive.getDouble("price");
				Log.i("SDK_30",jObject_receive.toString());
				UMGameAgent.use(item, number, pricePerItem);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		case 35: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				String item = jObject_receive.getString("ID");
				int number = jObject_receive.getInt("number");
				double pricePerItem = jObject_receive.getDouble("price");
				Log.i("SDK_30",jObject_receive.toString());
				UMGameAgent.buy(item, number, pricePerItem);
				
			} catch (JSONException e) {
				Log.i("SDK_30",e.toString());
			}
		}
		break;
		
		// Replies with ID 26 and intValue 1 if a video is ready for the given page, else 0.
		case 26: {
			try {
				JSONObject jObject_receive = new JSONObject(stringJson);
				JSONObject jObject_send = new JSONObject();
				jObject_send.put("ID", 26);
				 String page = jObject_receive.getString("stringValue");
				 if (SDKAgent.hasVideo(page)) {
					 jObject_send.put("intValue", 1);
					} else {
						jObject_send.put("intValue", 0);
					}
				 Log.i("sdk_", "hasvideo=>" + SDKAgent.hasVideo(page));
			
				CallUnity(jObject_send.toString());
			} catch (JSONException e) {

			}
		}
		break;
		

		default: {

		}
		}
	}

	/**
	 * Opens the app's store details page, first in the Play Store app and then, if that cannot
	 * start, in a browser at the web URL.
	 */
	public static void ShowMarket(Activity context) {

		String appPackageName = context.getPackageName();
		try {
			// getLaunchIntentForPackage returns null when the store app is not installed. Throwing
			// here sends that case into the same browser fallback used when startActivity fails.
			Intent marketIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending"); // 直接定向到电子市场的入口Activity
			if (marketIntent == null) {
				// 未安装 Google Play，改走浏览器
				throw new ActivityNotFoundException();
			}
			ComponentName comp = new ComponentName("com.android.vending",
					"com.google.android.finsky.activities.LaunchUrlHandlerActivity");
			marketIntent.setComponent(comp);
			marketIntent.setData(Uri.parse("market://details?id=" + appPackageName));
			context.startActivity(marketIntent);

		} catch (ActivityNotFoundException anf) {
			// 没有安装该应用市场,通过浏览器打开商店详情页

			context.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}

	}

	/**
	 * Handles calls that carry only an ID: show and hide requests use fixed placement names, and
	 * query cases 24 to 32 reply through CallUnity with the same ID and intValue 1 or 0.
	 */
	public static void UnityCall(int ID) {
		Log.i("Unity", "UnityCall, id:" + ID);
		switch (ID) {

		case 1: { // 插屏有礼
			if (SDKAgent.hasInterstitialGift("gift")) {
				SDKAgent.showInterstitialGift("gift");
			}
		}
			break;

		case 2: { // 插屏
			SDKAgent.showInterstitial("home");
		}
			break;

		case 3: { // 视频
			if (SDKAgent.hasVideo("main")) {
				SDKAgent.showVideo("main");
			}
			break;
		}

		case 4:

		{
			Log.i("sdk", "Unity Pause Call Native");
			// The native panel appears only if one is ready, but the pause interstitial is
			// requested either way.
			if (SDKAgent.hasNative("main"))
				SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "main");

			SDKAgent.showInterstitial("pause");
		}
			break;

		case 5:

		{
			SDKAgent.hideNative(m_Context);
		}
			break;

		case 6: {
			Log.i("SDK_30", "unity call showBanner");
			SDKAgent.showBanner(m_Context);
		}
			break;

		case 7: {
			SDKAgent.hideBanner(m_Context);
		}
			break;

		case 9: {

			SDKAgent.hideIcon(m_Context);
		}
			break;

		case 11:
			if (SDKAgent.hasOffer(1))
				SDKAgent.showOffer(1, "main");
			break;

		case 37: // 商店跳转
			ShowMarket(m_Context);
			break;

		case 38: { // 排行榜
			GoogleIab.showLeaderboard();
			break;
		}

		case 42: // 隐藏插屏广告
			SDKAgent.hideInterstitial(m_Context);
			break;

		case 12: {

			Log.i("SDK_3029", "showMoreCall");
			if (SDKAgent.hasMore()) {
				SDKAgent.showMore();
			}
		}
			break;

		case 13: {
			if (SDKAgent.hasFollowTask()) {
				SDKAgent.showOfferTask(1);
			}
		}
			break;

		case 14:
			SDKAgent.showInterstitial("pause");
			break;

		case 15:

			SDKAgent.showInterstitial("success");
			break;

		case 16:
			SDKAgent.showInterstitial("failed");
			break;

		case 17:

			// The win screen uses the smaller win panel geometry, while cases 18 and 19 use the
			// larger pause and fail geometry.
			SDKAgent.showNative(m_Context, winNativeWidth, winNativeHeight, winNativeX, winNativeY, "success");
			SDKAgent.showInterstitial("success");
			break;

		case 18:
			SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "pause");
			SDKAgent.showInterstitial("pause");
			break;

		case 19:

			SDKAgent.showNative(m_Context, nativeWidth, nativeHeight, nativeX, nativeY, "failed");
			SDKAgent.showInterstitial("failed");
			break;

		case 24:
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 24);
				if (SDKAgent.hasNative("main")) {
					jObject.put("intValue", 1);
				} else {
					jObject.put("intValue", 0);
				}
				Log.i("SDK_30", "hasNative:" + SDKAgent.hasNative("main"));
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
			break;

		case 25:
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 25);

				// This query always replies 0.
				jObject.put("intValue", 0);
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
			break;

		case 26:
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 26);
				if (SDKAgent.hasVideo("main")) {
					jObject.put("intValue", 1);
				} else {
					jObject.put("intValue", 0);
				}
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
			break;

		case 27:
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 27);

				if (SDKAgent.hasInterstitialGift("gift")) {
					jObject.put("intValue", 1);
				} else {
					jObject.put("intValue", 0);
				}
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
			break;

		case 31: {
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 31);
				if (SDKAgent.hasMore()) {
					jObject.put("intValue", 1);
				} else {
					jObject.put("intValue", 0);
				}
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
		}
			break;

		case 32: {
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", 32);
				if (SDKAgent.hasOffer()) {
					jObject.put("intValue", 1);
				} else {
					jObject.put("intValue", 0);
				}
				CallUnity(jObject.toString());
			} catch (JSONException e) {

			}
		}
			break;

		case 33:

		{
			Log.i("SDK_30", "showExit");
			// onExit leaves through UnityPlayer.currentActivity; onNo keeps the game running.
			SDKAgent.showExit(m_Context, new ExitListener() {
				@Override
				public void onExit() {
					SDKAgent.exit(UnityPlayer.currentActivity);
				}

				@Override
				public void onNo() {
				}
			});

		}
			break;

		default: {

		}

		}
	}

	/**
	 * Returns true only for SUCCESS. For other codes, an error the user can resolve shows the Play
	 * services dialog with request code 1, and any other error is only logged.
	 */
	private static boolean checkGooglePlayServices() {

		final int googlePlayServicesCheck = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(m_Context);
		boolean result = true;
		switch (googlePlayServicesCheck) {
		case ConnectionResult.SUCCESS: {

			Log.i("GooglePlay", "This device is supported GoogleService");
			result = true;
			break;

		}
		default: {
			if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayServicesCheck)) {
				// getErrorDialog can return null, so the dialog is shown only when one is built.
				Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(m_Context, googlePlayServicesCheck, 1);
				if (errorDialog != null) {
					errorDialog.show();
				}
			}

			else {
				Log.i("GooglePlay", "This device is not supported GoogleService");
			}
			result = false;
		}
		}

		return result;
	}

	public static boolean hasBanner(String page) {
		if (!beInitlize) {
			return false;
		}
		return SDKAgent.hasBanner(page);
	}

	public static boolean hasInterstitialGift(String page) {
		if (!beInitlize) {
			return false;
		}
		return SDKAgent.hasInterstitialGift(page);
	}

	public static boolean hasNative(String page) {
		if (!beInitlize) {
			return false;
		}
		return SDKAgent.hasNative(page);
	}

	public static boolean hasVideo(String page) {
		if (!beInitlize) {
			return false;
		}
		return SDKAgent.hasVideo(page);
	}

	public static boolean hasOffer(int offerType, boolean isListMode) {
		if (!beInitlize) {
			return false;
		}
		boolean isPapaya = SDKAgent.hasOffer(offerType, isListMode);
		if (isPapaya) {
			Log.i("SDK_3", "has has offer!!!!!!");
		} else {
			Log.i("SDK_3", "nono has has offer!!!!!!");

		}
		return SDKAgent.hasOffer(offerType, isListMode);

	}

	public static boolean hasMore() {
		if (!beInitlize) {
			return false;
		}
		return SDKAgent.hasMore();
	}

	/**
	 * Shows the offer only if one is available in list mode for that type.
	 */
	public static void showOffer(int offerType, String page) {
		if (!beInitlize) {
			return;
		}
		Log.i("SDK_3", offerType + "/" + page);
		if (SDKAgent.hasOffer(offerType, true)) {
			SDKAgent.showOffer(offerType, page);
			Log.i("SDK_3", "show new offer system.");
		}

	}

	/**
	 * Not gated by beInitlize; the flag is passed straight to SDKAgent even before init.
	 */
	public static void setHomeShowInterstitial(boolean showHome) {
		Log.i("homeshow", "setHomeShowInterstitial");
		SDKAgent.setHomeShowInterstitial(showHome);
	}
}
