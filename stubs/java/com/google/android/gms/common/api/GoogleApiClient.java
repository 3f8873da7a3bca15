/*
 * Google Play games stand-in (stubs/) for the API client; sign-in services are not rebuilt. The
 * device's signed-in player and the player's data are kept in the app's SharedPreferences.
 * Connect fails with a sign-in screen to resolve it until a player has signed in there.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInActivity;

public class GoogleApiClient {
	final Context context;
	final ConnectionCallbacks callbacks;
	final OnConnectionFailedListener failureListener;
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean connected = false;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failureListener = failureListener;
	}

	/** Connects; the answer comes later on the main thread. */
	public void connect() {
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

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences device(Context context) {
		return context.getSharedPreferences("games_device", Context.MODE_PRIVATE);
	}

	/** The API client's connection callbacks. */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/** The API client's connection failure listener. */
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The builder of the API client. */
	public static class Builder {
		final Context context;
		ConnectionCallbacks callbacks;
		OnConnectionFailedListener failureListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener failureListener) {
			this.failureListener = failureListener;
			return this;
		}

		/** The stand-in serves every API. */
		public Builder addApi(String api) {
			return this;
		}

		/** The stand-in grants every scope. */
		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks, failureListener);
		}
	}
}
