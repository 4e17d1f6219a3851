/*
 * Stand-in for Google Analytics' logger (not served by any registry here): it takes the level set
 * and keeps nothing.
 */
package com.google.android.gms.analytics;

public class Logger {

	public enum LogLevel {
		VERBOSE
	}

	public void setLogLevel(LogLevel logLevel) {
	}
}
