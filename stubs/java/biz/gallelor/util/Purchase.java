/* Billing stand-in (stubs/): a product the user owns, with the payload given at purchase. */
package biz.gallelor.util;

public class Purchase {
	final String sku;
	final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ", " + developerPayload + ")";
	}
}
