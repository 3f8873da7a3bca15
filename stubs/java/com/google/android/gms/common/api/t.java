/*
 * Google Play games stand-in (stubs/) for the API client; sign-in services are not rebuilt. The
 * device's signed-in player and the player's data are kept in the app's SharedPreferences.
 * Connect fails with a sign-in screen to resolve it until a player has signed in there.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInActivity;

public class t {
	final Context context;
	final w callbacks;
	final x failureListener;
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean connected = false;

	t(Context context, w callbacks, x failureListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failureListener = failureListener;
	}

	/** Connects; the answer comes later on the main thread. */
	public void e() {
		handler.post(() -> {
			if (connected) {
				return;
			}
			if (device(context).contains("player")) {
				connected = true;
				callbacks.onConnected(null);
			} else {
				failureListener.onConnectionFailed(new ConnectionResult(new Intent(context, SignInActivity.class)));
			}
		});
	}

	public void g() {
		connected = false;
	}

	public boolean j() {
		return connected;
	}

	public SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences device(Context context) {
		return context.getSharedPreferences("games_device", Context.MODE_PRIVATE);
	}
}
