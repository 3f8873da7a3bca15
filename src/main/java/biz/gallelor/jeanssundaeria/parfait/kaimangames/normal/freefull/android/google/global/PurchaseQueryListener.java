/*
 * Handles the inventory query that SetupListener starts. For every product in Main.PID it stores
 * the display price and ownership, and queues owned consumables for consumption. Native code
 * receives the prices joined by newlines along with an array of the queued purchases, and then all
 * queued items are consumed together.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import biz.gallelor.game.Native;
import biz.gallelor.util.IabResult;
import biz.gallelor.util.Inventory;
import biz.gallelor.util.Purchase;
import biz.gallelor.util.QueryInventoryFinishedListener;
import biz.gallelor.util.SkuDetails;

import java.util.ArrayList;

class PurchaseQueryListener implements QueryInventoryFinishedListener {
	final Main main;
	PurchaseQueryListener(Main main) {
		this.main = main;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Is it a failure?
		if (result.isFailure()) {
			return;
		}

		ArrayList<Purchase> consume_list = new ArrayList<Purchase>();

		String pricestr = "";
		for (int i = 0; i < main.PID.length; i++) {
			SkuDetails details = inventory.getSkuDetails(main.PID[i]);
			// A single missing product aborts the whole result: native code gets two nulls and
			// nothing is consumed.
			if (details == null) {
				Native.nativeSearchCB(null, null);
				return;
			} else {
				main.PID_PRICE[i] = new String(details.getPrice());
				pricestr += main.PID_PRICE[i];
				// No trailing newline is added, so three prices give "p0\np1\np2".
				if (i < main.PID.length - 1)
					pricestr += "\n";

				main.PID_HAVE[i] = inventory.hasPurchase(details.getSku());
				
				if (main.PID_CONSUME[i] && main.PID_HAVE[i])
					consume_list.add(inventory.getPurchase(details.getSku()));
			}
		}

		int cLength = consume_list.size();
		Purchase pur[] = null;
		if (cLength > 0) {
			pur = new Purchase[cLength];
			for (int i = 0; i < cLength; i++)
				pur[i] = consume_list.get(i);
		}
		Native.nativeSearchCB(pricestr.getBytes(), pur);
		main.mHelper.consumeMultiAsync(consume_list, main.mConsumeMultiFinishedListener);
	}
}
