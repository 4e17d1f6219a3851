package com.valvoro.plataformmodels.log;

import android.util.Log;

/**
 * Reports platform errors. No remote endpoint is named, so they go to the device log.
 */
public class ServiceLogSender {

	private static final String LOG_TAG = "APP";

	public static void sendErrorLog(String platform, String platformID, String platformCode, String request, String message) {
		// "P", "1", "500", "req", "msg" give "P [1/500] req: msg"; null arguments appear as
		// "null".
		Log.e(LOG_TAG, platform + " [" + platformID + "/" + platformCode + "] " + request + ": " + message);
	}
}
