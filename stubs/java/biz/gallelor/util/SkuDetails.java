/* Billing stand-in (stubs/): a product of the store's catalog, stubs/data/billing_catalog.txt. */
package biz.gallelor.util;

public class SkuDetails {
	final String sku;
	final String price;

	SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
