/* Billing stand-in (stubs/): the outcome of a call to the in-app billing client's stand-in. */
package biz.gallelor.util;

public class IabResult {
	/** 0 is success, as in the billing service's response codes. */
	final int response;

	IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
