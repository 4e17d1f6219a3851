/*
 * Stand-in for Google Analytics' e-commerce product action (not served by any registry here).
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

	public static final String ACTION_CHECKOUT = "checkout";

	private final String action;
	private int checkoutStep;

	public ProductAction(String action) {
		this.action = action;
	}

	public ProductAction setCheckoutStep(int checkoutStep) {
		this.checkoutStep = checkoutStep;
		return this;
	}

	public Map<String, String> build() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("productAction", action);
		fields.put("checkoutStep", String.valueOf(checkoutStep));
		return fields;
	}
}
