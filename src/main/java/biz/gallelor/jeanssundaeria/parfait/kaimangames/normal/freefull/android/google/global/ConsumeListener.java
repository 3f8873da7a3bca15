/*
 * Receives the result of consuming one in-app purchase. The handler body is empty, so that result
 * goes nowhere.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import biz.gallelor.util.ConsumeFinishedListener;
import biz.gallelor.util.IabResult;
import biz.gallelor.util.Purchase;

class ConsumeListener implements ConsumeFinishedListener {
	final Main main;
	ConsumeListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
	}
}
