/*
 * Two-value choice of application model: BUSINESS or ENTERPRISE.
 */
package com.valvoro.plataformmodels.interfaces;

public enum AppModel {
	BUSINESS, ENTERPRISE 
}
