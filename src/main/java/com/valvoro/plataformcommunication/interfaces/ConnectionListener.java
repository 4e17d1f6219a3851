/*
 * Callback for a finished connection, receiving either a returns object or an error message
 * string.
 */
package com.valvoro.plataformcommunication.interfaces;

import com.valvoro.plataformcommunication.models.ConnectionReturns;

public interface ConnectionListener {
	public void onConnectionFinnish(ConnectionReturns returns);
	public void onConnectionError(String error);
}
