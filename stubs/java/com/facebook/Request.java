/*
 * Facebook SDK stand-in (stubs/) for graph requests; the service is not rebuilt. The account behind
 * the login and its friends are stubs/data/facebook_account.json. Requests answer on the main
 * thread, from that file while the session is open, else with no user and an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	final Session session;
	final GraphUserCallback meCallback;
	final GraphUserListCallback friendsCallback;
	Bundle parameters = new Bundle();

	Request(Session session, GraphUserCallback meCallback, GraphUserListCallback friendsCallback) {
		this.session = session;
		this.meCallback = meCallback;
		this.friendsCallback = friendsCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * The parameters, such as a fields list, are never read here, so every request answers with
	 * the whole account or friend list, unlike the SDK, which sends them to the service; the SDK's
	 * executeAsync also returns the RequestAsyncTask it runs on.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean open = session.isOpened();
			Response response = new Response(open ? null : new FacebookException("Session is not open"));
			if (meCallback != null) {
				meCallback.onCompleted(open ? new GraphUser(account()) : null, response);
			} else {
				friendsCallback.onCompleted(open ? friends() : null, response);
			}
		});
	}

	public static JSONObject account() {
		try (InputStream in = Request.class.getResourceAsStream("/facebook_account.json")) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static List<GraphUser> friends() {
		JSONArray array = account().optJSONArray("friends");
		List<GraphUser> friends = new ArrayList<GraphUser>();
		for (int i = 0; array != null && i < array.length(); i++) {
			friends.add(new GraphUser(array.optJSONObject(i)));
		}
		return friends;
	}
}
