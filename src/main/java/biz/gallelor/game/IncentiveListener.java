package biz.gallelor.game;

import com.heyzap.sdk.ads.HeyzapAds;

class IncentiveListener implements HeyzapAds.OnIncentiveResultListener {
	final VideoAds video;
	IncentiveListener(VideoAds video) {
		this.video = video;
	}
	
	@Override
	public void onComplete(String tag) {
		video.rewarded = true;
		// Whichever of this and the hide arrives second reports the reward.
		video.onVideoClosed(video.rewarded);
	}
	@Override
	public void onIncomplete(String tag) {
		video.showing = false;
		// Counts as the incentive callback, so the hide that follows reports no reward.
		video.onVideoClosed(false);
	}
};
