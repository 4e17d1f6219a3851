/*
 * Callback for requests with no result payload: success, connection error or conversion error.
 */
package com.valvoro.plataformmodels.interfaces;

public interface ConvertResponseListener {
	public void onConversionSuccess();
	public void onConnectionError(String error);
	public void onConversionError(String error);
}
