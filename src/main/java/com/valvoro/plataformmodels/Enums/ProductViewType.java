/*
 * Value returned by ServiceApiModel.getProductViewType, choosing carousel or default product
 * display.
 */
package com.valvoro.plataformmodels.Enums;

public enum ProductViewType {
	PRODUCT_VIEW_CAROUSSEL,
	PRODUCT_VIEW_DEFAULT
}
