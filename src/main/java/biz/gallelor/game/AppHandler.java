/*
 * Forwards each message to the App it holds by weak reference, dropping messages that arrive after
 * the App is collected.
 */
package biz.gallelor.game;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AppHandler extends Handler {
	WeakReference<App> appRef;
	AppHandler(App app) {
		appRef = new WeakReference<App>(app);
	}
	@Override
	public void handleMessage(Message msg) {
		App app = appRef.get();
		if (app != null) {
			app.handleMessage(msg);
		}
	}
}
