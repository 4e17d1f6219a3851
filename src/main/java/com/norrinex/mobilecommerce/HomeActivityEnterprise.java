/*
 * Wires up the home layout on create: it builds the action bar titled with the store name, fills
 * the left drawer with a menu that calls back into onMenuChoiced, shows the explore screen and
 * starts a background store update. Each menu choice swaps the centre fragment and closes the
 * drawer. Back presses go to whichever listener was registered last. Scroll reports from lists
 * drive hiding and showing the action bar, and resume and pause keep the cart badge and the event
 * tracker in step.
 */
package com.norrinex.mobilecommerce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.ServiceApiMapper;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Fragments.AccountLoginFragment;
import com.norrinex.mobilecommerce.Fragments.CategoriesMenuFragment;
import com.norrinex.mobilecommerce.Fragments.InstagramMediaFragment;
import com.norrinex.mobilecommerce.Fragments.MyOrdersFragment;
import com.norrinex.mobilecommerce.Fragments.SocialExternWebViewFragment;
import com.norrinex.mobilecommerce.Fragments.TwitterViewFragment;
import com.norrinex.mobilecommerce.Fragments.YouTubeVideosFragment;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Views.LeftMenuView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Locale;

/**
 * The home screen: the left menu in a drawer, the chosen menu's fragment in the centre, the store's
 * action bar with search and cart. Back goes to the screen that registered itself; the store is
 * refreshed in the background while it lives.
 */
public class HomeActivityEnterprise extends FragmentActivity implements onMenuSelected, onScrolledList {

	/**
	 * Must be set before the first onMenuChoiced call, which onCreate makes at its end.
	 */
	private HelperActionBars helperActionBars;
	/**
	 * Only one listener is held: registering replaces the previous one, and null brings back the
	 * default back behaviour.
	 */
	private onBackPressedListener backPressedListener;
	private DrawerLayout drawerLayout;
	private View actionBarSearchView;
	/**
	 * Last scroll offset that the action bar logic accepted; it starts at 0.
	 */
	private int lastScrollY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		drawerLayout = (DrawerLayout) findViewById(R.id.menuAnimation);
		helperActionBars = new HelperActionBars();
		// The name is upper-cased with the device locale, so casing follows locale rules; in
		// Turkish, for example, "i" becomes a dotted capital.
		helperActionBars.configureActionBar(this, getActionBar(), true, StoreConfig.getName(this).toUpperCase(Locale.getDefault()));
		actionBarSearchView = helperActionBars.setActionBarSearch(this);
		new LeftMenuView(this).ShowMenu(findViewById(R.id.activity_home_left_view), this);
		// Explore is shown first on every create. The saved state is passed on, but onMenuChoiced
		// does not read it.
		onMenuChoiced(MenusTag.MENU_EXPLORE, savedInstanceState);
		ServiceApiMapper.getApi(this).startAsyncUpdateStores();
	}

	@Override
	public void onMenuChoiced(MenusTag tag, Bundle state) {
		Fragment fragment;
		switch (tag) {
			case MENU_EXPLORE:
				fragment = new CategoriesMenuFragment();
				break;
			case MENU_MY_ORDERS:
				fragment = new MyOrdersFragment();
				break;
			case MENU_ACCOUNT:
				fragment = new AccountLoginFragment();
				break;
			case MENU_VIDEOS:
				fragment = new YouTubeVideosFragment();
				break;
			case INSTAGRAM_VIEW:
				fragment = new InstagramMediaFragment();
				break;
			case TWITTER_VIEW:
				fragment = new TwitterViewFragment();
				break;
			case FACEBOOK_VIEW:
				// The Facebook choice opens the web view fragment on the page taken from the store
				// config.
				fragment = SocialExternWebViewFragment.setInstance(StoreConfig.getFacebookPage(this));
				break;
			// Tags without a case here return before the search flag, the transaction and the
			// drawer close, so those choices change nothing.
			default:
				return;
		}
		helperActionBars.setShowSearchOnHome(tag);
		// replace removes whatever fragment is in the centre container. Nothing is added to the
		// back stack, so Back does not return to the previous menu.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_home_center_view, fragment).commit();
		drawerLayout.closeDrawers();
	}

	public void setOnBackPressedListener(onBackPressedListener backPressedListener) {
		this.backPressedListener = backPressedListener;
	}

	@Override
	public void onBackPressed() {
		// A registered listener takes over Back completely; the activity only finishes through
		// super when none is set.
		if (backPressedListener != null) {
			backPressedListener.doBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Hides the action bar while the list scrolls down past it and shows it again on the way up.
	 */
	@Override
	public void onScrolled(int scrollY, boolean isProductsGrid) {
		// The helper is always called first. lastScrollY moves forward when the helper returns
		// true or when the list scrolls down. Example: last 100, now 150 stores 150. Last 150, now
		// 120 stores 120 only if the helper returns true; otherwise 150 stays, and later calls
		// measure from it.
		if (HelperAnimations.showOrHideActionBar(getActionBar(), HelperActionBars.getActionBarHeight(this), lastScrollY, scrollY) || scrollY > lastScrollY) {
			lastScrollY = scrollY;
		}
	}

	/**
	 * The action bar's menu button opens or closes the left menu.
	 */
	public void onMenuPressed(View view) {
		// START follows layout direction, so the drawer is on the right in right-to-left locales.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	public void onSearchPressed(View view) {
		HelperActionBars.showOrHideSearchBar(this, getActionBar(), actionBarSearchView);
	}

	public void openCart(View view) {
		HelperActionBars.actionBarCallCart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart badge is recounted on every resume, not only on create.
		helperActionBars.updateBagge(this);
		GlobalEventTracker.getInstance().appActivated(this);
	}

	@Override
	protected void onPause() {
		// The tracker is told before super.onPause, mirroring onResume, where it is told after
		// super.onResume.
		GlobalEventTracker.getInstance().appDeactivated(this);
		super.onPause();
	}
}
