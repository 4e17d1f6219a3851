/*
 * Stand-in for the Facebook SDK (not served by any registry here): it only logs that it was
 * initialised. Nothing is sent anywhere.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

	/**
	 * This only logs, while the real SDK sets itself up here.
	 */
	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
