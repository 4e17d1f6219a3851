/*
 * Holds one request header name and value, which Connection applies with setRequestProperty; only
 * the value can change after construction.
 */
package com.valvoro.plataformcommunication.models;

/**
 * HTTP header name and value.
 */
public class ConnectionHeader {

	private String name;
	private String value;

	public ConnectionHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
