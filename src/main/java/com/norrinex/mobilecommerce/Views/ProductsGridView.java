/*
 * Runs a product grid screen inside the home activity. After a 400 ms delay it forwards the scroll
 * view's offset to the activity through onScrolledList and prepares a slide-in animation. doBack
 * detaches the scroll listener, clears the columns 300 ms later, reports a scroll of 0, drops the
 * scroll callback and tells the back handler that the grid view closed. Tapping a product opens
 * ProductActivity.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norrinex.mobilecommerce.Enums.ViewsTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackFragmentPressed;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.ProductActivity;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

public class ProductsGridView implements onBackPressedListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {
	private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 400;

	private LinearLayout gridProductLeft;
	private LinearLayout gridProductRight;
	private onScrolledList onScrolledList;
	private Animation animation;
	private Activity context;
	private View rootView;

	private ScrollView scrollView;
	private onBackFragmentPressed onBackFragmentPressed;

	public ProductsGridView(onBackFragmentPressed onBackFragmentPressed) {
		this.onBackFragmentPressed = onBackFragmentPressed;
	}

	public void createProductsGrid(Activity context, View rootView) {
		this.rootView = rootView;
		this.context = context;
		// Setup is delayed by the insert animation time (400 ms) so it runs after the entry
		// transition; a back press before then finds animation and columns still null, and skips
		// them.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				setupView();

			}
		}, ANIMATION_TIME_ACTION_INSERT_PRODUCT);
	}

	private void setupView() {
		rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// The cast throws ClassCastException if the context is not a HomeActivityEnterprise.
		setOnScrolledList((HomeActivityEnterprise) context);
		scrollView = (ScrollView) rootView.findViewById(R.id.view_products_grid_scroll);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		gridProductLeft = (LinearLayout) rootView.findViewById(R.id.view_products_grid_column_left);
		// Starts one screen height below its final position and slides up into place over 400 ms.
		animation = new TranslateAnimation(0, 0, context.getResources().getDisplayMetrics().heightPixels, 0);
		animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
		setProducts();

	}

	private void setProducts() {
	}

	@Override
	public void doBack() {
		// A non-null animation means setupView has run, so scrollView is set and its listener can
		// be removed.
		if (animation != null) {
			animation.cancel();
			scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		// Columns are emptied after 300 ms, 100 ms less than the insert animation time.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (gridProductLeft != null) {
					gridProductLeft.removeAllViews();
				}
				if (gridProductRight != null) {
					gridProductRight.removeAllViews();
				}
			}
		}, ANIMATION_TIME_ACTION_INSERT_PRODUCT - 100);
		// Reporting offset 0 resets whatever the activity derives from the scroll; clearing the
		// field stops onScrollChanged from forwarding any later events.
		if (onScrolledList != null) {
			onScrolledList.onScrolled(0, true);
			onScrolledList = null;
		}
		if (onBackFragmentPressed != null) {
			onBackFragmentPressed.onBackPressed(ViewsTag.VIEW_PRODUCTS_GRID);
		}
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// The intent carries no extras; the new screen slides in from the bottom while this one
		// fades out.
		Intent openProduct = new Intent(context, ProductActivity.class);
		context.startActivity(openProduct);
		context.overridePendingTransition(R.anim.slide_down_to_top, R.anim.fade_out);
	}

	public void setOnScrolledList(onScrolledList onScrolledList) {
		this.onScrolledList = onScrolledList;
	}

	@Override
	public void onScrollChanged() {
		// Forwards the current vertical scroll offset in pixels.
		if (onScrolledList != null) {
			onScrolledList.onScrolled(scrollView.getScrollY(), true);
		}
	}
}
