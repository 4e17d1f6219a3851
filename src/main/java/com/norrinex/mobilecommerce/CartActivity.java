/*
 * Shows the shopper's cart: on creation it fetches the cart through the platform API and fills the
 * content layout with one total row, or with an empty-cart message when the cart has no products.
 * A click on the checkout view sends the loaded cart to the API and opens the returned checkout
 * address in WebViewCheckoutActivity, then finishes this screen. Clicks on other views read an
 * OptionChangeQuantity tag to step a displayed quantity or delete a product. After a successful
 * delete the layout is cleared and the cart fetched again, so the content is rebuilt from scratch.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Models.OptionChangeQuantity;
import com.norrinex.mobilecommerce.Models.StringCustomObject;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperText;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.ServiceApiMapper;
import com.valvoro.plataformmodels.Cart;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so onClick has to tell the checkout view apart from the tagged
 * quantity and delete views.
 */
public class CartActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout layoutContent;
	private TextView textViewCheckout;
	
	//Data
	private Cart cart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		setupActionBar();
		
		// setupView must come before getCart because the fetch's success path fills layoutContent,
		// which has to be looked up already.
		setupView();
		getCart();
	}
	

	@SuppressLint("InflateParams")
	private void setupActionBar(){
		HelperActionBars helperActionBars = new HelperActionBars();
		helperActionBars.configureActionBarWithViewReturn(this , getActionBar() , false , getResources().getString(R.string.my_cart));
	}
	
	/**
	 * A null cart, a conversion error and a connection error all show the same connection-error
	 * dialog, whose main-looper handler calls getCart again when it gets a message, so each
	 * failure offers another fetch.
	 */
	private void getCart(){
		ServiceApiMapper.getApi(this).getCart(new ConvertObjectListener() {
			@Override
			public void onConversionSuccess(Object data) {
				cart = (Cart) data;
				if(cart == null){
					Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
						@Override
						public void handleMessage(Message msg) {
							getCart();
							super.handleMessage(msg);
						}
					});
					return;
				}
				// Only reached with a non-null cart; loadContentCart appends to layoutContent
				// without clearing it, so a refetch must clear the layout first, as discartItem
				// does.
				loadContentCart();
			}
			
			@Override
			public void onConversionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						getCart();
						super.handleMessage(msg);
					}
				});	
			}
			
			@Override
			public void onConnectionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						getCart();
						super.handleMessage(msg);
					}
				});
				
			}
		});
	}

	private void setupView(){
		textViewCheckout = (TextView) findViewById(R.id.activity_cart_checkout_button);
		textViewCheckout.setTypeface(HelperFonts.getAppTypeFace(this));
		textViewCheckout.setBackgroundColor(StoreConfig.getStoreColor(this));
		textViewCheckout.setOnClickListener(this);
		
		layoutContent = (LinearLayout) findViewById(R.id.activity_cart_layout_content);
	}
	
	/**
	 * Both branches inflate the same view_cart_total layout and add exactly one view; they differ
	 * only in the text put into it.
	 */
	private void loadContentCart(){
		//CART CONTENT LOADER
		double subTotalValue = 0;
		
		if(cart.getProducts().size() > 0){
			//Total cart value
			View contenView = getLayoutInflater().inflate(R.layout.view_cart_total , layoutContent , false);
			TextView textViewTotal = (TextView) contenView.findViewById(R.id.view_cart_total_text);
			textViewTotal.setTypeface(HelperFonts.getAppTypeFace(this));

			ArrayList<StringCustomObject> list = new ArrayList<StringCustomObject>();
			list.add(new StringCustomObject(getString(R.string.total) , getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY)));
			// Each product counts at its special price when it has one, times its quantity.
			for(ProductCart product : cart.getProducts()){
				String price = product.getSpecialPrice() != null ? product.getSpecialPrice() : product.getPrice();
				// Commas become points before parsing, so a price "10,50" with quantity 2 adds
				// 10.5 × 2 = 21.0; text that is still not a number throws NumberFormatException.
				subTotalValue += Double.parseDouble(price.replace(",", ".")) * product.getQuantity();
			}
			// The light gray label and the dark gray amount are passed as colored pieces to
			// HelperFonts.getCustomString, and the result is appended to the total text.
			list.add(new StringCustomObject(HelperText.convertonMoneyValue("R$", subTotalValue) , getResources().getColor(R.color.COLOR_FONT_DARK_GRAY)));
			textViewTotal.append(HelperFonts.getCustomString(list));
			
			layoutContent.addView(contenView);
		}else{
			View contenView = getLayoutInflater().inflate(R.layout.view_cart_total , layoutContent , false);
			
			TextView textViewTotal = (TextView) contenView.findViewById(R.id.view_cart_total_text);
			textViewTotal.setTypeface(HelperFonts.getAppTypeFace(this));

			ArrayList<StringCustomObject> list = new ArrayList<StringCustomObject>();
			list.add(new StringCustomObject(getResources().getString(R.string.empty_products) , getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY)));
			textViewTotal.append(HelperFonts.getCustomString(list));
			
			layoutContent.addView(contenView);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Swaps the default exit animation for a fade-in and a slide-out after the screen
		// finishes.
		overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_out);
	}

	@Override
	public void onClick(View view) {
		// Compared by identity; any other clicked view is expected to carry an
		// OptionChangeQuantity tag, or the cast in changeProduct fails.
		if(view == textViewCheckout){
			checkOut();
		}else{
			changeProduct(view);
		}
	}

	/**
	 * Types 1000 and 1001 step the shown quantity, 1002 deletes the product at the tag's parent
	 * position, and any other type does nothing.
	 */
	private void changeProduct(View view) {
		OptionChangeQuantity changeQuantity = (OptionChangeQuantity) view.getTag();
		switch (changeQuantity.getType()) {
		case 1000:
		case 1001:
			changeQuantity(changeQuantity);
			break;
		case 1002:
			discartItem(changeQuantity.getParentPosition());
			break;
		}
	}
	
	/**
	 * The position indexes the products of the currently loaded cart. On failure the dialog's
	 * handler does nothing more, so unlike getCart there is no retry.
	 */
	private void discartItem(int position){
		ServiceApiMapper.getApi(this).deleteProductFromCart((ProductCart)cart.getProducts().get(position), new ConvertResponseListener() {
			
			@Override
			public void onConversionSuccess() {
				// View.post queues the clearing and refetch on the UI thread, where the views may
				// be touched.
				layoutContent.post(new Runnable() {
					@Override
					public void run() {
						layoutContent.removeAllViews();
						getCart();		
					}
				});
			}
			
			@Override
			public void onConversionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}
				});			
				
			}
			
			@Override
			public void onConnectionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}
				});			
				
			}
		});
	}
	
	/**
	 * Reads the number shown in the tagged TextView, adds one for type 1000 and subtracts one for
	 * 1001, then floors at zero: "0" with 1001 gives -1, which becomes 0. Only the displayed text
	 * changes here; the cart and the API are not touched.
	 */
	private void changeQuantity(OptionChangeQuantity changeQuantity){
		int value = Integer.parseInt(changeQuantity.getTextViewValue().getText().toString());
		if(changeQuantity.getType() == 1000) value++;
		else if(changeQuantity.getType() == 1001) value--;
		value = (value < 0) ? 0 : value;
		changeQuantity.getTextViewValue().setText(String.valueOf(value));
	}
	
	/**
	 * On success the data is cast to String and used as the checkout address; failures show the
	 * dialog with no retry.
	 */
	private void checkOut(){
		ServiceApiMapper.getApi(this).confirmCheckoutWithCart(cart , new ConvertObjectListener() {
			@Override
			public void onConversionSuccess(Object data) {
				String urlCheckout = (String) data;
				checkoutRedirect(urlCheckout);
			}
			
			@Override
			public void onConversionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}
				});
				
			}
			
			@Override
			public void onConnectionError(String message) {
				Dialogs.connectionError(CartActivity.this , new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}
				});
			}
		});
		
	}
	
	private void checkoutRedirect(String urlCheckout){
		Intent intent = new Intent(this, WebViewCheckoutActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(WebViewCheckoutActivity.KEY_URL, urlCheckout);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Finishing removes the cart screen from the back stack, so leaving checkout does not
		// return here.
		finish();
	}
}
