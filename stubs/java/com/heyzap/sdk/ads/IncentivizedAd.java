/*
 * Video ad stand-in (stubs/) for rewarded video ads. After start, fetch makes one ad available.
 * display shows it as a dialog: "Watched" (BUTTON_POSITIVE) plays it to the end, "Close"
 * (BUTTON_NEGATIVE) closes it early. The ad is used up until the next fetch.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;

public class IncentivizedAd {
	static final String TAG = "default";
	static HeyzapAds.OnStatusListener statusListener;
	static HeyzapAds.OnIncentiveResultListener incentiveListener;
	static boolean available = false;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		statusListener = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		incentiveListener = listener;
	}

	public static void fetch() {
		available = HeyzapAds.publisherId != null;
		if (available) {
			statusListener.onAvailable(TAG);
		} else {
			statusListener.onFailedToFetch(TAG);
		}
	}

	public static boolean isAvailable() {
		return available;
	}

	public static void display(Activity activity) {
		if (!available) {
			statusListener.onFailedToShow(TAG);
			return;
		}
		available = false;
		new AlertDialog.Builder(activity)
				.setMessage("Video ad")
				.setCancelable(false)
				.setPositiveButton("Watched", (dialog, which) -> {
					incentiveListener.onComplete(TAG);
					statusListener.onHide(TAG);
				})
				.setNegativeButton("Close", (dialog, which) -> {
					incentiveListener.onIncomplete(TAG);
					statusListener.onHide(TAG);
				})
				.show();
		statusListener.onShow(TAG);
	}
}
