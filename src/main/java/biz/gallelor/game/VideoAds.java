/*
 * Wraps a rewarded video ad SDK. The constructor starts the SDK, registers the two listeners and
 * prefetches an ad, and showVideo pauses native code and displays that ad. Both listeners call
 * onVideoClosed, which reports the reward and resumes native code only on the second call for a
 * showing.
 */
package biz.gallelor.game;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

class VideoAds {
	HeyzapAds.OnStatusListener statusListener = new VideoStatusListener(this);
	HeyzapAds.OnIncentiveResultListener incentiveListener = new IncentiveListener(this);
	
	boolean showing, rewarded;
	int showCount;
	
	public VideoAds(String apiKey) {
		showing = false;
		rewarded = false;
		HeyzapAds.start(apiKey, Main.main);
		IncentivizedAd.setOnStatusListener(statusListener);
		IncentivizedAd.setOnIncentiveResultListener(incentiveListener);
		IncentivizedAd.fetch();
	}
	
	// reports the result once both the hide and the incentive callbacks have arrived
	void onVideoClosed(boolean reward) {
		showCount++;
		// For example, a hide arrives first with rewarded false, giving count 1 and no report. The
		// completion then sets rewarded and calls again, giving count 2, which reports 1.
		if (showCount >= 2) {
			// Clearing rewarded here makes the next showing start without a reward.
			rewarded = false;
			Native.nativeVideoCB(reward ? 1 : 0);
			Native.nativeResume();
			showing = false;
		}
	}
	
	boolean showVideo() {
		Native.nativePause();
		showing = true;
		// Resetting the counter starts a fresh wait for two callbacks on this showing.
		showCount = 0;
    	IncentivizedAd.display(Main.main);
    	return true;
	}
	
	boolean isVideoAvailable() {
		return IncentivizedAd.isAvailable();
	}
	
	boolean isVideoShowing() {
		return showing;
	}

	void setStatus(int status, String message) {
	}
	public void setRewarded(boolean reward) {
	}
}
