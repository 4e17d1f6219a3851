/*
 * Callback for requests that yield a list: success with the converted list, or a connection or
 * conversion error message.
 */
package com.valvoro.plataformmodels.interfaces;

import java.util.ArrayList;

public interface ConvertListObjectListener {
	public void onConversionSuccess(ArrayList<?> objectsList);
	public void onConnectionError(String error);
	public void onConversionError(String error);
}
