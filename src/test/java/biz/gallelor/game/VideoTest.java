package biz.gallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Checks the video flow: initVideo makes a video available, showVideo pauses the engine, and
 * closing the ad dialog reports the reward result and resumes.
 */
public class VideoTest extends GameCase {
	/**
	 * Returns the whole call log, so each test sees pause, the reward result and resume in order.
	 */
	List<String> play(int button) {
		App.initVideo("heyzap-publisher-id");
		assertTrue(App.showVideo());
		idle();
		assertTrue(App.isPlayingVideo());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
		assertFalse(App.isPlayingVideo());
		return ShadowNative.calls;
	}

	@Test
	public void videoIsAvailableOnlyAfterInit() {
		assertFalse(App.isAvailVideo());
		assertFalse(App.showVideo());
		App.initVideo("heyzap-publisher-id");
		assertTrue(App.isAvailVideo());
	}

	@Test
	public void watchedVideoRewardsAndResumes() {
		assertEquals(List.of("nativePause()", "nativeVideoCB(1)", "nativeResume()"), play(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void videoClosedEarlyResumesWithoutReward() {
		assertEquals(List.of("nativePause()", "nativeVideoCB(0)", "nativeResume()"), play(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void secondShowOfTheSameAdFailsAndResumes() {
		App.initVideo("heyzap-publisher-id");
		assertTrue(App.showVideo());
		// The second show also returns true, but it pauses again, and the pair ends with a single
		// failed result and a single resume.
		assertTrue(App.showVideo());
		idle();
		assertEquals(List.of("nativePause()", "nativePause()", "nativeVideoCB(0)", "nativeResume()"), ShadowNative.calls);
	}
}
