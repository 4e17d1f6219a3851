/*
 * Lets the user pick a quantity for each variation of a product's option and sends the picked
 * variations to the cart. showView inflates the layout and builds a single expandable group whose
 * children are the variations; the adapter's quantity buttons call back into onClick. Quantities
 * live in the options model and are mirrored in text views. The confirm button reads the model and
 * makes one API call carrying a ProductCart per variation with a positive quantity. On success the
 * activity's back navigation runs; on failure a dialog lets the user retry the whole request.
 */
package com.norrinex.mobilecommerce.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norrinex.mobilecommerce.Adapters.AdapterExpandableListView;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Models.OptionChangeQuantity;
import com.norrinex.mobilecommerce.Models.ProductOptionModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.ServiceApiMapper;
import com.valvoro.plataformmodels.Option;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.Variation;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;
import java.util.Locale;

public class ProductOptionView implements View.OnClickListener, ExpandableListView.OnGroupCollapseListener {

	private ArrayList<ProductOptionModel> options;
	private AdapterExpandableListView adapter;
	private ExpandableListView listView;
	private FrameLayout viewContent;
	private Activity context;
	private View viewOption;
	private View confirm;
	private Product product;

	public ProductOptionView(Activity context, Product product) {
		this.context = context;
		this.product = product;
	}

	/**
	 * The cast requires a FrameLayout. setupView must run before setupExpandableListView, which
	 * uses the list view it looks up.
	 */
	public void showView(View viewContent) {
		this.viewContent = (FrameLayout) viewContent;
		viewOption = context.getLayoutInflater().inflate(R.layout.view_product_options, this.viewContent, false);
		setupView();
		setupExpandableListView();
		this.viewContent.addView(viewOption);
	}

	/**
	 * Reports false after a successful insert, because successInsertCart clears viewContent.
	 */
	public boolean isShowing() {
		return viewContent != null && viewContent.getChildCount() > 0;
	}

	private void setupView() {
		listView = (ExpandableListView) viewOption.findViewById(R.id.view_product_options_expandable_list_view);
		confirm = viewOption.findViewById(R.id.view_product_options_continue_title);
		confirm.setBackgroundColor(StoreConfig.getStoreColor(context));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmInsertItems();

			}
		});

	}

	/**
	 * Places the group indicator near the right edge, from 35 dp to 5 dp short of the screen
	 * width; at density 2.0 and a width of 1080 px it spans 1010 to 1070 px.
	 * setIndicatorBoundsRelative exists only from API 18, hence the version check.
	 */
	@SuppressLint("NewApi")
	private void setupExpandableListView() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			listView.setIndicatorBounds(width - GetDipsFromPixel(35), width - GetDipsFromPixel(5));
		} else {
			listView.setIndicatorBoundsRelative(width - GetDipsFromPixel(35), width - GetDipsFromPixel(5));
		}
		options = getProductOptions();
		adapter = new AdapterExpandableListView(context, options, this);
		listView.setAdapter(adapter);
		listView.setOnGroupCollapseListener(this);
		// The model always has exactly one group, so index 0 exists; it opens without animation.
		listView.expandGroup(0, false);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 35 at density 1.5 gives 52.5 +
	 * 0.5, which becomes 53.
	 */
	private int GetDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = context.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	/**
	 * Child order follows the variations list, and eventChangeQuantity and confirmInsertItems
	 * index into this structure by position. The group name is upper-cased with the default
	 * locale.
	 */
	private ArrayList<ProductOptionModel> getProductOptions() {
		ArrayList<ProductOptionModel> options = new ArrayList<ProductOptionModel>();
		ProductOptionModel option;
		ProductOptionModel subOption;

		option = new ProductOptionModel();
		option.setName(product.getOption().getName().toUpperCase(Locale.getDefault()));
		for (Variation variation : product.getOption().getVariations()) {
			subOption = new ProductOptionModel();
			subOption.setName(variation.getValue());
			subOption.setId(variation.getId());
			option.addChildren(subOption);
		}
		options.add(option);
		return options;
	}

	/**
	 * Views routed here must carry an OptionChangeQuantity tag; the adapter receives this listener
	 * in setupExpandableListView.
	 */
	@Override
	public void onClick(View v) {
		eventChangeQuantity(v);
	}

	private void eventChangeQuantity(View v) {
		OptionChangeQuantity changeQuantity = (OptionChangeQuantity) v.getTag();
		// parseInt throws NumberFormatException if the shown text is not an integer.
		int value = Integer.parseInt(changeQuantity.getTextViewValue().getText().toString());
		// 1000 marks the "increase" button
		if (changeQuantity.getType() == 1000) {
			value++;
		} else {
			value--;
		}
		// Quantity never goes below zero: a decrement from 0 gives -1, which is set back to 0.
		// There is no upper bound.
		if (value < 0) {
			value = 0;
		}
		// The model is what confirmInsertItems reads; the text view only mirrors it.
		options.get(changeQuantity.getParentPosition())
				   .getChildrens()
				   .get(changeQuantity.getChildPosition())
				   .setQuantity(value);

		changeQuantity.getTextViewValue().setText(String.valueOf(value));
	}

	/**
	 * Redraws the child views from the model when the group closes.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only children of group 0 are read. Each with a positive quantity becomes its own ProductCart
	 * holding the product id, its first image if any, its name, the special price when non-null or
	 * else the regular price, the quantity, and an option containing only that variation.
	 */
	private void confirmInsertItems() {
		ArrayList<ProductCart> productsCart = new ArrayList<ProductCart>();
		ProductCart productCart;
		Option optionProduct;
		Variation variation;
		for (ProductOptionModel option : options.get(0).getChildrens()) {
			if (option.getQuantity() > 0) {
				productCart = new ProductCart();
				productCart.setId(product.getId());
				if (product.getImages().size() > 0) {
					productCart.addImages(product.getImages().get(0));
				}
				productCart.setName(product.getName());
				productCart.setPrice(product.getSpecialPrice() != null ? product.getSpecialPrice() : product.getPrice());
				productCart.setQuantity(option.getQuantity());

				optionProduct = new Option();
				optionProduct.setId(product.getOption().getId());
				optionProduct.setName(product.getOption().getName());
				variation = new Variation();
				variation.setId(option.getId());
				variation.setValue(option.getName());
				optionProduct.addVariations(variation);

				productCart.setOption(optionProduct);
				productsCart.add(productCart);
			}
		}
		// With nothing picked a toast is shown and no request is sent.
		if (productsCart.size() == 0) {
			Toast.makeText(context, context.getString(R.string.insert_product_cart_error), Toast.LENGTH_SHORT).show();
		} else {
			ServiceApiMapper.getApi(context).insertProductsOnCart(productsCart, new ConvertResponseListener() {

				@Override
				public void onConnectionError(String error) {
					// The retry handler reruns confirmInsertItems, rebuilding the list from the
					// quantities as they stand at retry time.
					Dialogs.connectionError(context, new Handler(
							Looper.getMainLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {
							confirmInsertItems();
							super.handleMessage(msg);
						}
					});
				}

				@Override
				public void onConversionError(String error) {
					// Conversion errors get the same retry dialog as connection errors.
					Dialogs.connectionError(context, new Handler(
							Looper.getMainLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {
							confirmInsertItems();
							super.handleMessage(msg);
						}
					});
				}

				@Override
				public void onConversionSuccess() {
					successInsertCart(true);

				}
			});

		}
	}

	/**
	 * Clearing viewContent before going back makes isShowing report false from then on.
	 */
	private void successInsertCart(boolean success) {
		if (success) {
			Toast.makeText(context, "Produto adicionado com sucesso", Toast.LENGTH_SHORT).show();
			viewContent = null;
			context.onBackPressed();
		} else {
			Toast.makeText(context, "Problemas para inserir o produto no carrinho", Toast.LENGTH_SHORT).show();
		}
	}
}
