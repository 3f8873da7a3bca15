/*
 * Billing stand-in (stubs/) for the store's in-app billing client; the billing service is not
 * rebuilt. Its catalog is stubs/data/billing_catalog.txt, owned products are kept in the app's
 * SharedPreferences, and the purchase screen always answers unpaid.
 */
package biz.gallelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	/** The store answers unpaid; only code among the tests sets this, to play a paid purchase. */
	public static boolean paid = false;

	final SharedPreferences owned;
	boolean disposed = false;
	int purchaseRequestCode = -1;
	String purchaseSku;
	String purchasePayload;
	PurchaseFinishedListener purchaseListener;

	/**
	 * The public key is ignored, so no purchase signature is checked, unlike the billing client,
	 * which verifies each purchase with it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		owned = context.getSharedPreferences("billing_owned", Context.MODE_PRIVATE);
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Listeners here run before the call returns, where the billing client answers setup,
	 * inventory queries and consumes later.
	 */
	public void startSetup(SetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (querySkuDetails) {
			Map<String, String> catalog = catalog();
			for (String sku : skus) {
				if (catalog.containsKey(sku)) {
					inventory.details.put(sku, new SkuDetails(sku, catalog.get(sku)));
				}
			}
		}
		for (Map.Entry<String, ?> entry : owned.getAll().entrySet()) {
			inventory.purchases.put(entry.getKey(), new Purchase(entry.getKey(), (String) entry.getValue()));
		}
		listener.onQueryInventoryFinished(new IabResult(0), inventory);
	}

	/**
	 * Opens a plain Intent for result, where the billing client starts the store's buy screen with
	 * startIntentSenderForResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
		purchaseRequestCode = requestCode;
		purchaseSku = sku;
		purchasePayload = payload;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/** Takes the result of the purchase screen that launchPurchaseFlow opened, and no other. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (disposed || requestCode != purchaseRequestCode) {
			return false;
		}
		purchaseRequestCode = -1;
		if (paid && resultCode == Activity.RESULT_OK) {
			owned.edit().putString(purchaseSku, purchasePayload).commit();
			purchaseListener.onIabPurchaseFinished(new IabResult(0), new Purchase(purchaseSku, purchasePayload));
		} else {
			purchaseListener.onIabPurchaseFinished(new IabResult(1), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}

	public void consumeMultiAsync(List<Purchase> purchases, ConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	IabResult consume(Purchase purchase) {
		if (purchase == null || !owned.contains(purchase.sku)) {
			return new IabResult(8);
		}
		owned.edit().remove(purchase.sku).commit();
		return new IabResult(0);
	}

	public void dispose() {
		disposed = true;
	}

	/** Product id and price, a line each. */
	static Map<String, String> catalog() {
		Map<String, String> catalog = new HashMap<String, String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				IabHelper.class.getResourceAsStream("/billing_catalog.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] fields = line.trim().split("\\s+", 2);
				if (fields.length == 2) {
					catalog.put(fields[0], fields[1]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return catalog;
	}
}
