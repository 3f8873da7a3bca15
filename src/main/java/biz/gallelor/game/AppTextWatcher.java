/*
 * Text watcher that keeps the App reference; each of its three change callbacks has an empty body,
 * so text edits trigger no action.
 */
package biz.gallelor.game;

import android.text.Editable;
import android.text.TextWatcher;

class AppTextWatcher implements TextWatcher {
	final App app;
	
	AppTextWatcher(App app) {
		this.app = app;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {}
    
}
