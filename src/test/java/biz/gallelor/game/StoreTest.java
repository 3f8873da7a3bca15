package biz.gallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;
import biz.gallelor.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Set;

/**
 * Checks in-app billing through App's store calls, with owned items kept in the billing_owned
 * preferences and each purchase screen answered as if it returned OK. IabHelper.paid, cleared
 * before each test, decides whether a returned purchase succeeds.
 */
public class StoreTest extends GameCase {
	static final String APP = "com.example.parfait.appid";

	void buy(String pid) {
		App.storePurchase(pid);
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
		// 10001 is the request code the purchase screen must be started with.
		assertEquals(10001, screen.requestCode);
		shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void searchSendsPricesAndConsumesOwnedConsumables() {
		SharedPreferences owned = main.getSharedPreferences("billing_owned", 0);
		// One consumable and one non-consumable are already owned before the search.
		owned.edit().putString("gem_pack_large", "left").putString("remove_ads", "kept").commit();
		App.storeSearch("all");
		idle();
		// Prices come newline-joined in product order, and only the owned consumable is listed as
		// owned.
		assertEquals(List.of("nativeSearchCB($0.99\n$4.99\n$1.99, [Purchase(gem_pack_large, left)])"), ShadowNative.calls);
		// The consumable is consumed during the search, leaving only remove_ads owned.
		assertEquals(Set.of("remove_ads"), owned.getAll().keySet());
	}

	@Test
	public void productMissingFromTheStoreGivesNulls() {
		// Renames a product id in the engine's answer and relaunches so the ids are read again;
		// the store knows no such product, so both lists come back null.
		ShadowNative.ids = ShadowNative.ids.replace("gem_pack_large", "gem_pack_gone");
		Robolectric.buildActivity(Main.class).setup();
		App.storeSearch("all");
		idle();
		assertEquals(List.of("nativeSearchCB(null, null)"), calls("nativeSearchCB"));
	}

	@Test
	public void unpaidPurchaseFails() {
		App.storeSearch("all");
		buy("gem_pack_small");
		// Without payment the callback reports 0 and no purchase.
		assertEquals(List.of("nativePurchaseCB(0, gem_pack_small, " + APP + ", null)"), calls("nativePurchaseCB"));
	}

	@Test
	public void paidConsumableIsConsumedAndOwnedNonConsumableIsNotSoldAgain() {
		IabHelper.paid = true;
		App.storeSearch("all");
		buy("gem_pack_small");
		buy("remove_ads");
		// The consumable is consumed right after purchase, while the non-consumable stays owned.
		assertEquals(Set.of("remove_ads"), main.getSharedPreferences("billing_owned", 0).getAll().keySet());
		App.storeSearch("all");
		App.storePurchase("remove_ads");
		idle();
		// Buying an owned non-consumable opens no screen and reports -1.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals(List.of("nativePurchaseCB(1, gem_pack_small, " + APP + ", Purchase(gem_pack_small, payload:gem_pack_small))",
				"nativePurchaseCB(1, remove_ads, " + APP + ", Purchase(remove_ads, payload:remove_ads))",
				"nativePurchaseCB(-1, remove_ads, " + APP + ", null)"), calls("nativePurchaseCB"));
	}
}
