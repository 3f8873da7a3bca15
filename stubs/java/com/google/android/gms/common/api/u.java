/* Google Play games stand-in (stubs/): the builder of the API client t. */
package com.google.android.gms.common.api;

import android.content.Context;

public class u {
	final Context context;
	w callbacks;
	x failureListener;

	public u(Context context) {
		this.context = context;
	}

	public u a(w callbacks) {
		this.callbacks = callbacks;
		return this;
	}

	public u a(x failureListener) {
		this.failureListener = failureListener;
		return this;
	}

	/** Adds an API or a scope; the stand-in serves all of them. */
	public u a(String api) {
		return this;
	}

	public t c() {
		return new t(context, callbacks, failureListener);
	}
}
