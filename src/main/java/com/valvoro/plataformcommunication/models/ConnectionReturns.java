/*
 * Carries one HTTP answer from Connection to its listener. The one-argument constructor leaves the
 * code at 0 and the headers empty rather than null.
 */
package com.valvoro.plataformcommunication.models;

import org.apache.http.Header;

/**
 * An HTTP answer: status code, body text and response headers.
 */
public class ConnectionReturns {

	private int code;
	private String message;
	private Header[] headers = new Header[0];

	public ConnectionReturns(String message) {
		this.message = message;
	}

	public ConnectionReturns(String message, int code, Header[] headers) {
		this.message = message;
		this.code = code;
		this.headers = headers;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Header[] getHeaders() {
		return headers;
	}
}
