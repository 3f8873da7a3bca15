/* Billing stand-in (stubs/): a listener of the in-app billing client's stand-in IabHelper. */
package biz.gallelor.util;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
