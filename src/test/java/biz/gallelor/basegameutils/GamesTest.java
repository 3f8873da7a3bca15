/*
 * Drives the game-services side of the activity by posting handler messages to it and answering
 * any sign-in screen that opens, then checks the recorded engine calls and the screens started.
 * Sign-in state carries from one message to the next within a test, so the order of the sends in
 * each test matters.
 */
package biz.gallelor.basegameutils;

import static biz.gallelor.basegameutils.GamecenterActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import biz.gallelor.game.GameCase;
import biz.gallelor.game.ShadowNative;

import com.google.android.gms.common.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

public class GamesTest extends GameCase {
	/** Sends the message, answers the sign-in screen where one opens, and returns the next screen. */
	ShadowActivity.IntentForResult send(int what, Object obj, boolean signIn) {
		if (obj instanceof byte[]) {
			main.sendMessage(what, (byte[]) obj);
		} else {
			main.sendMessage(what, (String) obj);
		}
		idle();
		// Only the next started screen is taken; if it is the sign-in screen it is answered here,
		// and the screen started after that is what the caller gets.
		ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
		if (screen != null && screen.intent.getComponent() != null
				&& screen.intent.getComponent().getClassName().equals(SignInActivity.class.getName())) {
			SignInActivity signInScreen = Robolectric.buildActivity(SignInActivity.class, screen.intent).setup().get();
			// button1 accepts and button2 declines; the sign-in screen's result code is then fed
			// back to main as if the user had returned.
			signInScreen.findViewById(signIn ? android.R.id.button1 : android.R.id.button2).performClick();
			shadowOf(main).receiveResult(screen.intent, shadowOf(signInScreen).getResultCode(), null);
			idle();
			screen = shadowOf(main).getNextStartedActivityForResult();
		}
		return screen;
	}

	@Test
	public void signInAndOut() {
		// A declined sign-in reports 0 and an accepted one reports 1, in that order.
		send(HANDLER_SIGN, "1", false);
		send(HANDLER_SIGN, "1", true);
		assertEquals(List.of("nativeSigninCB(0)", "nativeSigninCB(1)"), ShadowNative.calls);
		// 0 signs out, so the following 1 must open the sign-in screen again.
		main.sendMessage(HANDLER_SIGN, "0");
		idle();
		main.sendMessage(HANDLER_SIGN, "1");
		idle();
		assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void leaderboardKeepsTheBestScoreSubmittedWhileSignedIn() {
		// Sent before any sign-in, so 5000 must not count; of 1200 and 900 sent afterwards, the
		// higher is what the board screen carries.
		send(HANDLER_SEND_LEADERBOARD, "board/5000", true);
		send(HANDLER_SIGN, "1", true);
		send(HANDLER_SEND_LEADERBOARD, "board/1200", true);
		send(HANDLER_SEND_LEADERBOARD, "board/900", true);
		assertEquals(1200, send(HANDLER_SHOW_LEADERBOARD, "all", true).intent.getLongExtra("board", 0));
	}

	@Test
	public void leaderboardShownWhileSignedOutSignsInFirst() {
		ShadowActivity.IntentForResult screen = send(HANDLER_SHOW_LEADERBOARD, "board", true);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", screen.intent.getAction());
		assertTrue(screen.intent.hasExtra("board"));
		// 5001 is the request code the single-board screen must be started with.
		assertEquals(5001, screen.requestCode);
		// all asks for the screen listing every board rather than one.
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", send(HANDLER_SHOW_LEADERBOARD, "all", true).intent.getAction());
	}

	@Test
	public void achievementsUnlockIncrementAndShowAfterSignIn() {
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", send(HANDLER_SHOW_ACHIEVEMENT, "none", true).intent.getAction());
		// -1 unlocks the achievement outright, while collector's steps add up: 3 + 2 = 5.
		send(HANDLER_SEND_ACHIEVEMENT, "first_win/-1", true);
		send(HANDLER_SEND_ACHIEVEMENT, "collector/3", true);
		send(HANDLER_SEND_ACHIEVEMENT, "collector/2", true);
		Intent shown = send(HANDLER_SHOW_ACHIEVEMENT, "none", true).intent;
		assertTrue(shown.getBooleanExtra("first_win:unlocked", false));
		assertEquals(5, shown.getIntExtra("collector", 0));
	}

	@Test
	public void shareGoesToTheNamedAppOrAChooserAndReportsAsPublish() {
		// No app answers the send intent yet, so nothing is started.
		assertNull(send(HANDLER_SHARE, "twitter@null@Hello", true));
		// Registers the same app for text and image sends, so both kinds can target it by name.
		for (String type : new String[] {"text/plain", "image/png"}) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new android.content.pm.ActivityInfo();
			app.activityInfo.packageName = "com.twitter.android";
			app.activityInfo.name = "com.twitter.composer.ComposerActivity";
			shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), app);
		}
		// Fields are split on @: app name, image file name with null for none, then the text.
		ShadowActivity.IntentForResult text = send(HANDLER_SHARE, "twitter@null@Hello", true);
		assertEquals("com.twitter.android", text.intent.getComponent().getPackageName());
		assertEquals("Hello", text.intent.getStringExtra(Intent.EXTRA_TEXT));
		// 2005 is the request code the share screen must carry, so its result comes back as a
		// publish callback.
		assertEquals(2005, text.requestCode);
		// RESULT_OK here and RESULT_CANCELED below map to publish results 1 and 0.
		shadowOf(main).receiveResult(text.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult image = send(HANDLER_SHARE, "twitter@shot.png@", true);
		// The image name resolves against external storage and travels as a file Uri.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shot.png")),
				image.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(main).receiveResult(image.intent, Activity.RESULT_CANCELED, null);
		// An app name with no registered handler falls back to the system chooser.
		assertEquals(Intent.ACTION_CHOOSER, send(HANDLER_SHARE, "line@null@Hi", true).intent.getAction());
		assertEquals(List.of("nativeFBPublishCB(1)", "nativeFBPublishCB(0)"), ShadowNative.calls);
	}

	@Test
	public void saveDataImageWritesAPng() {
		((GamecenterActivity) main).saveDataImage(new int[] {0xFFFF0000, 0xFF00FF00, 0, 0xFF0000FF, 0xFFFFFFFF, 0}, 2, 2, 3, "shot.png");
		// Rows start every three ints while the image is 2 by 2, so pixel (1,0) reads index 1,
		// green, and (0,1) reads index 3, blue; indexes 2 and 5 lie past the width.
		Bitmap png = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "shot.png").getPath());
		assertEquals(0xFF00FF00, png.getPixel(1, 0));
		assertEquals(0xFF0000FF, png.getPixel(0, 1));
	}

	@Test
	public void cloudLoadBeforeAnySaveGivesNullAndSaveAfterSignInComesBack() {
		// Runs AsyncTask work inline on the calling thread, so the save task has committed before
		// the next load is sent.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Loading before anything was saved must give the engine null.
		send(HANDLER_CALL_DATA, "load", true);
		send(HANDLER_SIGN, "0", true);
		send(HANDLER_SAVE_DATA, "level=3".getBytes(), true);
		send(HANDLER_CALL_DATA, "load", true);
		// The saved bytes come back unchanged on the second load.
		assertEquals(List.of("nativeCallDataCB(null)", "nativeCallDataCB(level=3)"), calls("nativeCallDataCB"));
	}

	@Test
	public void reconnectRequiredDropsTheClientUntilTheNextSignIn() {
		ShadowActivity.IntentForResult board = send(HANDLER_SHOW_LEADERBOARD, "all", true);
		// Result code 10001 on a games screen must drop the client, leaving the field null.
		shadowOf(main).receiveResult(board.intent, 10001, null);
		assertNull(((GamecenterActivity) main).mGoogleApiClient);
		send(HANDLER_SIGN, "0", true);
		// A full stop and restart of the activity between dropping the client and the next
		// sign-in.
		controller.pause().stop().restart().start().resume();
		// The next sign-in must build and connect a client again, and both sign-ins report 1.
		send(HANDLER_SIGN, "1", true);
		assertTrue(((GamecenterActivity) main).mGoogleApiClient.isConnected());
		assertEquals(List.of("nativeSigninCB(1)", "nativeSigninCB(1)"), calls("nativeSigninCB"));
		// Drops the client a second time so destroy runs with no client in place.
		shadowOf(main).receiveResult(send(HANDLER_SHOW_LEADERBOARD, "all", true).intent, 10001, null);
		controller.pause().stop().destroy();
	}
}
