package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.mobilecommerce.Views.ProductOptionView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.ServiceApiMapper;
import com.valvoro.plataformmodels.Cart;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;

import java.util.Locale;

/**
 * Shows one product passed in the intent, reloads its details from the API on every resume and
 * slides in a variations panel when the continue button is tapped.
 */
public class ProductActivity extends Activity implements OnClickListener{

	private Product 						product;

	private ActionBar						actionBar;
	private TextView						actionBarTitle;
	private View							actionBarView;

	private View							viewContainerMain;
	private View							viewContainerOptions;

	private ProductOptionView				optionView;

	/**
	 * Delay in milliseconds before the action bar animation starts.
	 */
	private static final int				TIME_DELAY = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Request the Action Bar overlay mode
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		//get product on the getIntent
		product = (Product) getIntent().getExtras().getSerializable(Product.class.toString());
		
		//setup the activity layout
		setContentView(R.layout.activity_product);
	}
	
	/**
	 * Sets the custom Action Bar with the product name,
	 * shows it with an animation and then loads the product.
	 */
	@SuppressLint("InflateParams")
	private void setActionBar() {
		// The bar is hidden first so it can be slid in by the delayed animation below.
		actionBar = getActionBar();
		actionBar.hide();
		// The returned title view is kept so showProductOptions and hideProductOptions can swap
		// the title text.
		actionBarTitle = new HelperActionBars().configureActionBarWithViewReturn(this, actionBar, true, product.getName().toUpperCase(Locale.getDefault()));
		//get the custom Action Bar View
		actionBarView = HelperActionBars.getCustomActionBarView(getActionBar());
		//Set the animation and handler
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {

				HelperAnimations.showActionBarWithAnimation(ProductActivity.this, actionBarView, HelperActionBars.getActionBarHeight(ProductActivity.this), new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {				
						// The progress bar lookup is guarded so a missing view does not stop the
						// product from loading.
						try {
							//set the loading in the screen
							findViewById(R.id.activity_product_layout_load_progress_bar).setVisibility(View.VISIBLE);
						}catch(Exception error) {}
						//get the products from the server API
						getProduct();	
					}
				});
			}
		}, TIME_DELAY);
	}
	
	/**
	 * setActionBar runs on every resume, so each return to this screen replays the bar animation
	 * and fetches the product again.
	 */
	@Override
	protected void onResume() {
		setActionBar();
		super.onResume();
	}

	/**
	 * Gets the product characteristics
	 * load it to the screen
	 */
	private void getProduct() {		
		//get the product details
		ServiceApiMapper.getApi(this).getProductByID(product, new ConvertObjectListener() {

			@Override
			public void onConversionSuccess(Object foundObject) {
				// The fetched object replaces the intent product, so later screens read the server
				// copy.
				product = (Product) foundObject;
				setupView();
			}

			@Override
			public void onConversionError(String errorMessage) {

				// Retries have no limit: each time the dialog's handler gets a message, the
				// request is sent again.
				Dialogs.connectionError(ProductActivity.this, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {

						getProduct();
						super.handleMessage(msg);
					}  
				});
			}

			@Override
			public void onConnectionError(String errorMessage) {

				// Connection failures follow the same open-ended retry path as conversion errors.
				Dialogs.connectionError(ProductActivity.this, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {

						getProduct();
						super.handleMessage(msg);
					}  
				});
			}
		});
	}

	/**
	 * Calls the cart on the VTEX Store solution
	 * call from the XML layout trigger
	 * @param view whe cart button
	 */
	public void openCart(View view) {

		//get the cart from server Vtex API
		ServiceApiMapper.getApi(this).getCart(new ConvertObjectListener() {

			// On success the cart is confirmed and the returned string is opened as the checkout
			// URL; errors at either step show the connection error message.
			@Override
			public void onConversionSuccess(Object foundObject) {

				//confirm the checkout and call the web view to checkout	
				ServiceApiMapper.getApi(ProductActivity.this).confirmCheckoutWithCart((Cart) foundObject, new ConvertObjectListener() {

					@Override
					public void onConversionSuccess(Object foundObject) {

						Intent intent = new Intent(ProductActivity.this, WebViewCheckoutActivity.class);	
						Bundle bundle = new Bundle();
						// The key must match what WebViewCheckoutActivity reads in onCreate.
						bundle.putString(WebViewCheckoutActivity.KEY_URL, (String) foundObject);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_out_to_top, R.anim.fade_out);
					}

					@Override
					public void onConversionError(String errorMessage) {
						Dialogs.connectionError(ProductActivity.this, null);
					}

					@Override
					public void onConnectionError(String errorMessage) {
						Dialogs.connectionError(ProductActivity.this, null);
					}
				});
			}
			@Override
			public void onConversionError(String errorMessage) {
				Dialogs.connectionError(ProductActivity.this, null);
			}

			@Override
			public void onConnectionError(String errorMessage) {
				Dialogs.connectionError(ProductActivity.this, null);
			}
		});
	}

	/**
	 * Setup the full Product details from the API
	 * add the top images
	 * add the price, description and data for 
	 * controlling the grid
	 */
	private void setupView() {
		//setup the option view
		optionView = new ProductOptionView(this, product);
		// These containers are set only here, so showProductOptions and hideProductOptions depend
		// on setupView having run.
		viewContainerOptions = findViewById(R.id.activity_product_layout_options);
		viewContainerMain = findViewById(R.id.activity_product_layout_scroll);

		//setup text
		TextView productName = (TextView) findViewById(R.id.activity_product_layout_product_name);
		TextView productPriceOld = (TextView) findViewById(R.id.activity_product_layout_product_price_old);
		TextView productPriceNew = (TextView) findViewById(R.id.activity_product_layout_product_price_new);
		TextView productDetailsTitle = (TextView) findViewById(R.id.activity_product_layout_product_details_title);
		TextView productDetails = (TextView) findViewById(R.id.activity_product_layout_product_details);

		//add the font
		productName.setTypeface(HelperFonts.getAppTypeFace(this));
		// Every text view gets the same app typeface.
		productPriceOld.setTypeface(HelperFonts.getAppTypeFace(this));
		productPriceNew.setTypeface(HelperFonts.getAppTypeFace(this));
		productDetailsTitle.setTypeface(HelperFonts.getAppTypeFace(this));
		productDetails.setTypeface(HelperFonts.getAppTypeFace(this));
		productPriceNew.setTextColor(StoreConfig.getStoreColor(this));

		//strike through the old price
		productPriceOld.setPaintFlags(productPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		//set the correct values
		productName.setText(product.getName());

		//set price
		if (product.getSpecialPrice() == null) {
			//if no special price, show the price on the new price
			productPriceNew.setText(product.getPrice());
		}else {
			//show the old price with strike
			productPriceOld.setText(product.getPrice());
			// With a special price the regular price moves to the struck-through field and the
			// special one takes the main slot.
			productPriceNew.setText(product.getSpecialPrice());
		}
		//description
		if (product.getDescription() != null) {
			// A null description leaves the layout's default text in place.
			productDetails.setText(product.getDescription());
		}

		TextView titleViewContinue = (TextView) findViewById(R.id.activity_product_layout_continue_title);
		titleViewContinue.setTypeface(HelperFonts.getAppTypeFace(this));

		View layoutContinue = findViewById(R.id.activity_product_layout_continue);
		// Rounded background in the store colour; 5 is passed as the shape's corner size.
		layoutContinue.setBackground(HelperImages.getShape(StoreConfig.getStoreColor(this), 5));
		// Tapping continue reaches onClick, which opens the variations panel.
		layoutContinue.setOnClickListener(this);

		//add multiple images on the producct
		insertImages();

		// The load screen is removed one second after setup, whether or not the images have
		// arrived.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				//get the loading view and remove it from the screen
				View loadView = findViewById(R.id.activity_product_layout_container);
				HelperAnimations.removeLoadScreen(loadView, R.id.activity_product_layout_load);
			}
		}, 1000L);
	}

	/**
	 * Adds one square, screen-width image per valid URL, or a bundled placeholder when none is
	 * added.
	 */
	private void insertImages() {
		//get the top container with the images of the products
		LinearLayout layoutImages = (LinearLayout) findViewById(R.id.activity_product_layout_product_images_container);
		// Each resume loads the product again, so the images of the last load are taken out first.
		layoutImages.removeAllViews();

		//get the device width size
		int imageWidth = (int) this.getResources().getDisplayMetrics().widthPixels;
		// Height equals width, so on a 1080 px wide screen each image box is 1080 x 1080.
		int imageHeight = imageWidth;

		//check if there is one o more images here
		if (product.getImages().size() > 0) {

			// Null entries and the literal string "null" are skipped, so a list of only those
			// falls through to the placeholder.
			for (String image : product.getImages()) {

				//check if the image url is valid
				if (image != null && !image.equals("null")) {
					//create the image
					ImageView imageView = new ImageView(this);

					//set the layout params and scale type
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					// Images are centred and scaled to fit inside the square without cropping.
					layoutParams.gravity = Gravity.CENTER;
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ScaleType.FIT_CENTER);

					//load the image
					new ImageLoader(this).DisplayImage(image, imageView);

					//add the view
					layoutImages.addView(imageView);
				}
			}
		}

		//check if one or more images were added, otherwise add a feault image
		if (layoutImages.getChildCount() == 0) {
			//add a default image
			ImageView imageView = new ImageView(this);
			// The placeholder is decoded at half resolution (inSampleSize 2), so a 400 x 400
			// resource becomes 200 x 200.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = 2;
			Bitmap sampleBmp = BitmapFactory.decodeResource(getResources(), com.mob1first.imagedownload.R.drawable.no_image, options);
			imageView.setImageBitmap(sampleBmp);
			layoutImages.addView(imageView);
		}
	}
	
	/**
	 * Posting to the main looper defers the panel opening until after the current click handling
	 * finishes.
	 */
	@Override
	public void onClick(View v) {
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				showProductOptions();
			}
		});
	}

	/**
	 * Shows the view for the Product variations avaliable
	 * slide from right to left
	 */
	private void showProductOptions() {
		//show the options on the screen
		optionView.showView(viewContainerOptions);
		// The title changes while the panel is showing and is restored in hideProductOptions.
		actionBarTitle.setText(getResources().getString(R.string.avaliable_models));
		viewContainerOptions.setVisibility(View.VISIBLE);
		HelperAnimations.callAnimationViewSlideRightToLeft(this, viewContainerOptions, new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The main view is hidden only after the slide ends, so it stays visible behind the
			// panel during the animation.
			@Override
			public void onAnimationEnd(Animation animation) {

				//hides the product main view
				viewContainerMain.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * Hides and removes the views from
	 * the option slide on the middle of the screen
	 */
	public void hideProductOptions() {

		actionBarTitle.setText(product.getName().toUpperCase(Locale.getDefault()));

		// The main view is made visible before the panel slides out so nothing blank shows
		// underneath.
		viewContainerMain.setVisibility(View.VISIBLE);
		HelperAnimations.callAnimationViewSlideLeftToRight(this, viewContainerOptions, new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The options container is cleared once the slide ends, and showView fills it again on
			// the next opening.
			@Override
			public void onAnimationEnd(Animation animation) {

				//remove the view after animation
				viewContainerOptions.setVisibility(View.GONE);
				((FrameLayout) viewContainerOptions).removeAllViews();
			}
		});
	}
	
	/**
	 * While the panel is open, back closes the panel instead of the screen.
	 */
	@Override
	public void onBackPressed() {

		//check if is the grid selection view
		if (optionView != null &&  optionView.isShowing()) {
			//hide the option condition
			hideProductOptions();
		}else {
			//end the product selection screen
			super.onBackPressed();
			// The custom exit transition applies only when the activity itself is closing.
			overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_down);
		}
	}
}
