/*
 * Handles Facebook session state changes in one of two modes. While fb.pendingValue holds a
 * publish, the next state change settles it and clears the value. Otherwise it reports login
 * success on OPENED and failure on CLOSED or CLOSED_LOGIN_FAILED.
 */
package biz.gallelor.game;

import com.facebook.Session;
import com.facebook.SessionState;

class FBSessionCallback implements Session.StatusCallback {
	final FB fb;
	FBSessionCallback(FB fb) {
		this.fb = fb;
	}
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (fb.pendingValue != null) {
        	// Only a token update goes on to show the feed dialog with the pending value; every
        	// other state reports publish failure.
        	if (state == SessionState.OPENED_TOKEN_UPDATED) {
        		fb.showFeedDialog(fb.pendingValue);
        	} else {
        		Native.nativeFBPublishCB(0);
        	}
            fb.pendingValue = null;
            // Returning here keeps a publish round trip from also firing a login callback.
            return;
        }
        
        if (state == SessionState.OPENED) {
            Native.nativeFBLoginCB(1);
        } else if (state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED) {
        	// Closed or failed sessions report a failed login and also drop the cached token.
        	Native.nativeFBLoginCB(0);
        	session.closeAndClearTokenInformation();
        }
    }
}
