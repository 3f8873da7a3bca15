/*
 * Receives the results of consuming several in-app purchases at once. The handler body is empty,
 * so these results reach neither Main nor native code.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import biz.gallelor.util.ConsumeMultiFinishedListener;
import biz.gallelor.util.IabResult;
import biz.gallelor.util.Purchase;

import java.util.List;

class ConsumeMultiListener implements ConsumeMultiFinishedListener {
	final Main main;
	ConsumeMultiListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
	}
}
