/*
 * Facebook SDK stand-in (stubs/) for the login session; sign-in services are not rebuilt. The
 * login screen is opened for a result, and its OK answer opens the session. The token is cached
 * in the app's SharedPreferences, so a new session finds it (CREATED_TOKEN_LOADED).
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	static final String SAVED_TOKEN = "com.facebook.Session.token";
	static Session activeSession;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		final Activity activity;
		List<String> permissions = new ArrayList<String>();
		StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	final SharedPreferences cache;
	final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	SessionState state;
	String token;

	public Session(Context context) {
		this(context, context.getSharedPreferences("facebook_token", Context.MODE_PRIVATE).getString("token", null));
	}

	Session(Context context, String token) {
		cache = context.getSharedPreferences("facebook_token", Context.MODE_PRIVATE);
		this.token = token;
		state = token != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens the cached session without a login screen; null where no token is cached. */
	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		if (session.state != SessionState.CREATED_TOKEN_LOADED) {
			return null;
		}
		setActiveSession(session);
		session.setState(SessionState.OPENED, null);
		return session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		if (session.state != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null) {
			bundle.putString(SAVED_TOKEN, session.token);
		}
	}

	/**
	 * cachingStrategy is ignored and only the token is restored, unlike the SDK, which restores
	 * the saved session itself from the bundle.
	 */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		if (!bundle.containsKey(SAVED_TOKEN)) {
			return null;
		}
		Session session = new Session(context, bundle.getString(SAVED_TOKEN));
		session.addCallback(callback);
		return session;
	}

	/** A loaded token opens at once; else the login screen opens for a result. */
	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.OPENING, null);
			Intent login = new Intent("com.facebook.LoginActivity")
					.putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
			request.activity.startActivityForResult(login, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			token = "token-" + Request.account().optString("id");
			cache.edit().putString("token", token).commit();
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Login cancelled"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		cache.edit().remove("token").commit();
		if (!isClosed()) {
			setState(SessionState.CLOSED, null);
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** Callbacks hear of a state only when it changes. */
	void setState(SessionState newState, Exception exception) {
		if (newState == state) {
			return;
		}
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
