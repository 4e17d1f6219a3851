/*
 * Stand-in for Google Cloud Messaging (not served by any registry here): it logs the registration
 * it is asked for and answers a registration token made on this device. No message is delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * This never fails or blocks, while the real call asks Google's servers for the token.
	 */
	public String register(String... senderIds) throws java.io.IOException {
		String token = context.getPackageName() + ":" + UUID.randomUUID();
		Log.i("GoogleCloudMessaging", "register " + Arrays.toString(senderIds) + " -> " + token);
		return token;
	}
}
