/*
 * The same three-way callback for requests that yield a single converted object.
 */
package com.valvoro.plataformmodels.interfaces;

public interface ConvertObjectListener {
	public void onConversionSuccess(Object object);
	public void onConnectionError(String error);
	public void onConversionError(String error);
}
