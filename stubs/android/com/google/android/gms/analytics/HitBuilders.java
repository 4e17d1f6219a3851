/*
 * Stand-in for Google Analytics' hit builders (not served by any registry here): an event hit is
 * the map of the fields set on it, a screen view hit only says that it is one.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();
		private int products;

		public EventBuilder addProduct(Product product) {
			products++;
			hit.putAll(product.build("product" + products));
			return this;
		}

		public EventBuilder setProductAction(ProductAction action) {
			hit.putAll(action.build());
			return this;
		}

		public EventBuilder setCategory(String category) {
			// Keys are plain names here, while the library uses its parameter names, such as &ec.
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("hitType", "screenview");
			return hit;
		}
	}
}
