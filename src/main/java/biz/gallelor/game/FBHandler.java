/*
 * Relays Android handler messages to an FB instance that it holds only weakly. Once that instance
 * has been collected, incoming messages are dropped.
 */
package biz.gallelor.game;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FBHandler extends Handler {
	WeakReference<FB> fbRef;
	FBHandler(FB fb) {
		fbRef = new WeakReference<FB>(fb);
	}
	@Override
	public void handleMessage(Message msg) {
		FB fb = fbRef.get();
		if (fb != null) {
			fb.handleMessage(msg);
		}
	}
}
