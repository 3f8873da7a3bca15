/*
 * Sends a Facebook friends-list result to native code in three phases. Phase 0 carries the friend
 * count as decimal text bytes, for example "3". Each friend then gets one phase-1 message with its
 * id and name, and phase 2 closes the list. A null or empty list sends nothing.
 */
package biz.gallelor.game;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;

class FBFriendsCallback implements Request.GraphUserListCallback {
	final FB fb;
	FBFriendsCallback(FB fb) {
		this.fb = fb;
	}
	
	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		if (users != null) {
			int numFriends = users.size();
			if (numFriends >= 1) {
				Native.nativeFBFindFriendsCB(0, ("" + numFriends).getBytes(), null);
				for (int i = 0; i < numFriends; i++) {
					GraphUser graphUser = users.get(i);
					Native.nativeFBFindFriendsCB(1, fb.getUserField(graphUser, "id"), fb.getUserField(graphUser, "name"));
				}
				Native.nativeFBFindFriendsCB(2, null, null);
			}
		}
	}
}
