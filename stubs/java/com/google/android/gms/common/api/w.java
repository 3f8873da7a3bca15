/* Google Play games stand-in (stubs/): the API client's connection callbacks. */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface w {
	void onConnected(Bundle connectionHint);

	void onConnectionSuspended(int cause);
}
