/*
 * Turns the end of a Facebook feed dialog into a native publish result. It sends 1 when no error
 * was reported and 0 when one was.
 */
package biz.gallelor.game;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

class FBPublishCallback implements WebDialog.OnCompleteListener {
	final FB fb;
	FBPublishCallback(FB fb) {
		this.fb = fb;
	}
    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            Native.nativeFBPublishCB(1);
        } else {
        	Native.nativeFBPublishCB(0);
        }
    }
}
