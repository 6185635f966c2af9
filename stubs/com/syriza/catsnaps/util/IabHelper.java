// Stand-in for the Play in-app billing service, which can't run here. It answers unpaid: setup
// succeeds, the inventory holds what the store below holds, which starts empty and is filled only
// by a test's own call, and every purchase flow fails and adds nothing. Listeners are called at
// once, with results computed from the store.
package com.syriza.catsnaps.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_DISPOSED = -1;

	/** What the user owns, by sku. Only tests put purchases here. */
	public static final Map<String, Purchase> store = new HashMap<String, Purchase>();

	Context mContext;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The key is ignored; the Play sample helper keeps it to verify purchase signatures.
		mContext = ctx;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(result(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(result(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."),
				new Inventory(store));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(
				result(BILLING_RESPONSE_RESULT_USER_CANCELED, "No payment for " + sku + "."), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase != null && store.remove(purchase.getSku()) != null) {
			listener.onConsumeFinished(purchase, result(BILLING_RESPONSE_RESULT_OK, "Consumed."));
		} else {
			listener.onConsumeFinished(purchase,
					result(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
		}
	}

	public void dispose() {
		mContext = null;
	}

	/** A disposed helper answers every call with a failure. */
	IabResult result(int response, String message) {
		// A failure result here; the Play sample helper throws IllegalStateException once
		// disposed.
		if (mContext == null) {
			return new IabResult(IABHELPER_DISPOSED, "IAB helper is disposed.");
		}
		return new IabResult(response, message);
	}
}
