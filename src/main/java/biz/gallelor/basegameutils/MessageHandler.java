package biz.gallelor.basegameutils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak reference, so messages that arrive after the activity is collected are dropped.
 */
class MessageHandler extends Handler {
	WeakReference<GamecenterActivity> activityRef;
	MessageHandler(GamecenterActivity activity) {
		activityRef = new WeakReference<GamecenterActivity>(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		GamecenterActivity activity = activityRef.get();
		if (activity != null) {
			activity.handleMessage(msg);
		}
	}
}
