/*
 * Start (stubs/): launches Main under Robolectric with the engine stand-in, calls GameRenderer's
 * three callbacks as the GL thread would, and prints what the engine received.
 * Run: mvn -q test -Dtest=GameStart
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GameRenderer renderer = new GameRenderer(main.getApplicationContext());
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1280, 720);
		renderer.onDrawFrame(null);
	}
}
