/*
 * Stand-in for Google Analytics (not served by any registry here): it hands out trackers that log
 * their hits. Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private final Logger logger = new Logger();

	/**
	 * This makes a new instance on every call, while the library hands back one shared instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}
}
