package com.valvoro.plataformmodels.communication;

import com.valvoro.plataformmodels.Address;
import com.valvoro.plataformmodels.Cart;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Enums.ProductViewType;
import com.valvoro.plataformmodels.PaymentMethod;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.ShippingMethod;
import com.valvoro.plataformmodels.User;
import com.valvoro.plataformmodels.interfaces.ConvertListObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;

/**
 * Contract that each platform backend implements. Results come back asynchronously through the
 * listener passed to each method, not through return values.
 */
public abstract class ServiceApiModel {

	/**
	 * Shared static slot for the active implementation; it stays null until a subclass assigns it.
	 */
	protected static ServiceApiModel model = null;
	
	public abstract String 		getPlatformCurrency();
	public abstract ProductViewType getProductViewType();
	public abstract ArrayList<Object> getStoreCookies();
	
	/**
	 * Delivers the store information to the listener as a single object.
	 */
	public abstract void getStoreInformation(final ConvertObjectListener listener);
	/**
	 * Get all products list 
	 * @param listener
	 * @param offSet
	 * @param limit
	 */
	public abstract void getAllProducts(final ConvertListObjectListener listener, int offSet, int limit);
	
	/**
	 * Get a product by its ID
	 * @param product
	 * @param listener
	 */
	public abstract void getProductByID(final Product product, final ConvertObjectListener listener);
	
	/**
	 * Get products list by category
	 * @param category
	 * @param listener
	 * @param offSet
	 * @param limit
	 */
	public abstract void getProductsByCategoryID(final Category category, final ConvertListObjectListener listener, int offSet, int limit);
	
	/**
	 * Get products list by search parameter
	 * @param search
	 * @param listener
	 * @param offSet
	 * @param limit
	 */
	public abstract void getProductBySearch(String search, final ConvertListObjectListener listener, int offSet, int limit);

	/**
	 * Get categories list
	 * @param listener
	 */
	public abstract void getCategories(final ConvertListObjectListener listener);
	
	/**
	 * Get a category's image
	 * @param category
	 * @param listener
	 */
	public abstract void getCategoriesImage(Category category, final ConvertObjectListener listener);
	
	/**
	 * User login method
	 * @param user
	 * @param listener
	 */
	public abstract void loginUser(User user, final ConvertResponseListener listener);
	
	/**
	 * Create user
	 * @param user
	 * @param listener
	 */
	public abstract void createUser(User user, final ConvertResponseListener listener);
	
	/**
	 * Get user
	 * @param user
	 * @param listener
	 */
	public abstract void getUser(User user, final ConvertResponseListener listener);
	
	/**
	 * Update user information
	 * @param user
	 * @param listener
	 */
	public abstract void updateUser(User user, final ConvertResponseListener listener);
	
	/**
	 * Get user addresses list
	 * @param listener
	 */
	public abstract void getUserAddresses(final ConvertListObjectListener listener);
	
	/**
	 * Delete a user address
	 * @param address
	 * @param listener
	 */
	public abstract void deleteAddress(Address address, final ConvertResponseListener listener);
	
	/**
	 * Update a user address
	 * @param address
	 * @param listener
	 */
	public abstract void updateAddress(Address address, final ConvertResponseListener listener);
	
	/**
	 * Create a user address
	 * @param address
	 * @param listener
	 */
	public abstract void createAddress(Address address, final ConvertResponseListener listener);
	
	/**
	 * Get customer's cart
	 * @param listener
	 */
	public abstract void getCart(final ConvertObjectListener listener);
	
	/**
	 * Confirm checkout with cart
	 * @param cart
	 * @param listener
	 */
	public abstract void confirmCheckoutWithCart(Cart cart, final ConvertObjectListener listener);
	
	/**
	 * Select the cart's shipping address
	 * @param address
	 * @param listener
	 */
	public abstract void choiceShippingAddress(Address address, final ConvertResponseListener listener);
	
	/**
	 * Get available payment methods
	 * @param listener
	 */
	public abstract void getPaymentsMethods(final ConvertListObjectListener listener);
	
	/**
	 * Get shipping methods
	 * @param listener
	 */
	public abstract void getShippingMethods(final ConvertListObjectListener listener);
	
	/**
	 * Insert shipping method
	 * @param shippingMethod
	 * @param listener
	 */
	public abstract void inserShippingMethod(ShippingMethod shippingMethod, final ConvertResponseListener listener);
	
	/**
	 * Insert payment method
	 * @param paymentMethod
	 * @param listener
	 */
	public abstract void inserPaymentMethod(PaymentMethod paymentMethod, final ConvertResponseListener listener);
	
	/**
	 * Add products to cart
	 * @param products
	 * @param listener
	 */
	public abstract void insertProductsOnCart(ArrayList<ProductCart> products, final ConvertResponseListener listener);
	
	/**
	 * Update a product on cart
	 * @param product
	 * @param deleteProductVolatileUrl
	 * @param listener
	 */
	public abstract void updateProductOnCart(ProductCart product, String deleteProductVolatileUrl, final ConvertResponseListener listener);
	
	/**
	 * Delete a product on cart
	 * @param product
	 * @param listener
	 */
	public abstract void deleteProductFromCart(ProductCart product, final ConvertResponseListener listener);
	
	/**
	 * Finnish user order
	 * @param listener
	 */
	public abstract void finnishOrder(final ConvertObjectListener listener);
	
	/**
	 * Get address states
	 * @param listener
	 */
	public abstract void getAddressesStates(final ConvertListObjectListener listener);
	
	
}
