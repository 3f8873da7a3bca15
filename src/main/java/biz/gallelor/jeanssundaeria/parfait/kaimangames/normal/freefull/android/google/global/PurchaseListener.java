/*
 * Finishes a purchase flow by reporting success or failure to native code for the product at
 * main.nPID. When native code returns true, the purchase is consumed asynchronously through Main's
 * consume listener.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import biz.gallelor.game.Native;
import biz.gallelor.util.IabResult;
import biz.gallelor.util.Purchase;
import biz.gallelor.util.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
	final Main main;
	PurchaseListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (Native.nativePurchaseCB((result.isSuccess()) ? 1 : 0, main.PID[main.nPID], main.AppID, info))
			main.mHelper.consumeAsync(info, main.mConsumeFinishedListener);
	}
}
