/*
 * Reports the user's id, first name and email to native code. If the request returned no user it
 * sends three nulls instead, so each completion produces exactly one reply.
 */
package biz.gallelor.game;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FBMeCallback implements Request.GraphUserCallback {
	final FB fb;
	FBMeCallback(FB fb) {
		this.fb = fb;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			Native.nativeFBFindMeCB(fb.getUserField(user, "id"), fb.getUserField(user, "first_name"), fb.getUserField(user, "email"));
		} else {
			Native.nativeFBFindMeCB(null, null, null);
		}
		
	}
}
