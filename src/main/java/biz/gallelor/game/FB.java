/*
 * Wraps a Facebook SDK Session for the game. Static fb* methods reach the instance through Main.fb
 * and post codes to FBHandler, and handleMessage sends each code to login, logout, a profile or
 * friends request, or the invite or feed WebDialog. The constructor takes the active session from
 * the cache, from saved state or fresh; if a token is loaded, it opens the session for read with
 * the permissions list. Replies come back through the FB*Callback objects, and startListening and
 * stopListening attach or detach the status callback.
 */
package biz.gallelor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FB {
	private static final int MSG_LOGIN = 0;
	private static final int MSG_FIND_ME = 1;
	private static final int MSG_LOGOUT = 2;
	private static final int MSG_FIND_FRIENDS = 3;
	private static final int MSG_INVITE_FRIENDS = 4;
	private static final int MSG_PUBLISH = 5;
	/**
	 * Both open paths, in the constructor and in login, request these permissions.
	 */
	private static final String[] permissions = { "public_profile", "email", "user_friends" };

	Activity activity;
	/**
	 * Tracks whether statusCallback is attached, so start and stop never add or remove it twice.
	 */
	boolean listening = false;
	private Session.StatusCallback statusCallback = new FBSessionCallback(this);
	Object pendingValue = null;
	FBHandler handler;

	public FB(Bundle savedInstanceState, Activity activity) {
		handler = new FBHandler(this);
		this.activity = activity;
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		// When a cached session opens, it is used as is and everything below is skipped.
		Session session = Session.openActiveSessionFromCache(activity);
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(activity, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(activity);
			}
			Session.setActiveSession(session);
			// A loaded but unopened token is opened right away. The callback is attached first, so
			// listening starts out true.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				listening = true;
				session.addCallback(statusCallback);
				session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList(FB.permissions))
						.setCallback(statusCallback));
			}
		}
	}

	public void startListening() {
		if (!listening) {
			listening = true;
			Session session = Session.getActiveSession();
			session.addCallback(statusCallback);
		}
	}

	public void stopListening() {
		if (listening) {
			listening = false;
			Session session = Session.getActiveSession();
			session.removeCallback(statusCallback);
		}
	}

	/**
	 * The activity must forward its onActivityResult here, or the login flow can't finish.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Pairs with the restore from savedInstanceState in the constructor.
	 */
	public void saveSession(Bundle outState) {
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	/**
	 * A session that is neither opened nor closed (created or token-loaded) is opened in place. An
	 * opened or closed one is replaced through openActiveSession with login UI allowed.
	 */
	void login() {
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList(FB.permissions))
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	void logout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			// Clears the stored token as well, so the cache has nothing to restore on the next
			// start.
			session.closeAndClearTokenInformation();
		}
	}

	void publishFeed(Object args) {
		this.showFeedDialog(args);
	}

	/**
	 * args must be the five-string list from fbPublish, in the order name, caption, description,
	 * link, picture. The dialog is made full-screen, and its result goes to FBPublishCallback.
	 */
	void showFeedDialog(Object args) {
		ArrayList<String> list = (ArrayList<String>)args;
		String name = list.get(0);
		String caption = list.get(1);
		String description = list.get(2);
		String link = list.get(3);
		String picture = list.get(4);
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);
		WebDialog feedDialog;
		WebDialog.FeedDialogBuilder builder;
		builder = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params);
		builder.setOnCompleteListener(new FBPublishCallback(this));
		feedDialog = builder.build();
		Window window = feedDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		feedDialog.show();
	}

	/**
	 * Returns the property's bytes in the default charset. A missing first_name falls back to name
	 * and a missing name to first_name, then to "none"; a missing email gives "none". Any other
	 * missing field gives null. For example, a user with only name set asked for first_name
	 * returns the name's bytes.
	 */
	byte[] getUserField(GraphUser user, String field) {
		Object result = user.getProperty(field);
		byte[] field_str = null;
		if (result != null) {
			field_str = ((String)result).getBytes(); 
		}
		if (field.equalsIgnoreCase("first_name") && result == null) {
			result = user.getProperty("name");
			if (result != null) {
				field_str = ((String)result).getBytes();
			} else {
				field_str = "none".getBytes();
			}
		} else if (field.equalsIgnoreCase("name") && result == null) {
			result = user.getProperty("first_name");
			if (result != null) {
				field_str = ((String)result).getBytes();
			} else {
				field_str = "none".getBytes();
			}
		} else if (field.equalsIgnoreCase("email") && result == null) {
			field_str = "none".getBytes();
		}
		return field_str;
	}

	
	/**
	 * When the session isn't open, the native callback gets three nulls at once. Otherwise id,
	 * name, email and first_name are requested asynchronously, and FBMeCallback handles the reply.
	 */
	void fetchMe() {
		Session session = Session.getActiveSession();
		if (!session.isOpened()) {
			Native.nativeFBFindMeCB(null, null, null);
		} else {
			Request request = Request.newMeRequest(Session.getActiveSession(), new FBMeCallback(this));
			Bundle b = new Bundle();
			b.putString("fields", "id, name, email, first_name");
			request.setParameters(b);
			request.executeAsync();
		}
	}

	
	boolean acceptFriend(int fstype, GraphUser user) {
		return true;
	}

	
	@Deprecated
	String[] splitToArray(String max, String separators) {
		if (max == null || separators == null) {
			return null;
		}
		// splitting is not implemented; an empty array is returned
		ArrayList<String> list = new ArrayList<String>();
		int size = list.size();
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			result[i] = list.get(i);
		}
		return result;
	}
	
	
	@Deprecated
	void setCommaParameter(Request request, String key, String max) {
		setUniqueParameter(request, key, splitToArray(max, ","));
	}

	
	/**
	 * Duplicates are removed through a HashSet, and the rest are joined with commas into the
	 * request's current parameters. HashSet order is unspecified, so {id, name, id} becomes
	 * "id,name" or "name,id".
	 */
	void setUniqueParameter(Request request, String key, String[] array) {
		Bundle params = request.getParameters();
		Set<String> set = new HashSet<String>(Arrays.asList(array));
		String combined = TextUtils.join(",", set);
		params.putString(key, combined);
		request.setParameters(params);
	}

	
	/**
	 * Does nothing when the session isn't open. Otherwise it requests id, name and first_name for
	 * friends, and FBFriendsCallback handles the reply.
	 */
	void fetchFriends(Object componentID) {
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new FBFriendsCallback(this));
			String[] array = new String[3];
			array[0] = "id";
			array[1] = "name";
			array[2] = "first_name";
			setUniqueParameter(request, "fields", array);
			request.executeAsync();
		}
	}

	
	/**
	 * args is the three-string list from fbInviteFriends. A non-empty toFriend addresses that
	 * recipient; an empty one sets the app_non_users filter on the picker instead. The result goes
	 * to FBInviteCallback.
	 */
	void showRequestsDialog(Object args) {
		ArrayList<String> list = (ArrayList<String>)args;
		String title = list.get(0);
		String message = list.get(1);
		String toFriend = list.get(2);
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("message", message);
		if (toFriend.length() > 0) {
			params.putString("to", toFriend);
		} else {
			params.putString("filters", "app_non_users");
		}
		params.putString("frictionless", "1");
		WebDialog requestsDialog;
		WebDialog.RequestsDialogBuilder builder;
		builder = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params);
		builder.setOnCompleteListener(new FBInviteCallback(this));
		requestsDialog = builder.build();
		Window window = requestsDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestsDialog.show();
	}

	
	/**
	 * Hands the work to FBHandler's looper, so the SDK and dialog calls don't run on the caller's
	 * thread.
	 */
	public void sendMessage(int what, Object obj) {
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		handler.sendMessage(m);
	}		
	
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN:
			login();
			break;
		case MSG_FIND_ME:
			fetchMe();
			break;
		case MSG_LOGOUT:
			logout();
			break;
		case MSG_FIND_FRIENDS:
			fetchFriends(msg.obj);
			break;
		case MSG_INVITE_FRIENDS:
			showRequestsDialog(msg.obj);
			break;
		case MSG_PUBLISH:
			publishFeed(msg.obj);
			break;
		}
	}
	
	
	/**
	 * The static entry points need Main.fb to be set, and each one only posts a code and returns.
	 */
	public static void fbLogin() {
		Main.fb.sendMessage(MSG_LOGIN, null);
	}

	
	public static void fbFindMe() {
		Main.fb.sendMessage(MSG_FIND_ME, null);
	}

	
	public static void fbLogout() {
		Main.fb.sendMessage(MSG_LOGOUT, null);
	}

	
	/**
	 * Reads the active session directly instead of going through the handler.
	 */
	public static boolean fbIsLogin() {
		return Session.getActiveSession().isOpened();
	}

	
	public static void fbFindFriends(int componentID) {
		Main.fb.sendMessage(MSG_FIND_FRIENDS, new String("" + componentID));
	}

	
	public static void fbInviteFriends(String title, String message, String toFriend) {
		ArrayList<String> list = new ArrayList<String>();
		// Nulls become empty strings, so the handler's list always has three entries and
		// toFriend.length() can't hit null.
		list.add((title==null) ? "" : title);
		list.add((message==null) ? "" : message);
		list.add((toFriend==null) ? "" : toFriend);
		Main.fb.sendMessage(MSG_INVITE_FRIENDS, list);
	}

	
	public static void fbPublish(String name, String caption, String description, String link, String picture) {
		ArrayList<String> list = new ArrayList<String>();
		// Nulls become empty strings, so the list always has the five entries that showFeedDialog
		// reads by index.
		list.add((name==null) ? "" : name);
		list.add((caption==null) ? "" : caption);
		list.add((description==null) ? "" : description);
		list.add((link==null) ? "" : link);
		list.add((picture==null) ? "" : picture);
		Main.fb.sendMessage(MSG_PUBLISH, list);
	}
	
	
}
