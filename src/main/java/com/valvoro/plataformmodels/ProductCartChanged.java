/*
 * A cart item that carries a pending new quantity next to its current one. The constructor is
 * private, so instances come only from setInstance. setInstance copies the source item's fields
 * and starts newQuantity equal to quantity, so a caller changes only newQuantity and can compare
 * the two.
 */
package com.valvoro.plataformmodels;

public class ProductCartChanged extends ProductCart {

	private static final long serialVersionUID = 1L;

	private int newQuantity;
	
	private ProductCartChanged() {
		
	}
	
	public static ProductCartChanged setInstance(ProductCart productCart) {
		ProductCartChanged instance = new ProductCartChanged();
		
		instance.setId(productCart.getId());
		instance.setDescription(productCart.getDescription());
		instance.setImages(productCart.getImages());
		instance.setName(productCart.getName());
		// Starts equal to the current quantity: an item of quantity 3 yields newQuantity 3 until a
		// caller sets another value.
		instance.setNewQuantity(productCart.getQuantity());
		instance.setOption(productCart.getOption());
		instance.setPrice(productCart.getPrice());
		instance.setQuantity(productCart.getQuantity());
		instance.setSpecialPrice(productCart.getSpecialPrice());
		
		return instance;
	}
	
	public int getNewQuantity() {
		return newQuantity;
	}
	
	public void setNewQuantity(int newQuantity) {
		this.newQuantity = newQuantity;
	}

	
	
}
