/*
 * Holds fixed settings for the catalog integration: numeric store identifiers with one chosen as
 * the app id, client credentials, error codes, the product search path, and the product sort
 * orders with their Portuguese display labels. getSupportedOrdinationMethods supplies the label
 * list, and getOrderNamebyOrderType searches it to find the label for a given order.
 */
package com.lanvabex.vtex.Utils;

import com.lanvabex.vtex.Models.VtexOrdination;

import java.util.ArrayList;

public class Constants {

	/** LANVABEX APP_ID */
	
	public static String STORE_33_e_34            = "4077";
	public static String STORE_Multi_Ar           = "10187";
	public static String STORE_Speed_Motors       = "13248";
	public static String STORE_Look_das_Unhas     = "13249";
	public static String STORE_Nossos_Bichos      = "13353";
	public static String STORE_Freeka             = "13401";
	public static String STORE_HTSLatarias        = "13423";
	public static String STORE_Female_Pet         = "13430";
	public static String STORE_Chic_e_Elegante    = "13435";
	public static String STORE_Organize_Shop      = "13450";
	public static String STORE_Aleatory_Story     = "13454";
	public static String STORE_Vizcaya            = "13459";
	public static String STORE_Cabeleza           = "13463";
	public static String STORE_LadyHairPro        = "13465";
	public static String STORE_Musical_Brasil     = "13486";
	public static String STORE_Loja_Growl         = "13489";
	public static String STORE_Cia_Maritima       = "13496";
	public static String STORE_Bluebelle          = "13501";
	public static String STORE_Compre_de_boa      = "13504";
	public static String STORE_Darwin6            = "13513";
	public static String STORE_Saltare            = "13540";
	public static String STORE_Ri_Happy           = "13549";
	public static String STORE_Revendedor_Thipos  = "13558";
	public static String STORE_JuliaPlus          = "13583";
	public static String STORE_Fnac               = "13597";
	/**
	 * The identifiers above are public and non-final, but this copies one at class initialisation,
	 * so reassigning that field later leaves the app id unchanged.
	 */
	public static final String LANVABEX_APP_ID    = STORE_33_e_34;
	
	
	/** LANVABEX CAMPOS DE CONEXÃO */
	public static final String LANVABEX_CLIENT_ID = "vtex";	
	public static final String LANVABEX_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	
	
	/** ERROR LANVABEX */
	public static final String ERROR_LANVABEX_PRODUCTS = "ERROR_LANVABEX_PRODUCTS_CONVERSION";
	public static final String ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY = "ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY";
	
	/** VTEX HEADERS */
	public static final String HEADER_RESOURCES = "resources";
	
	/** VTEX URLS **/
	public static final String VTEX_COMPLEMENTION_API = "api/catalog_system/pub/products/search";

	/** ORDENAÇÃO PADRÃO **/
	public enum ProductsOrderRequest{
		/**
		 * Constant names are sent verbatim as the O query value by
		 * ConnectionAssets.getProductUrlWithIdAndOrder, so renaming a constant changes the
		 * request.
		 */
		OrderByPriceASC,
		OrderByPriceDESC,
		OrderByReviewRateDESC,
		OrderByTopSaleDESC,
		OrderByNameASC,
		OrderByNameDESC,
		OrderByReleaseDateDESC,
		OrderByBestDiscountDESC
	}

	public static ArrayList<VtexOrdination> getSupportedOrdinationMethods(){
		// A new list is built on every call, holding all eight orders in display order, so a
		// caller's changes never reach other callers.
		ArrayList<VtexOrdination> ordinations = new ArrayList<VtexOrdination>();

		ordinations.add(new VtexOrdination("A-Z", ProductsOrderRequest.OrderByNameASC));
		ordinations.add(new VtexOrdination("Z-A", ProductsOrderRequest.OrderByNameDESC));
		ordinations.add(new VtexOrdination("Menor Preço", ProductsOrderRequest.OrderByPriceASC));
		ordinations.add(new VtexOrdination("Maior Preço", ProductsOrderRequest.OrderByPriceDESC));
		ordinations.add(new VtexOrdination("Data de Lançamento", ProductsOrderRequest.OrderByReleaseDateDESC));
		ordinations.add(new VtexOrdination("Melhores Avaliações", ProductsOrderRequest.OrderByReviewRateDESC));
		ordinations.add(new VtexOrdination("Mais Vendidos", ProductsOrderRequest.OrderByTopSaleDESC));
		ordinations.add(new VtexOrdination("Melhores Descontos", ProductsOrderRequest.OrderByBestDiscountDESC));

		return ordinations;
	}

	public static String getOrderNamebyOrderType(ProductsOrderRequest order){

		// Matches by identity over the label list. Since every enum value has an entry, the
		// first-entry fallback ("A-Z") is reached only for a null order.
		for(VtexOrdination ordination : getSupportedOrdinationMethods())
			if(ordination.getOrder() == order)
				return ordination.getName();

		return getSupportedOrdinationMethods().get(0).getName();
	}

}
