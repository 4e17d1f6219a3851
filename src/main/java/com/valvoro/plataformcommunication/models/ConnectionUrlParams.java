package com.valvoro.plataformcommunication.models;

/**
 * URL query key and value.
 */
public class ConnectionUrlParams {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
