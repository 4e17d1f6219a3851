/*
 * Turns server responses into app models. A custom settings JSON object is split into stored
 * values. Banner XML is walked through the DOM. Category XML is converted to JSON with org.json's
 * XML class and read recursively. A product JSON array becomes VtexProducts. For each product, its
 * items become VtexVariation objects gathered in a VtexOption and sorted by effective price, then
 * scanned to choose the product's price, stock flag and ordered image list. All JSON parsing
 * shares checkTagFromObject, which treats a missing key, JSON null, the text "null" and blank text
 * alike as absent.
 */
package com.lanvabex.vtex.Mapper;

import android.app.Activity;

import com.lanvabex.vtex.Models.VtexBanner;
import com.lanvabex.vtex.Models.VtexCategory;
import com.lanvabex.vtex.Models.VtexOption;
import com.lanvabex.vtex.Models.VtexProducts;
import com.lanvabex.vtex.Models.VtexVariation;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.lanvabex.vtex.Utils.Constants;
import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.CategoryImage;
import com.valvoro.plataformmodels.Variation;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VtexMapper {
	/**
	 * Placeholder text that getProductDescriptionFromJSONObject uses when a product has no usable
	 * description.
	 */
	private static String NO_DESCRIPTION = "Sem descrição";
	
	/**
	 * True only when the key exists and its value's string form is neither "null" nor blank after
	 * trimming; a null object gives false. Because it compares toString(), JSONObject.NULL and a
	 * literal "null" string are both rejected, while nested objects and arrays count as present.
	 */
	private static boolean checkTagFromObject(JSONObject object,String tag) throws Exception{
		if(object == null){
			return false;
		}else if(object.has(tag) == true && object.get(tag) != null && object.get(tag).toString().equals("null") == false && object.get(tag).toString().trim().length() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * The only check is a null connection. The message body is not inspected, so a non-null
	 * connection with a malformed body reaches the parsers, and their exceptions propagate to the
	 * caller.
	 */
	private static boolean hasErrorOnData(ConnectionReturns connection){
		if(connection == null){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false without storing anything when the response is null. Otherwise it saves each
	 * optional URL or category key only when present, stores the whole response as text, and then
	 * passes the four remaining keys (null when absent) to saveCustomSettingsInformation. That
	 * call's return value becomes this method's result.
	 */
	public static boolean convertCustomSettings(Activity context, JSONObject jsonObjectResponse) throws Exception{
		if(jsonObjectResponse == null){
			return false;
		}else{
			String checkoutSuccessUrlTag = "CheckoutSuccessLink";
			String VTEXAPI = "VTEXAPI";
			String VTEXCATEGORIES = "VTEXHomeCategories";
			String VTEXSECONDCATEGORIES = "VTEXTopbarCategories";
			String VTEXPROMOTIONALBANNER = "VTEXSliderCategories";
			if(checkTagFromObject(jsonObjectResponse, checkoutSuccessUrlTag)){
				VtexStorage.saveCheckoutConfirmUrl(jsonObjectResponse.getString(checkoutSuccessUrlTag),context);
			}
			String storeUrl = "VTEXStoreUrl";
			if(checkTagFromObject(jsonObjectResponse, storeUrl)){
				VtexStorage.saveVTEXStoreUrl(jsonObjectResponse.getString(storeUrl), context);
			}
			String otherCategoriesUrl = "VTEXOtherCategories";
			if(checkTagFromObject(jsonObjectResponse, otherCategoriesUrl)){
				VtexStorage.saveVtexOtherCategories(context, jsonObjectResponse.getString(otherCategoriesUrl));
			}
			String sideCategoriesUrl = "VTEXSideCategories";
			if(checkTagFromObject(jsonObjectResponse, sideCategoriesUrl)){
				VtexStorage.saveVtexSideCategories(context, jsonObjectResponse.getString(sideCategoriesUrl));
			}
			// The full JSON text is stored even when none of the known keys are present, and it is
			// stored before the summary values are saved.
			VtexStorage.saveCustomSettings(context, jsonObjectResponse.toString());
			return VtexStorage.saveCustomSettingsInformation(context, checkTagFromObject(jsonObjectResponse, VTEXAPI) ? jsonObjectResponse.getString(VTEXAPI) : null, checkTagFromObject(jsonObjectResponse, VTEXCATEGORIES) ? jsonObjectResponse.getString(VTEXCATEGORIES) : null, checkTagFromObject(jsonObjectResponse, VTEXSECONDCATEGORIES) ? jsonObjectResponse.getString(VTEXSECONDCATEGORIES) : null, checkTagFromObject(jsonObjectResponse, VTEXPROMOTIONALBANNER) ? jsonObjectResponse.getString(VTEXPROMOTIONALBANNER) : null);
		}
	}
	
	/**
	 * Returns null for a null connection or when the XML has no PromotionalBanners element.
	 * Otherwise it returns a list, possibly empty, of banners in document order.
	 */
	public static ArrayList<VtexBanner> convertCustomBannersToObject(Activity context,ConnectionReturns connection) throws Exception{
		if(hasErrorOnData(connection) == true){
			return null;
		}else{
			String PROMOTIONAL_BANNERS = "PromotionalBanners";
			String BANNERS = "Banner";
			
			ArrayList<VtexBanner> listBanners = null;
			
			DocumentBuilderFactory documentBuildFactory = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed response
			try{
				documentBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(ParserConfigurationException error){
				// parser does not support these features
			}
			// Set separately from the two setFeature calls, so it still applies when the parser
			// rejects those features and the catch block skips them.
			documentBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = documentBuildFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(connection.getMessage())));
			
			// normalize merges adjacent text nodes, so the first child of each banner field holds
			// the whole text value, which getLabellamafiaBannerFromElement reads.
			doc.getDocumentElement().normalize();
			
			NodeList elements = doc.getElementsByTagName(PROMOTIONAL_BANNERS);
			
			// getElementsByTagName searches every descendant in document order; only the first
			// PromotionalBanners match is used. Its Banner elements are collected at any depth
			// below it.
			if(elements.getLength() != 0){
				Element elementRootBanners = (Element)elements.item(0);
				
				NodeList datasBanners = elementRootBanners.getElementsByTagName(BANNERS);
				
				listBanners= new ArrayList<VtexBanner>();
				
				
				for(int count=0; count < datasBanners.getLength(); count++){
					// A Banner lacking an Image, Name or Link element yields null here and is left
					// out of the list.
					VtexBanner banner = getLabellamafiaBannerFromElement((Element)datasBanners.item(count));
					
					if(banner != null){
						listBanners.add(banner);
					}
				}
				
				
			}
			
			// Still null when no PromotionalBanners element was found, so callers must tell "no
			// section" (null) apart from "section with no valid banners" (empty list).
			return listBanners;
		}
	}
	
	/**
	 * Builds a banner only when the element contains at least one Image, Name and Link descendant;
	 * otherwise it returns null. Each value is the node value of the first child of the first
	 * matching element.
	 */
	private static VtexBanner getLabellamafiaBannerFromElement(Element element) throws Exception{
		String IMAGE = "Image";
		String NAME = "Name";
		String LINK = "Link";
		
		VtexBanner banner = null;
		
		NodeList imageNodeList = element.getElementsByTagName(IMAGE);
		NodeList nameNodeList = element.getElementsByTagName(NAME);
		NodeList linkNodeList = element.getElementsByTagName(LINK);
		
		if(imageNodeList.getLength() != 0 && nameNodeList.getLength() != 0 && linkNodeList.getLength() != 0){
			banner = new VtexBanner();
			
			// The outer condition guarantees at least one match, so each list is replaced by the
			// child nodes of its first matching element.
			if(imageNodeList.getLength() > 0){
				imageNodeList = imageNodeList.item(0).getChildNodes();
			}
			
			if(nameNodeList.getLength() > 0){
				nameNodeList = nameNodeList.item(0).getChildNodes();
			}
			
			if(linkNodeList.getLength() > 0){
				linkNodeList = linkNodeList.item(0).getChildNodes();
			}
			
			
			// An empty element such as <Image/> has no children and leaves the field null. A first
			// child that is an element gives a null node value. In both cases the field ends as ""
			// through the defaults below.
			if(imageNodeList.getLength() > 0){
				banner.setImage(imageNodeList.item(0).getNodeValue());
			}
			
			if(linkNodeList.getLength() > 0){
				banner.setLink(linkNodeList.item(0).getNodeValue());
			}
			
			if(nameNodeList.getLength() > 0){
				banner.setName(nameNodeList.item(0).getNodeValue());
			}
			
			if(banner.getName() == null){
				banner.setName("");
			}
			
			if(banner.getLink() == null){
				banner.setLink("");
			}
			
			if(banner.getImage() == null){
				banner.setImage("");
			}
			
		}
		
		return banner;
	}
	
	/**
	 * Returns null for a null connection or when the converted JSON has no usable
	 * MobileAppCategories key. Otherwise it returns the top-level categories, each carrying its
	 * subcategory tree.
	 */
	public static ArrayList<VtexCategory> convertCustomCategory(Activity context,ConnectionReturns connection) throws Exception{
		if(hasErrorOnData(connection) == true){
			return null;
		}else{
			String MOBILE_APP_CATEGORIES = "MobileAppCategories";
			String CATEGORIES = "Category";
			
			ArrayList<VtexCategory> categories = null;
			
			// XML.toJSONObject turns repeated sibling elements into a JSONArray and a single
			// element into a plain value, so every list read below must accept both shapes.
			JSONObject xmlConverted = XML.toJSONObject(connection.getMessage());
			
			if(checkTagFromObject(xmlConverted, MOBILE_APP_CATEGORIES) == true){
				JSONObject mobileAppCategoriesObject = xmlConverted.getJSONObject(MOBILE_APP_CATEGORIES);
				JSONArray listCategories;
				
				// A single Category element arrives as a JSONObject; wrapping it in a new array
				// lets one loop handle both the single and the repeated case.
				if(mobileAppCategoriesObject.get(CATEGORIES).getClass().equals(JSONArray.class)){
					listCategories = mobileAppCategoriesObject.getJSONArray(CATEGORIES);
				}else{
					listCategories = new JSONArray();
					listCategories.put(mobileAppCategoriesObject.get(CATEGORIES));
				}
				
				
				categories = new ArrayList<VtexCategory>();
				
				for(int count=0; count < listCategories.length(); count++){
					VtexCategory category = getLabellamafiaCategoryFromJSONObject(listCategories.getJSONObject(count));
					
					if(category != null){
						categories.add(category);
					}
				}
				
				
			}
			
			return categories;
		}
	}
	
	/**
	 * Link fills the category id. The image is the first of Images. Missing name, id, square image
	 * and image default to "", so callers never see null there.
	 */
	private static VtexCategory getLabellamafiaCategoryFromJSONObject(JSONObject object) throws Exception{
		String NAME = "Name";
		String LINK = "Link";
		String SUBCATEGORIES = "SubCategories";
		String CATEGORIES = "Category";
		
		VtexCategory category = new VtexCategory();
		
		// Name and Link are copied only when checkTagFromObject accepts them, so a blank or "null"
		// value ends as "" through the defaults at the end of this method.
		if(checkTagFromObject(object, NAME)){
			category.setName(object.getString(NAME));
		}
		
		if(checkTagFromObject(object, LINK)){
			category.setId(object.getString(LINK));
		}
		
		// Images follows the same one-or-many rule as Category: an array of Image entries is added
		// in order, and a single object is added alone.
		if(checkTagFromObject(object, "Images")){
			JSONObject objectImages = object.getJSONObject("Images");
		
			if(checkTagFromObject(objectImages, "Image")){
		
				if(objectImages.get("Image").getClass().equals(JSONArray.class)){
					JSONArray listImages = objectImages.getJSONArray("Image");
		
					for(int count = 0;count < listImages.length();count++){
						category.addCategoryImages(getCategoryImageFromJSONObject(listImages.getJSONObject(count)));
					}
				}else{
					category.addCategoryImages(getCategoryImageFromJSONObject(objectImages.getJSONObject("Image")));
				}
			}
		}
		
		// Subcategories are parsed by calling this same method, so the depth of the returned tree
		// matches the XML nesting, with children added in document order.
		if(checkTagFromObject(object, SUBCATEGORIES)){
			JSONObject objectSubCategories = object.getJSONObject(SUBCATEGORIES);
			
			if(checkTagFromObject(objectSubCategories, CATEGORIES)){
				
				if(objectSubCategories.get(CATEGORIES).getClass().equals(JSONArray.class)){
					JSONArray listCategories = objectSubCategories.getJSONArray(CATEGORIES);
				
					for(int count=0; count < listCategories.length(); count++){
						VtexCategory subCategoryItem = getLabellamafiaCategoryFromJSONObject(listCategories.getJSONObject(count));
					
						if(subCategoryItem != null){
							category.addChildren(subCategoryItem);
						}
					}
				}else{
					VtexCategory subCategoryItem = getLabellamafiaCategoryFromJSONObject(objectSubCategories.getJSONObject(CATEGORIES));
					
					if(subCategoryItem != null){
						category.addChildren(subCategoryItem);
					}
				}
				
				
			}
		}
		
		if(category.getName() == null){
			category.setName("");
		}
		
		if(category.getId() == null){
			category.setId("");
		}
		
		if(category.getSquareImage() == null){
			category.setSquareImage("");
		}
		
		if(category.getImage() == null){
			// The fallback image is the Link of the first collected CategoryImage, so it depends
			// on the Images block above; that link can itself be null when the first image had no
			// Link.
			category.setImage(category.getCategoryImages() != null ? category.getCategoryImages().get(0).getLink() : "");
		}
		
		
		return category;
	}
	
	/**
	 * Copies Link, Width, Height and WideRatio as strings when present; WideRatio goes into the
	 * aspect ratio setter. Numbers that XML conversion turned into numeric JSON values are turned
	 * back into text with toString, and absent keys leave the field unset.
	 */
	private static CategoryImage getCategoryImageFromJSONObject(JSONObject object) throws Exception{
		CategoryImage image = new CategoryImage();
		
		if(checkTagFromObject(object, "Link")){
			image.setLink(object.get("Link").toString());
		}
		
		if(checkTagFromObject(object, "Width")){
			image.setWidth(object.get("Width").toString());
		}
		
		if(checkTagFromObject(object, "Height")){
			image.setHeight(object.get("Height").toString());
		}
		
		if(checkTagFromObject(object, "WideRatio")){
			image.setAspectRadio(object.get("WideRatio").toString());
		}
		
		return image;
	}
	
	/**
	 * The total after the "/" of the "resources" header, e.g. "0-9/134" gives 134; 0 without it.
	 */
	public static int getNumberOfProducts(Header[] headers) {
		// Header names are matched against Constants.HEADER_RESOURCES ignoring case, and the first
		// match decides the result.
		for(Header header : headers){
			if(header.getName().equalsIgnoreCase(Constants.HEADER_RESOURCES)){
				return Integer.parseInt(header.getValue().split("/")[1].trim());
			}
		}
		return 0;
	}
	
	public static ArrayList<VtexProducts> convertLabellamafiaProductsFromResponse(ConnectionReturns connection,Activity context) throws Exception{
		if(hasErrorOnData(connection) == true){
			return null;
		}else{
			// Parses the whole message as one JSON array of products and maps each one in order.
			// An empty array gives an empty list, not null.
			JSONArray listProducts = new JSONArray(connection.getMessage());
			
			ArrayList<VtexProducts> products = new ArrayList<VtexProducts>();
			
			for(int count=0; count < listProducts.length(); count++){
				VtexProducts product = getProductsFromJSONObject(listProducts.getJSONObject(count),context);
				
				if(product != null){
					products.add(product);
				}
			}
			
			return products;
		}
	}
	
	/**
	 * Maps the fields first. Then the option built from items drives price, stock and image
	 * selection. The raw product JSON is kept as text through setObjectAPI.
	 */
	private static VtexProducts getProductsFromJSONObject(JSONObject object,Activity context) throws Exception{
		String PRODUCT_NAME = "productName";
		String LINK_TEXT = "linkText";
		String CATEGORIES = "categories";
		
		VtexProducts product = new VtexProducts();
		
		
		// linkText, not a numeric field, becomes the product id.
		if(checkTagFromObject(object, LINK_TEXT)){
			product.setId(object.getString(LINK_TEXT));
		}
		
		if(checkTagFromObject(object, PRODUCT_NAME)){
			product.setName(object.getString(PRODUCT_NAME));
		}
		
		product.setDescription(getProductDescriptionFromJSONObject(object));
		
		product.setOption(getProductsOptionsFromJSONObject(object, context));
		
		if(checkTagFromObject(object, CATEGORIES)){
			JSONArray categoriesList = object.getJSONArray(CATEGORIES);
			
			for(int count=0; count < categoriesList.length(); count++){
				product.addCategory(categoriesList.getString(count));
			}
		}
		
		// Without an option (no items, or no item with an itemId) the price, stock flag and images
		// are left unset on the product.
		if(product.getOption() != null){
			String price = null;
			String specialPrice = null;
			ArrayList<String> images = new ArrayList<String>();
			boolean stock = false;
			String mainImage = null;
			
			// Only variations with AvailableQuantity above zero can set the price, and the first
			// such variation seeds both price and special price. Images and stock are gathered
			// from every variation, whether or not it is in stock.
			for(Variation varItem : product.getOption().getVariations()){
				VtexVariation variationItem = (VtexVariation)varItem;
				
				if(variationItem.getAvaliableQuantity() > 0){
					if(price == null){
						price = variationItem.getPrice();
						specialPrice = variationItem.getSpecialPrice();
					}else{
						// A later in-stock variation replaces the current pick when its special
						// price is lower than the current pick's effective price. If it has no
						// special price, or a zero one, its list price is compared instead. The
						// current effective price is its special price, or its list price when
						// none is set. Example: a pick with price 100,00 and special 80,00 is
						// replaced by a variation with special 75,00, but not by one priced 90,00
						// with no special.
						if(variationItem.getSpecialPrice() != null && variationItem.getSpecialPrice().trim().length() != 0 && variationItem.getSpecialPrice().replace(",", ".").equals("0.00") == false){
							// Prices were formatted by DecimalFormat in the device locale, so a
							// comma decimal separator is changed to a dot before parsing. The
							// "0.00" test is made after that change, so a zero special price is
							// skipped whichever separator was used.
							float variationSpecialPriceValue = Float.parseFloat(variationItem.getSpecialPrice().replace(",", "."));
						
							if(specialPrice != null){
								float specialPriceValue = Float.parseFloat(specialPrice.replace(",", "."));
							
								if(specialPriceValue > variationSpecialPriceValue){
									price = variationItem.getPrice();
									specialPrice = variationItem.getSpecialPrice();
								}
							}else{
							
								float priceValue = Float.parseFloat(price.replace(",", "."));
							
								if(priceValue > variationSpecialPriceValue){
									price = variationItem.getPrice();
									specialPrice = variationItem.getSpecialPrice();
								}
							}
						}else{
							float variationPriceValue = Float.parseFloat(variationItem.getPrice().replace(",", "."));
							
							if(specialPrice != null){
								float specialPriceValue = Float.parseFloat(specialPrice.replace(",", "."));
							
								if(specialPriceValue > variationPriceValue){
									price = variationItem.getPrice();
									specialPrice = variationItem.getSpecialPrice();
								}
							}else{
							
								float priceValue = Float.parseFloat(price.replace(",", "."));
							
								if(priceValue > variationPriceValue){
									price = variationItem.getPrice();
									specialPrice = variationItem.getSpecialPrice();
								}
							}
						}
					}
				}
				
				// The first variation that has a main image supplies the product's main image.
				// Main images of later variations are appended to the gallery list without the
				// duplicate check used below.
				if(variationItem.getMainImage() != null){
					if(mainImage == null){
						mainImage = variationItem.getMainImage();
					}else{
						images.add(variationItem.getMainImage());
					}
				}
				
				if(variationItem.getImages() != null){
					for(String image : variationItem.getImages()){
						
						// An image from a variation's list is added only if it is not already in
						// the gallery and differs from the main image chosen so far.
						if(hasImageOnList(images,image) == false){
							if(mainImage != null){
								if(mainImage.equals(image) == false){
									images.add(image);
								}
							}else{
								images.add(image);
							}
							
						}
						
					}
				}
				
				if(stock == false && variationItem.getAvaliableQuantity() > 0){
					stock = true;
				}
				
			}
			
			// When no variation is in stock, no price was picked, so the product is marked out of
			// stock with both prices set to "0.00".
			if(price != null){
				product.setHasStock(stock);
				product.setSpecialPrice(specialPrice);
				product.setPrice(price);
			}else{
				product.setHasStock(false);
				product.setSpecialPrice("0.00");
				product.setPrice("0.00");
			}
			
			
			// Both branches leave the main image at index 0, so the first entry of the product's
			// image list is the cover image.
			if(mainImage != null){
				if(images.size() > 0){
					images.add(0,mainImage);
				}else{
					images.add(mainImage);
				}
				
			}
			
			product.setImages(images);
		}
		
		// Medidas may be an array, in which case its first element is used and an empty array sets
		// nothing, or a single value stored through toString.
		if(checkTagFromObject(object, "Medidas")){
			
			if(object.get("Medidas").getClass().equals(JSONArray.class)){
				JSONArray arrayMetrics = object.getJSONArray("Medidas");
			
				if(arrayMetrics.length() > 0){
					product.setMetrics(arrayMetrics.get(0).toString());
				}
			}else{
				product.setMetrics(object.get("Medidas").toString());
			}
			
		}
		
		product.setObjectAPI(object.toString());
		
		return product;
	}
	
	private static boolean hasImageOnList(ArrayList<String> list,String image){
		for(String string : list){
			if(string.equals(image)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns null when items is absent or no item yields a variation. The variant kinds of each
	 * variation are registered on the option before the variation itself is added.
	 */
	private static VtexOption getProductsOptionsFromJSONObject(JSONObject object,Activity context) throws Exception{
		String ITEMS = "items";
		
		VtexOption option = null;
		
		if(checkTagFromObject(object, ITEMS)){
			option = new VtexOption();
			JSONArray array = object.getJSONArray(ITEMS);
			
			for(int count=0; count < array.length(); count++){
				VtexVariation variation = getVariationFromJSONObject(array.getJSONObject(count),context);
				
				if(variation != null){
					option.addOptionVariation(variation.getVariantsKinds());
					option.addVariations(variation);
				}
			}
			
			try{
				ArrayList<VtexVariation> variations = option.getVtexVariations();
				
				// Sorts ascending by special price, or by list price when the special price is
				// null. For example, (100,00, special 80,00) and (90,00, no special) sort as 80,00
				// then 90,00. An unparsable price makes compare return 1, and any exception thrown
				// by the sort leaves the variations as they were added.
				Collections.sort(variations, new Comparator<VtexVariation>(){
		
					@Override
					public int compare(VtexVariation lhs, VtexVariation rhs) {
						String priceCompareA;
						
						if(lhs.getSpecialPrice() == null){
							priceCompareA = lhs.getPrice();
						}else{
							priceCompareA = lhs.getSpecialPrice();
						}
						
						String priceCompareB;
						
						if(rhs.getSpecialPrice() == null){
							priceCompareB = rhs.getPrice();
						}else{
							priceCompareB = rhs.getSpecialPrice();
						}
						
						int result = 1;
						
						try{
							Float valueA = Float.parseFloat(priceCompareA.replace(",","."));
							Float valueB = Float.parseFloat(priceCompareB.replace(",","."));
							
							result = valueA.compareTo(valueB);
							
						}catch(Exception error){
							
						}
						
						return result;
					}
					
				});
				
				option.setVtexVariations(variations);
			}catch(Exception error){
				
			}
			
			// Checked after sorting: an option that ended with no variations is returned as null,
			// so callers see the same result as when items is absent.
			if(option.getVariations().size() <= 0){
				option = null;
			}
		}
		
		return option;
	}
	
	private static VtexVariation getVariationFromJSONObject(JSONObject object,Activity context) throws Exception{
		String ID = "itemId";
		String NAME = "name";
		String COMPLETNAME = "nameComplete";
		String IMAGES = "images";
		String IMAGEURL = "imageUrl";
		String IMAGELABEL = "imageLabel";
		String IMAGEFRONT = "frente";
		String IMAGEVITRINE = "vitrine";
		String SELLERS = "sellers";
		String SELLERID = "sellerId";
		String COMMERTIALOFFER = "commertialOffer";
		String AVAILABLE_QUANTITY = "AvailableQuantity";
		String PRICE_PROMOTION = "Price";
		String PRICE = "ListPrice";
		String VARIATIONS = "variations";
		
		// Items without an itemId give null, and getProductsOptionsFromJSONObject drops them.
		if(checkTagFromObject(object, ID) == false){
			return null;
		}else{
			VtexVariation variation = new VtexVariation();
			variation.setId(object.getString(ID));
			
			if(checkTagFromObject(object, COMPLETNAME)){
				variation.setCompletName(object.getString(COMPLETNAME));
			}
			
			if(checkTagFromObject(object, NAME)){
				variation.setValue(object.getString(NAME));
			}
			
			if(checkTagFromObject(object, IMAGES)){
				
				JSONArray arrayImages = object.getJSONArray(IMAGES);
				
				for(int count=0; count < arrayImages.length(); count++){
					JSONObject objectImage = arrayImages.getJSONObject(count);
					
					// A URL built from imageTag takes precedence over imageUrl. An image entry is
					// skipped only when neither source gives a value.
					String urlImage = getImageUrlFromImageTag(objectImage, context);
					
					if(urlImage != null || checkTagFromObject(objectImage, IMAGEURL)){
					
						if(checkTagFromObject(objectImage, IMAGELABEL)){
							String imageLabel = objectImage.getString(IMAGELABEL);
							
							// The first image labelled frente or vitrine becomes the main image.
							// Every other image, including later frente or vitrine ones, goes to
							// the gallery list in array order.
							if((imageLabel.equals(IMAGEFRONT) || imageLabel.equals(IMAGEVITRINE)) && variation.getMainImage() == null){
								if(urlImage == null){
									variation.setMainImage(objectImage.getString(IMAGEURL));
								}else{
									variation.setMainImage(urlImage);
								}
							}else{
								if(urlImage == null){
									variation.addImage(objectImage.getString(IMAGEURL));
								}else{
									variation.addImage(urlImage);
								}
							}
							
						}else{
							if(urlImage == null){
								variation.addImage(objectImage.getString(IMAGEURL));
							}else{
								variation.addImage(urlImage);
							}
						}
					}
				}
				
				
			}
			
			if(checkTagFromObject(object, SELLERS)){
				JSONObject objectLabellaseller = null;
				
				JSONArray arraySellers = object.getJSONArray(SELLERS);
				
				// Only the first seller is read. An empty sellers array leaves the seller id,
				// prices and quantity unset.
				if(arraySellers.length() > 0){
					objectLabellaseller = arraySellers.getJSONObject(0);
				}
				
				if(objectLabellaseller != null){
					
					if(checkTagFromObject(objectLabellaseller, SELLERID)){
						variation.setSellerId(objectLabellaseller.getString(SELLERID));
					}
					
					if(checkTagFromObject(objectLabellaseller, COMMERTIALOFFER)){
						JSONObject objectCommertial = objectLabellaseller.getJSONObject(COMMERTIALOFFER);
						
						if(checkTagFromObject(objectCommertial, PRICE)){
							// ListPrice fills the list price and Price fills the special price.
							// DecimalFormat uses the default locale, so 129.9 may become "129,90".
							// That is why the price comparisons in this class replace commas
							// before parsing.
							double price = objectCommertial.getDouble(PRICE);
							variation.setPrice(new DecimalFormat("0.00").format(price));
						}
						
						if(checkTagFromObject(objectCommertial, PRICE_PROMOTION)){
							double price = objectCommertial.getDouble(PRICE_PROMOTION);
							variation.setSpecialPrice(new DecimalFormat("0.00").format(price));
						}
						
						// A promotion equal to the list price is dropped so only real discounts
						// show as special prices; without "Price" there is no special price.
						if(variation.getSpecialPrice() != null && variation.getSpecialPrice().equals(variation.getPrice())){
							variation.setSpecialPrice(null);
						}
						
						// Without AvailableQuantity, the quantity keeps VtexVariation's initial
						// value, and that value decides whether this variation counts as in stock.
						if(checkTagFromObject(objectCommertial, AVAILABLE_QUANTITY)){
							variation.setAvaliableQuantity(objectCommertial.getInt(AVAILABLE_QUANTITY));
						}
					}
				}
			}
			
			// Each entry in variations names another key on the item, and that key's array holds
			// the values for that kind. For example, variations ["Size"] with "Size": ["M"] adds
			// the kind Size and the variant name M.
			if(checkTagFromObject(object, VARIATIONS)){
				JSONArray arrayVariations = object.getJSONArray(VARIATIONS);
				
				for(int count=0; count < arrayVariations.length(); count++){
					variation.addVariantsKind(arrayVariations.getString(count));
				}
				
				if(variation.getVariantsKinds().size() > 0){
					
					String titleVariation = "";
					
					for(String type : variation.getVariantsKinds()){
						
						if(checkTagFromObject(object, type)){
							JSONArray variations = object.getJSONArray(type);
							
							for(int count=0; count < variations.length(); count++){
								String varType = variations.getString(count);
								
								variation.addVariantsName(varType);
								
								titleVariation = varType;
							}
						}
						
					}
					
					// Only the last value read across all kinds is kept. With Size ["M"] followed
					// by Color ["Blue"], the value becomes "Blue"; when no values are found, the
					// value taken from name stays.
					if(titleVariation.trim().length() > 0){
						variation.setValue(titleVariation);
					}
				}
				
			}
			
			return variation;
		}
		
	}
	
	/**
	 * Takes the text between "src=" and "width=" in imageTag, removes tildes and quotes, replaces
	 * the #width# and #height# placeholders with 1000, and prefixes the API URL from VtexStorage.
	 * A missing marker, a missing imageTag or any other exception returns null, so the caller
	 * falls back to imageUrl.
	 */
	private static String getImageUrlFromImageTag(JSONObject imageObject,Activity context){
		try{
			String[] strings = imageObject.get("imageTag").toString().split("src=");
			
			if(strings.length <= 1){
				return null;
			}
			
			strings = strings[1].split("width=");
			
			if(strings.length <= 1){
				return null;
			}
			
			String url = strings[0].replace("~", "").replace("#width#", "1000").replace("#height#", "1000").replace("\"", "");
	
			return VtexStorage.getAPIUrl(context)+url;
		}catch(Exception exception){
			
			return null;
		}
		
	}
	
	/**
	 * Starts from description, or the placeholder when it is missing or blank. Vantagens is then
	 * appended after a blank line, so the result is never null.
	 */
	private static String getProductDescriptionFromJSONObject(JSONObject object) throws Exception{
		String SPEC = "Especificações";
		String DESCRIPTION = "description";
		
		String description = null;
		
		if(checkTagFromObject(object, DESCRIPTION)){
			description = object.getString(DESCRIPTION);
		}
		
		if(description == null || description.trim().length() == 0){
			description = NO_DESCRIPTION;
		}
		
		ArrayList<String> spectStrings = new ArrayList<String>();
		
		if(checkTagFromObject(object, SPEC)){
			JSONArray specs = object.getJSONArray(SPEC);
			
			for(int count=0; count < specs.length(); count++){
				String specName = specs.getString(count);
				
				if(checkTagFromObject(object, specName)){
					String name = "";
					
					JSONArray itemsSpecs = object.getJSONArray(specName);
					
					for(int count2=0; count2 < itemsSpecs.length(); count2++){
						name += specName+" : "+itemsSpecs.getString(count2)+"\n";
					}
					if(name.trim().length() > 0){
						spectStrings.add(name);
					}
					
				}
			}
		}
		
		if(checkTagFromObject(object, "Vantagens")){
			// Vantagens is flattened from its JSON text: brackets and quotes are removed, and
			// escaped \n and \r sequences become real line breaks. For example, ["Light","Soft"]
			// becomes Light,Soft.
			String vantage = object.get("Vantagens").toString().replace("[", "").replace("]", "").replace("\"", "").replace("\\n", "\n").replace("\\r", "\r");
			
			description += "\n\n"+vantage;
			
		}
		
		return description;
	}
}
