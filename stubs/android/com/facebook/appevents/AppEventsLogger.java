/*
 * Stand-in for the Facebook SDK's app-events logger (not served by any registry here): it logs
 * each event with its parameters and keeps the events of this process in LOGGED, so a run can see
 * what was tracked. Nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

	public static final List<String> LOGGED = new ArrayList<String>();

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	/**
	 * The parameters only become text in the record here, while the real logger sends them with
	 * the event.
	 */
	public void logEvent(String name, Bundle params) {
		record(name + " " + params);
	}

	public void logEvent(String name) {
		record(name);
	}

	public static void activateApp(Context context) {
		record("activateApp");
	}

	public static void deactivateApp(Context context) {
		record("deactivateApp");
	}

	private static void record(String event) {
		Log.i("AppEventsLogger", event);
		LOGGED.add(event);
	}
}
