// Part of the stand-in for the Play in-app billing service (see IabHelper): one owned item.
package com.syriza.catsnaps.util;

public class Purchase {
	final String sku;
	final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
