/*
 * Listens to video ad status events, of which only hide and failed-to-show take action. Each of
 * those closes the showing through VideoAds.onVideoClosed and fetches the next ad.
 */
package biz.gallelor.game;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

class VideoStatusListener implements HeyzapAds.OnStatusListener {
	final VideoAds video;
	VideoStatusListener(VideoAds video) {
		this.video = video;
	}
	@Override
	public void onAudioFinished() {
	}
	@Override
	public void onAudioStarted() {
	}
	@Override
	public void onAvailable(String tag) {
	}
	@Override
	public void onClick(String tag) {
	}
	@Override
	public void onFailedToFetch(String tag) {
	}
	@Override
	public void onFailedToShow(String tag) {
		// Presetting the count to 2 makes the following call reach 3, so it reports no reward at
		// once without waiting for a second callback.
		video.showCount = 2;
		video.onVideoClosed(false);
		IncentivizedAd.fetch();
	}
	@Override
	public void onHide(String tag) {
		video.onVideoClosed(video.rewarded);
		IncentivizedAd.fetch();
	}
	@Override
	public void onShow(String tag) {
	}
};
