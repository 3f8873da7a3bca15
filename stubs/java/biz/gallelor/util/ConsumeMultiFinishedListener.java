/* Billing stand-in (stubs/): a listener of the in-app billing client's stand-in IabHelper. */
package biz.gallelor.util;

import java.util.List;

public interface ConsumeMultiFinishedListener {
	void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
}
