/*
 * An EditText that consumes the Back key-down before the input method sees it, and passes every
 * other key event on. App uses it as its hidden text field.
 */
package biz.gallelor.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

class ImeEditText extends EditText {
	final App app;
	
	public ImeEditText(App app, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = app;
	}

	public ImeEditText(App app, Context context) {
		super(context);
		this.app = app;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the down event is consumed here; the matching up event and every other key still go
		// to super.
		if (event.getAction() != KeyEvent.ACTION_DOWN
			|| keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyPreIme(keyCode, event);
		}
		return true;
	}
}
