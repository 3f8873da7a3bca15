/* Google Play games stand-in (stubs/): the API client's connection failure listener. */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface x {
	void onConnectionFailed(ConnectionResult result);
}
