/*
 * Collects the invited friend ids from a finished Facebook invite dialog and streams them to
 * native code. Phase 0 carries the id count as decimal text, phase 1 follows once per id, and
 * phase 2 closes the list. An error, or a result without a request id, sends nothing.
 */
package biz.gallelor.game;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class FBInviteCallback implements WebDialog.OnCompleteListener {
	final FB fb;
	FBInviteCallback(FB fb) {
		this.fb = fb;
	}
	
    @Override
    public void onComplete(Bundle values,  FacebookException error) {
        if (error == null) {
            final String requestId = values.getString("request");
            if (requestId != null) {
            	// invited friend ids come back under the "to[n]" keys
            	Set<String> keys = values.keySet();
            	ArrayList<String> to = new ArrayList<String>();
            	Iterator<String> keysIt = keys.iterator();
            	while (keysIt.hasNext()) {
            		String key = keysIt.next();
            		// Any key containing "to[" matches, such as "to[0]" or "to[1]". The list
            		// follows the key set's iteration order, not the bracketed index.
            		if (key.contains("to[")) {
            			to.add(values.getString(key));
            		}
            	}
            	// If no key matches, phase 0 still goes out with the text "0", followed directly
            	// by phase 2.
            	int numIDs = to.size();
            	Native.nativeFBInviteFriendsCB(0, ("" + numIDs).getBytes());
            	for (int i = 0; i < numIDs; i++) {
            		Native.nativeFBInviteFriendsCB(1, to.get(i).getBytes());
            	}
            	Native.nativeFBInviteFriendsCB(2, null);
            }
        }
    }
	
}
