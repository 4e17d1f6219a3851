/*
 * Builds the request URLs the app uses by combining base addresses read from VtexStorage for the
 * given Activity with fixed paths, query parameters and a random ten-digit suffix.
 */
package com.lanvabex.vtex.Utils;

import android.app.Activity;

import com.lanvabex.vtex.Storage.VtexStorage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class ConnectionAssets {

	/** COMPLEMENT VTEX URLS **/
	private static final String VTEX_COMPLEMENTION_CART = "checkout/cart/add";
	private static final String VTEX_COMPLEMENTION_CART_WITHOUT_ADD = "checkout";


	private static final int SIZE_RANDOM_COMPLEMENT_URL = 10;

	/**
	 * Retorna os banners do Aplicativo 
	 * @param context
	 * @return
	 */
	public static String getBannersUrl(Activity context){
        
		return VtexStorage.getBannersUrl(context) + "?" + getComplementRandom();
	}

	/**
	 * Retorna as categorias do Aplicativo 
	 * @param context
	 * @return
	 */
	public static String getCategoriesUrl(Activity context){
		
		// Returns null instead of appending a suffix when storage has no categories address.
		if(VtexStorage.getCategoriesUrl(context) != null)
			return VtexStorage.getCategoriesUrl(context) + "?" + getComplementRandom();
		
		else
			return null;
	}

	public static String getSecondCategoriesUrl(Activity context){
		return VtexStorage.getSecondCategory(context) + "?" + getComplementRandom();
	}

	
	public static String getOtherCategoriesUrl(Activity context){
		return VtexStorage.getOtherCategory(context) + "?" + getComplementRandom();
	}
	
	public static String getSideCategoriesUrl(Activity context){
		return VtexStorage.getSideCategory(context) + "?" + getComplementRandom();
	}
	
	/**
	 * Retorna a URL padrão da API
	 * @param context
	 * @return
	 */
	public static String getAPIUrl(Activity context){
		return VtexStorage.getAPIUrl(context);
	}

	/**
	 * Retorna a URL de produtos com complemento especificado
	 * @param context
	 * @param complement
	 * @return
	 */
	public static String getProductsUrlWith(Activity context, String complement){
		// The complement is appended unchanged, so callers supply any query string or separator it
		// needs.
		String baseUrl = getAPIUrl(context) + "/"+Constants.VTEX_COMPLEMENTION_API;
		return baseUrl+complement;
	}

	/**
	 * Cria a URL do carrinho a Partir de uma lista de IDs e Quantidades
	 * @param context
	 * @param listId
	 * @return
	 */
	public static String createUrlCartFromIdsList(Activity context, ArrayList<Map<String, String>> listId, String complement){

		if(complement == null)
			complement = "";

		if(!complement.contains("?"))
			complement = "?"+complement;

		// Stripping the order-placed suffix from the checkout confirmation address leaves the
		// store base that the cart paths attach to.
		String url = VtexStorage.getCheckoutConfirmUrl(context).replace("/checkout/orderPlaced", "");

		if(listId != null && listId.size() != 0){
			// With a null complement this gives "/checkout/cart/add?&". Each entry then adds
			// "sku=K&qty=V&seller=1&", the trailing ampersand is cut, and "&sc=" plus the sales
			// channel is appended. One entry {"12":"2"} therefore gives
			// "/checkout/cart/add?&sku=12&qty=2&seller=1&sc=" followed by the channel.
			url += "/"+VTEX_COMPLEMENTION_CART+complement+"&";
			String SKU = "sku=";
			String QTY = "qty=";
			String SELLER = "seller=1";

			String SC = "sc="+VtexStorage.getVTEXSalesChannel(context);

			for(Map<String, String> dictionary: listId){
				for(Map.Entry<String, String> entry: dictionary.entrySet()){
					url += SKU+entry.getKey() + "&" + QTY+entry.getValue()+"&"+SELLER+"&";
				}
			}

			if(url.contains("&"))
				url = url.substring(0, url.length()-1);

			url += ("&"+SC);
		}else{
			// An empty or null list opens the plain checkout page, with the complement as its
			// query.
			url += "/"+VTEX_COMPLEMENTION_CART_WITHOUT_ADD+complement;
		}

		return url;
	}

	private static String conventOrderToString(Constants.ProductsOrderRequest order){
		return order.name();
	}

	public static String getProductUrlWithIdAndOrder(Activity context, String complement, Constants.ProductsOrderRequest order){

		String url = getProductsUrlWith(context, complement);

		// The enum constant's name is sent as the O parameter. It is joined with "&" when a query
		// string already exists and otherwise starts one.
		if(url.contains("?"))
			return url+"&O="+conventOrderToString(order) + "&utm_source=" + getComplementRandom();

		else
			return url+"?O="+conventOrderToString(order) + "&utm_source=" + getComplementRandom();
	}


	public static String createPaginatorHeaderWithPageAndQauntity(int page, int quantity){

		if(page < 1)
			page = 1;

		if(quantity < 1)
			quantity = 1;

		// Turns a 1-based page into an inclusive zero-based range after raising values below 1 to
		// 1: page 3 with quantity 10 gives start 20, end 29, "20-29".
		int start = (page - 1)*quantity;
		int end = (start+quantity)-1;

		return start+"-"+end;	
	}


	private static String getComplementRandom(){
		String complementUrl = "";

		for(int cont = 0; cont < SIZE_RANDOM_COMPLEMENT_URL; cont++){
			Random rand = new Random();
			// nextInt(9) yields 0 to 8, so every suffix digit lies in that range.
			int numberRandom = rand.nextInt(9); 
			complementUrl += numberRandom;
		}

		return complementUrl;
	}

}
