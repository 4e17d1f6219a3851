/*
 * Builds a request URL by appending a method path to a base URL and, when a parameter list is
 * given, a query string of key=value pairs joined by "&".
 */
package com.valvoro.plataformcommunication.Utils;

import com.valvoro.plataformcommunication.models.ConnectionUrlParams;

import java.util.ArrayList;

public class FormatterURL {
	
	public static String urlFormatterWithParams(String url, String method,
			ArrayList<ConnectionUrlParams> arrayOfParams) throws Exception {
		
		String formatedURL = url + method;

		if (arrayOfParams != null) {
			formatedURL = formatedURL + "?";

			for (ConnectionUrlParams parms : arrayOfParams) {
				formatedURL = formatedURL + parms.getKey() + "="
						+ parms.getValue() + "&";
			}
			// Removes the last character: after "a/b?k=v&" this gives "a/b?k=v", and with an empty
			// list it removes the lone "?" and leaves "a/b".
			formatedURL = formatedURL.substring(0, formatedURL.length() - 1);

		}
		
		return formatedURL;

	}
}
