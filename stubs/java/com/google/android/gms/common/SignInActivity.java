/*
 * Google Play games stand-in (stubs/): the sign-in screen of a device with no player signed in.
 * Sign in (android.R.id.button1) signs the device's player in and answers OK; Cancel
 * (android.R.id.button2) answers RESULT_CANCELED.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.GoogleApiClient;

public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(button(android.R.id.button1, "Sign in", RESULT_OK));
		layout.addView(button(android.R.id.button2, "Cancel", RESULT_CANCELED));
		setContentView(layout);
	}

	Button button(int id, String text, final int result) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(v -> {
			if (result == RESULT_OK) {
				GoogleApiClient.device(this).edit().putString("player", "Player One").commit();
			}
			setResult(result);
			finish();
		});
		return button;
	}
}
