/*
 * Builds and manages a custom action bar for store screens: it inflates a layout, colors it with
 * the store color, applies the app font, styles a cart badge and shows or hides the search and
 * cart areas. The three public configure methods differ only in which left button is visible and
 * whether the cart area shows. Each one stores the inflated view in mActionBarView, which
 * setShowSearchOnHome reads later, so a configure method must run first. The search view and the
 * action bar take turns on screen through showOrHideSearchBar. actionBarCallCart asks the API for
 * a checkout URL and opens it in a web view.
 */
package com.norrinex.mobilecommerce.Utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.WebViewCheckoutActivity;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.ServiceApiMapper;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class HelperActionBars {

	/**
	 * Duration passed to the show animation when the search view replaces the action bar.
	 */
	private static final int ANIMATION_TIME_ACTION_SEARCH_SHOW = 600;
	/**
	 * Duration passed to the hide animation when the action bar comes back.
	 */
	private static final int ANIMATION_TIME_ACTION_SEARCH_HIDE = 600;
	/**
	 * Assigned inside setActionBarTitleAndComponents, so it stays null until a configure method
	 * runs; updateBagge and getActionBarBadge depend on that.
	 */
	private TextView actionBarCartBadge;
	/**
	 * Latest inflated custom view, set by each configure method; setShowSearchOnHome uses it
	 * without a null check.
	 */
	private View mActionBarView;

	/**
	 * Looks up the framework id "action_bar_container" by name at runtime and returns whatever the
	 * decor view's findViewById yields for it.
	 */
	public static View getActionBarView(Activity context) {
		Window window = context.getWindow();
		View v = window.getDecorView();
		int resId = context.getResources().getIdentifier("action_bar_container",
				"id", "android");
		return v.findViewById(resId);
	}

	/**
	 * Climbs two parents up from the custom view, so a custom view must already be set on the bar,
	 * as the configure methods do.
	 */
	public static View getCustomActionBarView(ActionBar actionBar) {
		return (View) actionBar.getCustomView().getParent().getParent();
	}

	/**
	 * Reads actionBarSize from the theme; getDimension falls back to 0 when the attribute is
	 * absent, and recycle must come after the read.
	 */
	public static float getActionBarHeight(Activity context) {
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		float actionBarHeight = styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();

		return actionBarHeight;
	}

	/**
	 * Returns 0 when the platform defines no status_bar_height dimension.
	 */
	public static int getStatusBarHeight(Activity context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Variant with the left menu button shown, the back button hidden and the cart shown; the
	 * returned title view lets callers change the title later.
	 */
	public TextView configureActionBar(final Activity context,
			final ActionBar actionBar, boolean isToShowSearchButton,
			String title) {

		mActionBarView = setActionBarTitleAndComponents(context, actionBar, title,
				isToShowSearchButton, true);

		mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(
				View.VISIBLE);
		mActionBarView.findViewById(R.id.action_bar_left_button_back)
				.setVisibility(View.INVISIBLE);
		setPaddingForText(mActionBarView);

		return (TextView) mActionBarView.findViewById(R.id.action_bar_title);
	}

	/**
	 * Back-button variant with the cart area hidden, because isToShowCart is passed as false.
	 */
	@SuppressLint("InflateParams")
	public TextView configureActionBarWithViewReturnWithoutCart(
			final Activity context, final ActionBar actionBar,
			boolean isToShowSearchButton, String title) {

		mActionBarView = setActionBarTitleAndComponents(context, actionBar, title,
				isToShowSearchButton, false);

		mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(
				View.INVISIBLE);
		mActionBarView.findViewById(R.id.action_bar_left_button_back)
				.setVisibility(View.VISIBLE);

		setPaddingForText(mActionBarView);

		return (TextView) mActionBarView.findViewById(R.id.action_bar_title);
	}

	/**
	 * Back-button variant that keeps the cart area visible.
	 */
	@SuppressLint("InflateParams")
	public TextView configureActionBarWithViewReturn(final Activity context,
			final ActionBar actionBar, boolean isToShowSearchButton, String title) {

		mActionBarView = setActionBarTitleAndComponents(context, actionBar, title,
				isToShowSearchButton, true);

		mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(
				View.INVISIBLE);
		mActionBarView.findViewById(R.id.action_bar_left_button_back)
				.setVisibility(View.VISIBLE);

		setPaddingForText(mActionBarView);

		return (TextView) mActionBarView.findViewById(R.id.action_bar_title);
	}

	@SuppressLint("InflateParams")
	private View setActionBarTitleAndComponents(final Activity context,
			ActionBar actionBar, String title, boolean isToShowSearchButton,
			boolean isToShowCart) {
		actionBar.setDisplayShowHomeEnabled(false);

		// Inflated with no parent because setCustomView attaches it below.
		final View mActionBarView = context.getLayoutInflater().inflate(
				R.layout.actionbar_layout, null);

		mActionBarView.setBackgroundColor(StoreConfig.getStoreColor(context));

		TextView actionBarTitle = (TextView) mActionBarView
				.findViewById(R.id.action_bar_title);
		actionBarTitle.setText(title);
		actionBarTitle.setTypeface(HelperFonts.getAppTypeFace(context));

		actionBarCartBadge = (TextView) mActionBarView
				.findViewById(R.id.action_bar_right_button_badge);
		actionBarCartBadge.setTextColor(StoreConfig.getStoreColor(context));
		actionBarCartBadge.setTypeface(HelperFonts.getAppTypeFace(context),
				Typeface.BOLD);

		// Badge background is built by HelperImages.overlay from two circles: one in the store
		// color with size argument 64 and one in the footer color with size argument 50.
		actionBarCartBadge.setBackground(new BitmapDrawable(context.getResources(),
				HelperImages.overlay(HelperImages.createCircleImage(
						StoreConfig.getStoreColor(context), 64),
						HelperImages.createCircleImage(context.getResources().getColor(
								R.color.COLOR_FOOTER_LABELLAMAFIA), 50))));

		actionBar
				.setCustomView(mActionBarView, new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so only the custom view
		// appears.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// hides search button
		if (!isToShowSearchButton) {
			mActionBarView.findViewById(R.id.action_bar_right_button_search)
					.setVisibility(View.GONE);
		}

		if (!isToShowCart) {
			mActionBarView.findViewById(R.id.action_bar_right_button_content)
					.setVisibility(View.GONE);
		}

		// Runs after the badge field is assigned, so the badge's visibility matches the stored
		// cart quantity.
		updateBagge(context);

		return mActionBarView;
	}

	/**
	 * Sets the title's left padding to the width of the right-buttons container minus the cart
	 * button's width. For example, 200 px minus 80 px gives 120 px. Widths are known only after
	 * layout, so each listener removes itself on its first callback and runs just once. The cart
	 * width is read in a nested listener, after its own layout pass.
	 */
	private void setPaddingForText(final View mActionBarView) {
		// gets right-sided views to change the padding of text
		final View viewContentLeft = mActionBarView
				.findViewById(R.id.action_bar_right_buttons_layout);
		final View viewCartButton = mActionBarView
				.findViewById(R.id.action_bar_right_button_content);

		// Adding a listener to an observer that is no longer alive throws, hence the check.
		if (viewContentLeft.getViewTreeObserver().isAlive()) {
			viewContentLeft.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							viewContentLeft.getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
							final int viewContentLeftWidth = viewContentLeft.getWidth();

							if (viewCartButton.getViewTreeObserver().isAlive()) {
								viewCartButton.getViewTreeObserver().addOnGlobalLayoutListener(
										new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {
												viewCartButton.getViewTreeObserver()
														.removeOnGlobalLayoutListener(this);
												int viewContentButtonWidth = viewCartButton.getWidth();
												TextView actionBarTitle = (TextView) mActionBarView
														.findViewById(R.id.action_bar_title);
												actionBarTitle.setPadding(viewContentLeftWidth
														- viewContentButtonWidth, actionBarTitle.getPaddingTop(),
														actionBarTitle.getPaddingRight(),
														actionBarTitle.getPaddingBottom());

											}
										});
							}
						}
					});
		}
	}

	/**
	 * Shows search only for MENU_EXPLORE. It then recomputes the title padding, because toggling
	 * search to GONE changes the width of the right container.
	 */
	public void setShowSearchOnHome(MenusTag menusTag) {
		if (MenusTag.MENU_EXPLORE == menusTag) {
			mActionBarView.findViewById(R.id.action_bar_right_button_search)
					.setVisibility(View.VISIBLE);
		} else {
			mActionBarView.findViewById(R.id.action_bar_right_button_search)
					.setVisibility(View.GONE);
		}
		setPaddingForText(mActionBarView);
	}

	/**
	 * Wires the search UI in the activity's own layout, found through the activity rather than the
	 * custom bar, and returns the search container.
	 */
	public View setActionBarSearch(final Activity context) {
		EditText actionBarSearchEditText = (EditText) context
				.findViewById(R.id.action_bar_search_edit_text);
		actionBarSearchEditText.setTypeface(HelperFonts.getAppTypeFace(context));
		actionBarSearchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN of Enter runs one search per key press instead of one
				// each for down and up. Returning false lets the event keep propagating.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					try {
						EditText editText = (EditText) v;
						String title = editText.getText().toString();
						Category category = new Category();
						// The query is URL-encoded behind a slash, so "red shoes" becomes
						// "/red+shoes". UTF-8 is always supported, so the catch is not reached in
						// practice.
						category.setId("/" + URLEncoder.encode(title, "utf-8"));
						category.setName(title.toUpperCase(Locale.getDefault()));
						GlobalEventTracker.getInstance().productSearch(context, title);
						HelperAnimations.callProductGridTransitionRightToLeft(context,
								category);
					} catch (UnsupportedEncodingException e) {
					}
				}
				return false;
			}
		});
		final View actionBarSearchView = context
				.findViewById(R.id.activity_actionbar_search);
		actionBarSearchView.setBackgroundColor(StoreConfig.getStoreColor(context));
		// With the search view showing, the bar is hidden, so the toggle brings the bar back and
		// animates the search view out.
		context.findViewById(R.id.action_bar_search_button_close)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showOrHideSearchBar(context, context.getActionBar(),
								actionBarSearchView);
					}

				});

		return actionBarSearchView;
	}

	/**
	 * Null until a configure method has run.
	 */
	public TextView getActionBarBadge() {
		return actionBarCartBadge;
	}

	/**
	 * Badge is GONE when the stored cart quantity is 0 and visible otherwise. Its text is a fixed
	 * string resource, not the count.
	 */
	public void updateBagge(Activity context) {
		if (actionBarCartBadge != null) {
			actionBarCartBadge.setVisibility(VtexStorage.getCartQuantity(context) == 0 ? View.GONE
					: View.VISIBLE);
			actionBarCartBadge.setText(context.getResources().getString(
					R.string.cart_signal_icon));
		}
	}

	/**
	 * Uses the bar's visibility as the state. A showing bar is hidden and the search view animated
	 * in; otherwise the bar returns, the search view animates out and the keyboard is dismissed.
	 */
	public static void showOrHideSearchBar(final Activity context,
			final ActionBar bar, final View actionBarSearchView) {
		if (bar.isShowing()) {
			bar.hide();
			HelperAnimations.createShowAnimationToView(context, actionBarSearchView,
					ANIMATION_TIME_ACTION_SEARCH_SHOW);
		} else {
			bar.show();
			HelperAnimations.createHideAnimationToView(context, actionBarSearchView,
					ANIMATION_TIME_ACTION_SEARCH_HIDE, null);
			hideKeyboard(context);
		}
	}

	/**
	 * Focuses the search field and forces the soft keyboard open. After 300 ms it sends a
	 * synthetic down and up touch at (0,0) to the field.
	 */
	@SuppressWarnings("unused")
	private static void requestFocusToSeach(final Activity context) {
		final EditText actionBarSearchEditText = (EditText) context
				.findViewById(R.id.action_bar_search_edit_text);
		actionBarSearchEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(actionBarSearchEditText, InputMethodManager.SHOW_IMPLICIT);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@SuppressLint("Recycle")
			@Override
			public void run() {
				actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, 0, 0, 0));
				actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, 0, 0, 0));
			}
		}, 300L);
	}

	/**
	 * Finds the field now but reads its window token only when the delayed task runs 300 ms later.
	 * Any exception during hiding is ignored.
	 */
	private static void hideKeyboard(final Activity context) {
		final EditText actionBarSearchEditText = (EditText) context
				.findViewById(R.id.action_bar_search_edit_text);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(actionBarSearchEditText.getWindowToken(),
							0);
				} catch (Exception e) {
					
				}
			}
		}, 300L);
	}

	/**
	 * The API's success payload is cast to String and used as the checkout URL, so a non-String
	 * result would throw ClassCastException.
	 */
	public static void actionBarCallCart(final Activity context) {
		// Opens the checkout web view with the URL returned by the API. After starting it, the
		// cart is deleted and the checkout is tracked. Errors show the connection error message.
		ServiceApiMapper.getApi(context).confirmCheckoutWithCart(null,
				new ConvertObjectListener() {

					@Override
					public void onConversionSuccess(Object object) {
						Intent intent = new Intent(context,
								WebViewCheckoutActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(WebViewCheckoutActivity.KEY_URL,
								(String) object);
						intent.putExtras(bundle);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.slide_out_to_top,
								R.anim.fade_out);

						// Runs only after the checkout activity has been started, with null
						// arguments for both parameters.
						ServiceApiMapper.getApi(context).deleteProductFromCart(null, null);
						GlobalEventTracker.getInstance().initiatedCheckout(context);
					}

					@Override
					public void onConversionError(String errorMessage) {
						// Both error paths show the same connection dialog and ignore the error
						// message.
						Dialogs.connectionError(context, null);
					}

					@Override
					public void onConnectionError(String errorMessage) {
						Dialogs.connectionError(context, null);
					}
				});
	}

}
