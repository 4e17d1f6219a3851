/*
 * Stand-in for a Google Analytics tracker (not served by any registry here): it logs each hit with
 * its property id and screen name and keeps the hits of this process, each with the screen name
 * set at the time, in SENT, so a run can see what was tracked. Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	public static final List<Map<String, String>> SENT = new ArrayList<Map<String, String>>();

	private final String propertyId;
	private String screenName;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	/**
	 * This is ignored, while the library turns on advertising-id collection for its hits.
	 */
	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", propertyId + " " + screenName + " " + hit);
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("screenName", screenName);
		SENT.add(sent);
	}
}
