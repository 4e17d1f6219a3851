/*
 * Holds shared communication settings: the log tag, a buffer size of 20 * 1024 = 20480, and a
 * timeout value of 15000.
 */
package com.valvoro.plataformcommunication.Utils;

public class ConnectionConstants {

	public static final String	LOG_TAG			= "APP";
	public static final int		TAM_MAX_BUFFER	= 20 * 1024;
	public static final int		TIMEOUT			= 15000;

}
