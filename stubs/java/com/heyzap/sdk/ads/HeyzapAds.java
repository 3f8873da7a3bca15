/* Video ad stand-in (stubs/) for the ad network's SDK entry point; ad services are not rebuilt. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
	static String publisherId;

	public interface OnStatusListener {
		void onShow(String tag);

		void onClick(String tag);

		void onHide(String tag);

		void onFailedToShow(String tag);

		void onAvailable(String tag);

		void onFailedToFetch(String tag);

		void onAudioStarted();

		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	public static void start(String publisherId, Activity activity) {
		HeyzapAds.publisherId = publisherId;
	}
}
