package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import biz.gallelor.game.GameCase;
import biz.gallelor.game.ShadowNative;
import biz.gallelor.util.IabHelper;

import org.junit.Test;

import java.util.List;

/**
 * Checks Main's launch, touch, key and teardown paths. touch builds a MotionEvent from x,y pairs
 * with pointer ids counting up from 0 and dispatches it to the GL view; the recorded engine calls
 * show what got through.
 */
public class MainTest extends GameCase {
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		((View) main.glView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void launchReadsTheIdsAndBuildsTheViews() {
		// A fresh launch, so nativeID is the first recorded call and the fields below must match
		// the ids it returned.
		main = org.robolectric.Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("nativeID()", ShadowNative.calls.get(0));
		assertEquals("com.example.parfait.appid", main.AppID);
		assertEquals("parfait-link", main.linkPID);
		assertArrayEquals(new String[] {"gem_pack_small", "gem_pack_large", "remove_ads"}, main.PID);
		// Only the third product is non-consumable.
		assertArrayEquals(new boolean[] {true, true, false}, main.PID_CONSUME);
		assertEquals("admob-cpa-key", main.admobCPA);
		assertEquals("tapjoy-key", main.tapjoyKEY);

		// The layout holds the GL view first and a hidden text field second.
		ViewGroup layout = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(main.glView, layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof EditText);
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void surfaceStartsTheEngineBeforeTouchesReachIt() {
		// Sent before any surface exists, so nothing must reach the engine.
		touch(MotionEvent.ACTION_DOWN, 5, 6);
		GameRenderer renderer = new GameRenderer(main.getApplicationContext());
		// Surface creation starts the engine with the APK path and files directory, then the size
		// and a frame follow.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		touch(MotionEvent.ACTION_DOWN, 5, 6);
		// Each touch gives a single-key call plus a multi-key call listing id:x/y for each
		// pointer.
		assertEquals(List.of("nativeInit(" + main.getPackageResourcePath() + ", " + main.getFilesDir().getAbsolutePath() + ")",
				"nativeResize(800, 480)", "nativeRender()", "nativeKey(0, 5.0, 6.0)", "nativeMultiKey(0, 1, [0:5.0/6.0])"), ShadowNative.calls);
	}

	@Test
	public void touchesSendEveryPointerButTheLiftedOne() {
		// Marks the view ready without a renderer so touches go straight through.
		main.glView.ready = true;
		touch(MotionEvent.ACTION_MOVE, 10, 20, 30, 40);
		// Action 262 is ACTION_POINTER_UP (6) plus pointer index 1 shifted by 8 (256); the
		// multi-key list then leaves pointer 1 out.
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40);
		// On the final ACTION_UP the lifted pointer is left out too, leaving a count of 0.
		touch(MotionEvent.ACTION_UP, 10, 20);
		assertEquals(List.of("nativeKey(1, 10.0, 20.0)", "nativeMultiKey(1, 2, [0:10.0/20.0, 1:30.0/40.0])",
				"nativeKey(262, 10.0, 20.0)", "nativeMultiKey(262, 1, [0:10.0/20.0])",
				"nativeKey(2, 10.0, 20.0)", "nativeMultiKey(2, 0, [])"), ShadowNative.calls);
	}

	@Test
	public void backGoesToTheEngineAndVolumeKeysToTheMusicStream() {
		AudioManager audio = main.getSystemService(AudioManager.class);
		// Starting at 5, volume up must give 6 and volume down 5 again.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Back is consumed and forwarded, while the volume keys do not reach the engine at all.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(List.of("nativeBackKey()"), ShadowNative.calls);
	}

	@Test
	public void destroyDisposesTheStoreHelper() {
		// A search and an open purchase give the helper something to release.
		main.storeSearch("all");
		main.popPurchaseDlg("gem_pack_small");
		IabHelper helper = main.mHelper;
		controller.pause().stop().destroy();
		assertNull(main.mHelper);
		// After destroy the field is cleared and the old helper no longer handles purchase
		// results.
		assertFalse(helper.handleActivityResult(10001, Activity.RESULT_OK, null));
	}
}
