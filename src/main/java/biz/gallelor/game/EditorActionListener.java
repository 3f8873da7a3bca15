package biz.gallelor.game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final App app;
	EditorActionListener(App app) {
		this.app = app;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done closes the field and hands the typed text to native.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			app.sendMessage(App.HANDLER_CLOSE_IME_KEYBOARD, v.getText().toString());
			return true;
		}
		return false;
	}
}
