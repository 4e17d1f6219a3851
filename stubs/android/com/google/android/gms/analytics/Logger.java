/*
 * Stand-in for Google Analytics' logger (not served by any registry here): it keeps the level set.
 */
package com.google.android.gms.analytics;

public class Logger {

	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	private LogLevel logLevel = LogLevel.WARNING;

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}
}
