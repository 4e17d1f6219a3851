package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.norrinex.mobilecommerce.Fragments.ProductGridFragment;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Category;

import java.util.Locale;

/**
 * Shows the product grid for the category passed in the intent, with a search bar and cart badge
 * in the action bar.
 */
public class ProductGridActivity extends FragmentActivity {

	//static default go here if there is no category as parammeter
	private static final String DEFAULT_TITLE = "PRODUTOS";

	/**
	 * Read from the intent extras under the class-name key, so the extra must be present before
	 * setContentView runs.
	 */
	private Category			category;
	private View				actionBarSearchView;
	private HelperActionBars	helperActionBars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Request the Action Bar overlay mode
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		//get the category we are trying to access
		category = (Category) getIntent().getExtras().getSerializable(Category.class.toString());

		setContentView(R.layout.activity_product_grid);
		setActionBar();
	}

	/**
	 * Sets the custom Action Bar with the category title,
	 * the search view and the grid fragment.
	 */
	@SuppressLint("InflateParams")
	private void setActionBar() {
		String title;
		// An empty or null category name falls back to DEFAULT_TITLE.
		if (category.getName() != null && category.getName().length() > 0) {
			// something if exist,get and transform to uppercase
			title = category.getName().toUpperCase(Locale.getDefault());
		}else {
			//apply default category title
			title = DEFAULT_TITLE;
		}
		// This instance is kept so onResume can refresh the badge and setupSearchView can build
		// the search view.
		helperActionBars = new HelperActionBars();
		helperActionBars.configureActionBarWithViewReturn(this, getActionBar(), true, title);
		// Must come after configureActionBarWithViewReturn, since the search view is added to the
		// bar it sets up.
		setupSearchView();
		setupFragment();
	}
	
	/**
	 * Calls search view
	 * from the layout on click
	 * @param view search view
	 */
	public void onSearchPressed(View view) {

		HelperActionBars.showOrHideSearchBar(this, getActionBar(), actionBarSearchView);
	}

	/**
	 * Setup the search view for the action bar
	 * get the definitions for visibility and setup
	 * in the integrity of some instance values
	 * should be called on setActionBar(), on the onCreate()
	 */
	private void setupSearchView() {

		actionBarSearchView = helperActionBars.setActionBarSearch(this);
	}
	
	@Override
	protected void onResume() {
		// The null check protects onResume in case setup did not run.
		if (helperActionBars != null) {
			helperActionBars.updateBagge(this);
		}
		super.onResume();
	}
	
	/**
	 * Setup the grid fragment with his respective parameters
	 * and filter values for the service on the API
	 */
	private void setupFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A failed fragment commit is swallowed, leaving the container empty.
		try {

			// The grid fragment is built from the category id alone.
			fragmentManager.beginTransaction().replace(R.id.container, ProductGridFragment.getInstance(category.getId())).commit();
		}catch (Exception e) {
		}
	}
	
	/**
	 * Retuns to the parent activity on first level
	 * on Action Bar cusmtom view(the arrow on top left)
	 * @param v return view button
	 */
	public void onReturnPressed(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Custom exit animation applied after the activity finishes.
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}
	
	/**
	 * Calls the cart on the VTEX Store solution
	 * call from the XML layout trigger
	 * @param view whe cart button
	 */
	public void openCart(View view) {
		HelperActionBars.actionBarCallCart(this);
	}
}
