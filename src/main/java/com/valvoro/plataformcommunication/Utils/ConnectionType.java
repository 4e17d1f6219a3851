/*
 * Names four request kinds (GET, PUT, POST, DELETE), each paired with a variant marked for
 * debugging.
 */
package com.valvoro.plataformcommunication.Utils;

public enum ConnectionType {
	CONNECTION_TYPE_GET, CONNECTION_TYPE_PUT, CONNECTION_TYPE_POST, CONNECTION_TYPE_DELETE, CONNECTION_TYPE_GET_WITH_DEBUG, CONNECTION_TYPE_PUT_WITH_DEBUG, CONNECTION_TYPE_POST_WITH_DEBUG, CONNECTION_TYPE_DELETE_WITH_DEBUG
}
