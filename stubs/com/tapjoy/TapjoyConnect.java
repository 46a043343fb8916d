/*
 * Stand-in for Tapjoy's SDK (an offer wall and virtual currency service that no registry here
 * serves). It keeps the point balance in memory, starting at 0, and has no offer wall.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "Points";

	private static TapjoyConnect tapjoyConnectInstance;
	private static int tapPoints = 0;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appID, String secretKey,
			Hashtable<String, String> flags) {
		if (tapjoyConnectInstance == null) {
			tapjoyConnectInstance = new TapjoyConnect();
		}
		Log.i(TAG, "connected " + appID);
	}

	public static void requestTapjoyConnect(Context context, String appID, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		requestTapjoyConnect(context, appID, secretKey, flags);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return tapjoyConnectInstance;
	}

	/** For tests only: sets the balance that the stand-in holds. No main code calls it. */
	public static void setTapPointsForTesting(int points) {
		tapPoints = points;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, tapPoints);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (tapPoints < amount) {
			notifier.getSpendPointsResponseFailed("Balance of " + tapPoints + " is below " + amount);
			return;
		}
		tapPoints -= amount;
		notifier.getSpendPointsResponse(CURRENCY_NAME, tapPoints);
	}

	public void showOffers() {
		Log.i(TAG, "The offer wall is not part of this stand-in");
	}
}
