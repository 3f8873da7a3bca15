package biz.gallelor.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;
import biz.gallelor.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts Main as the launcher does, with the engine stand-in's log cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void launch() {
		ShadowNative.reset();
		IabHelper.paid = false;
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		ShadowNative.calls.clear();
	}

	/** Runs what the main thread has queued. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine calls whose line starts with prefix, in order. */
	public static List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		synchronized (ShadowNative.calls) {
			for (String call : ShadowNative.calls) {
				if (call.startsWith(prefix)) {
					found.add(call);
				}
			}
		}
		return found;
	}

	/** Waits for a background thread's call whose line starts with prefix. */
	public static String await(String prefix) throws InterruptedException {
		for (int i = 0; i < 200 && calls(prefix).isEmpty(); i++) {
			Thread.sleep(50);
		}
		return calls(prefix).isEmpty() ? null : calls(prefix).get(0);
	}
}
