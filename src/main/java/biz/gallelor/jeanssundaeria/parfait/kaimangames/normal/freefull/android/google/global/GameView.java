/*
 * An OpenGL surface that hosts GameRenderer with an RGBA 8888 config and no depth or stencil
 * buffer. It turns touches into native calls, sending each event twice: once as a primary-pointer
 * action and once as a list of up to 20 active pointers.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import biz.gallelor.game.Native;

class GameView extends GLSurfaceView {

	public GameView(Context ctx) {
		super(ctx);
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setRenderer(new GameRenderer(ctx));
	}

	/**
	 * These buffers are reused across events and refilled from index 0 each time; only the first
	 * count entries are valid.
	 */
	int[] touchIds = new int[20];
	float touchX[] = new float[20];
	float touchY[] = new float[20];

	public boolean ready = false;
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (ready) {
			// Down, move and up map to 0, 1 and 2. Any other action passes its raw value with the
			// pointer bits included, so a pointer down at index 1 gives 5 + (1 << 8) = 261.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				action = 0;
				break;
			case MotionEvent.ACTION_UP:
				action = 2;
				break;
			case MotionEvent.ACTION_MOVE:
				action = 1;
				break;
			default:
				action = event.getAction();
			}
	
			Native.nativeKey(action, event.getX(), event.getY());
	
			// 255 matches no pointer index, so by default no pointer is skipped.
			int nSkip = 255;
	
			int count = 0;
			int pointerCount = event.getPointerCount();
	
			// the pointer that is going up is left out of the list
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
					|| (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
					|| (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL)
				nSkip = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	
			for (int i = 0; i < pointerCount; i++) {
				if (i != nSkip) {
					touchIds[count] = event.getPointerId(i);
					touchX[count] = event.getX(i);
					touchY[count] = event.getY(i);
					count++;
					// Stops once all 20 buffer slots are filled.
					if (count == 20)
						break;
				}
			}
	
			Native.nativeMultiKey(action, count, touchIds, touchX, touchY);
			return true;
		} else
			return true;
	}
}
