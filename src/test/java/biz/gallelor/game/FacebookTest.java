package biz.gallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;

import com.facebook.model.GraphUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Exercises the Facebook helpers through FB's static calls, answering the login screen with a
 * result code and any dialog by its button, then checks the callbacks recorded for the engine.
 * Callbacks are read through calls by prefix so each check sees only its own kind of engine call.
 */
public class FacebookTest extends GameCase {
	/**
	 * fbLogin starts a screen for result; answer is the result code fed back as the user's choice.
	 */
	void login(int answer) {
		FB.fbLogin();
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(screen.intent, answer, null);
		idle();
	}

	/**
	 * Idles first so the dialog a call queues is showing before its button is clicked.
	 */
	void answerDialog(int button) {
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void loginOpensTheSessionOnlyWhenTheScreenSaysOk() {
		// A cancelled screen leaves the session closed and reports 0; RESULT_OK opens it and
		// reports 1.
		login(Activity.RESULT_CANCELED);
		assertFalse(FB.fbIsLogin());
		login(Activity.RESULT_OK);
		assertTrue(FB.fbIsLogin());
		assertEquals(List.of("nativeFBLoginCB(0)", "nativeFBLoginCB(1)"), ShadowNative.calls);
	}

	@Test
	public void findMeSendsTheUserOrNulls() throws Exception {
		// Asked before login, the call reports three nulls instead of failing.
		FB.fbFindMe();
		idle();
		login(Activity.RESULT_OK);
		FB.fbFindMe();
		idle();
		assertEquals(List.of("nativeFBFindMeCB(null, null, null)", "nativeFBFindMeCB(100001, Mina, mina@example.com)"),
				calls("nativeFBFindMeCB"));
		GraphUser nameOnly = new GraphUser(new JSONObject("{\"name\": \"Sora Kim\"}"));
		// A user without first_name falls back to the full name, and a missing email gives the
		// text none.
		assertEquals("Sora Kim", new String(Main.fb.getUserField(nameOnly, "first_name")));
		assertEquals("none", new String(Main.fb.getUserField(nameOnly, "email")));
	}

	@Test
	public void findFriendsSendsCountThenEachFriend() {
		login(Activity.RESULT_OK);
		// Asked for up to 3 while two friends exist, so stage 0 carries 2, each friend comes as
		// stage 1, and stage 2 closes the list.
		FB.fbFindFriends(3);
		idle();
		assertEquals(List.of("nativeFBFindFriendsCB(0, 2, null)", "nativeFBFindFriendsCB(1, 100002, Joon Lee)",
				"nativeFBFindFriendsCB(1, 100003, Sora Kim)", "nativeFBFindFriendsCB(2, null, null)"), calls("nativeFBFindFriendsCB"));
	}

	@Test
	public void inviteSendsTheInvitedIds() {
		login(Activity.RESULT_OK);
		// With one id given and the dialog accepted, stage 0 carries the count 1 and stage 1 that
		// id.
		FB.fbInviteFriends("Play", "Join me", "100003");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		FB.fbInviteFriends("Play", "Join me", null);
		// Declining the dialog reports stage 2 with null.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("nativeFBInviteFriendsCB(0, 1)", "nativeFBInviteFriendsCB(1, 100003)", "nativeFBInviteFriendsCB(2, null)"),
				calls("nativeFBInviteFriendsCB"));
		ShadowNative.calls.clear();
		// With no id, accepting invites every friend, two here; only the count has a fixed first
		// place, since the ids are matched in any order.
		FB.fbInviteFriends("Play", "Join me", null);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		List<String> invited = calls("nativeFBInviteFriendsCB");
		assertEquals("nativeFBInviteFriendsCB(0, 2)", invited.get(0));
		assertTrue(invited.containsAll(List.of("nativeFBInviteFriendsCB(1, 100002)", "nativeFBInviteFriendsCB(1, 100003)")));
	}

	@Test
	public void publishReportsPostedOrCancelled() {
		login(Activity.RESULT_OK);
		FB.fbPublish("Score", "1200", "New record", "http://127.0.0.1/", null);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		FB.fbPublish("Score", "1200", "New record", "http://127.0.0.1/", null);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("nativeFBPublishCB(1)", "nativeFBPublishCB(0)"), calls("nativeFBPublishCB"));
	}

	@Test
	public void logoutClosesTheSessionForGood() {
		login(Activity.RESULT_OK);
		// Logout must close the session so that even a recreated activity does not bring it back.
		FB.fbLogout();
		idle();
		assertFalse(FB.fbIsLogin());
		controller.recreate();
		assertFalse(FB.fbIsLogin());
	}

	@Test
	public void sessionIsKeptAcrossSavedInstanceState() {
		login(Activity.RESULT_OK);
		// Recreating the activity after login must keep the session, unlike after logout.
		controller.recreate();
		assertTrue(FB.fbIsLogin());
	}
}
