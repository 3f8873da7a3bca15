/*
 * Facebook SDK stand-in (stubs/) for the web dialogs of feed posts and app requests. The user
 * answers with Send (BUTTON_POSITIVE) or Cancel (BUTTON_NEGATIVE); Send completes with what the
 * dialog yields, Cancel with a FacebookException.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;

public class WebDialog extends AlertDialog {
	static int sent = 0;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, Bundle params, Bundle values, OnCompleteListener listener) {
		super(context);
		setTitle(params.getString("title", params.getString("name")));
		setMessage(params.getString("message", params.getString("description")));
		setButton(BUTTON_POSITIVE, "Send", (dialog, which) -> listener.onComplete(values, null));
		setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> listener.onComplete(null, new FacebookException("User canceled")));
	}

	public abstract static class Builder {
		final Context context;
		final Bundle params;
		OnCompleteListener listener;

		Builder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, values(), listener);
		}

		abstract Bundle values();
	}

	/** A post gives a post id. */
	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, params);
		}

		@Override
		Bundle values() {
			Bundle values = new Bundle();
			values.putString("post_id", Request.account().optString("id") + "_" + (++sent));
			return values;
		}
	}

	/** A request gives a request id and its recipients, "to" or else the account's friends. */
	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, params);
		}

		@Override
		Bundle values() {
			Bundle values = new Bundle();
			values.putString("request", String.valueOf(++sent));
			String to = params.getString("to");
			if (to != null) {
				String[] ids = to.split(",");
				for (int i = 0; i < ids.length; i++) {
					values.putString("to[" + i + "]", ids[i].trim());
				}
			} else {
				int i = 0;
				for (GraphUser friend : Request.friends()) {
					values.putString("to[" + i++ + "]", (String) friend.getProperty("id"));
				}
			}
			return values;
		}
	}
}
