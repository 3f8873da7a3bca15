/*
 * When billing setup succeeds, queries inventory for every id in Main.PID and hands the result to
 * PurchaseQueryListener. A failed setup reports nothing to native code.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import biz.gallelor.util.IabResult;
import biz.gallelor.util.SetupFinishedListener;

import java.util.ArrayList;

class SetupListener implements SetupFinishedListener {
	final Main main;
	SetupListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			ArrayList<String> skuList = new ArrayList<String>();
			for (int i = 0; i < main.PID.length; i++)
				skuList.add(main.PID[i]);

			main.mHelper.queryInventoryAsync(true, skuList, main.mQueryFinishedListener);
		}
	}
}
