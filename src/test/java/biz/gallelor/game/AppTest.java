package biz.gallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;
import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

/**
 * Checks the static App entry points the engine reaches: lifecycle forwarding, exiting, the text
 * field, the busy indicator, device facts, AES strings, the home-screen shortcut and starting
 * intents. Most checks run idle after a call so that queued main-thread work has happened before
 * its effects are read.
 */
public class AppTest extends GameCase {
	@Test
	public void lifecycleReachesTheEngineAndReopensTheTextField() {
		App.showEditText(true, "Name");
		idle();
		InputMethodManager ime = main.getSystemService(InputMethodManager.class);
		// Hiding the keyboard by hand sets up the check that resume shows it again for the
		// still-open field.
		ime.hideSoftInputFromWindow(App.app.edit.getWindowToken(), 0);
		controller.pause().resume();
		main.onWindowFocusChanged(false);
		idle();
		// Showing the field records nothing; only pause, resume and the lost focus, sent as 0,
		// reach the engine.
		assertEquals(List.of("nativePause()", "nativeResume()", "nativeWindowFocusChanged(0)"), ShadowNative.calls);
		assertTrue(shadowOf(ime).isSoftInputVisible());
	}

	@Test
	public void killActivityFreesTheEngineFinishesAndExits() {
		SecurityManager before = System.getSecurityManager();
		// Allows every permission but turns System.exit into an exception carrying the status, so
		// the test survives the exit and can read its code.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exit comes only once queued work runs, which is why idle sits inside the try and
			// fail marks an exit that never happened.
			App.killActivity();
			idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run under the previous manager.
			System.setSecurityManager(before);
		}
		// Besides the exit, the engine must be freed and the activity finishing.
		assertEquals(List.of("nativeFree()"), ShadowNative.calls);
		assertTrue(main.isFinishing());
	}

	@Test
	public void textFieldTakesLettersAndDigitsUpTo14AndDoneSendsThem() {
		App.showEditText(true, "Your name");
		idle();
		ImeEditText edit = App.app.edit;
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("Your name", edit.getHint().toString());
		// A piece holding a space and punctuation is refused whole rather than filtered, so none
		// of it lands.
		edit.append("ab c!");
		edit.append("Kim2024");
		// Seven characters are already in, so only seven of these ten fit under the limit of 14
		// and abcdefg is kept.
		edit.append("abcdefghij");
		assertEquals("Kim2024abcdefg", edit.getText().toString());
		// Done hands the text to the engine, hides the field and clears the keyboard flag.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(List.of("nativeTextFieldCB(Kim2024abcdefg)"), ShadowNative.calls);
		assertEquals(View.GONE, edit.getVisibility());
		assertFalse(App.app.keyboard);
	}

	@Test
	public void activityIndicatorShowsAndHides() {
		App.showActivityIndicator(1);
		idle();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		App.showActivityIndicator(0);
		idle();
		assertFalse(indicator.isShowing());
	}

	@Test
	public void deviceInfo() throws Exception {
		assertTrue(App.getRam() > 0);
		String[] qualifiers = {"ko", "ja", "de", "zh-rTW", "zh-rCN", "en-rGB"};
		for (int i = 0; i < qualifiers.length; i++) {
			RuntimeEnvironment.setQualifiers(qualifiers[i]);
			// Expected codes follow the array: ko 1, ja 2, de 3, zh-rTW 6, zh-rCN 7, en-rGB 0; the
			// qualifier string labels any failure.
			assertEquals(qualifiers[i], new int[] {1, 2, 3, 6, 7, 0}[i], App.getLanguage());
		}
		// The region comes from the last qualifier set, en-rGB.
		assertEquals("GB", App.getRegion());
		assertEquals("1.0", App.getGVersion());
		assertEquals(Build.MODEL, App.getModel());
		assertEquals("35", App.getVersion());
		// With no line number on the device, getMin gives None.
		assertEquals("None", App.getMin());
		shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		// Once a number is set, getMin returns it encrypted, and decoding with this key gives the
		// number back.
		assertEquals("01012345678", App.AES_Decode(App.getMin(), "YOUR_AES_KEY_16B"));
	}

	@Test
	public void aesRoundTrip() throws Exception {
		// Non-ASCII text must survive the round trip, and its digits must not show in the sealed
		// form.
		String sealed = App.AES_Encode("점수 1200", "0123456789abcdef");
		assertFalse(sealed.contains("1200"));
		assertEquals("점수 1200", App.AES_Decode(sealed, "0123456789abcdef"));
	}

	@Test
	public void addShortcutBroadcastsNameIconAndLaunchIntent() {
		App.addShortcut();
		// The shortcut goes out as a broadcast rather than as an activity start.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals("Parfait", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(main.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
		Intent launch = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// Tapping the shortcut must launch Main.
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void startActivityStartsTheIntent() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/"));
		App.startActivity(main, view);
		assertEquals(view, shadowOf(main).getNextStartedActivity());
	}
}
