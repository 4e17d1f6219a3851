/*
 * Builds the side menu inside a caller-supplied LinearLayout and tracks which entry is marked as
 * selected. ShowMenu must be called first: it stores the listener and container, then setupView
 * inflates the menu, fills layoutItens from createModels and adds it to the container. A click on
 * a navigation entry notifies the listener and moves the mark. A click on Stores, Contact or
 * Social instead replaces the entries with a sub-view, which calls onBackPressed here to rebuild
 * them. listItens holds only entry views, so the marking loops never touch the bottom spacer or
 * sub-view content.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

public class LeftMenuView implements View.OnClickListener, OnChildViewBackPressed {

	/**
	 * Height in pixels of the empty spacer placed after the entries and handed to each sub-view.
	 */
	private static final int MARGIN_BOTTOM = 100;

	private LinearLayout container;
	private LinearLayout layoutItens;
	private Activity context;
	private ArrayList<View> listItens;
	private View rootView;
	/**
	 * Tag of the entry that shows the mark; starts as MENU_EXPLORE and changes only on navigation
	 * clicks, so it survives a trip into a sub-view and back.
	 */
	private MenusTag currentTag;
	private onMenuSelected menuSelected;

	public LeftMenuView(Activity context) {
		this.context = context;
	}

	public void ShowMenu(View container, onMenuSelected menuSelected) {
		this.menuSelected = menuSelected;
		// The cast throws ClassCastException unless the container is a LinearLayout.
		this.container = (LinearLayout) container;
		setupView();
	}

	private void setupView() {
		container.setBackgroundColor(StoreConfig.getStoreColor(context));
		// Inflated without attaching so the entries can be filled in before the whole tree is
		// added to the container.
		rootView = context.getLayoutInflater().inflate(R.layout.view_left_menu, container, false);
		layoutItens = (LinearLayout) rootView.findViewById(R.id.view_left_menu_parent_content);
		currentTag = MenusTag.MENU_EXPLORE;
		insertMenusItens(context.getLayoutInflater(), createModels());
		container.addView(rootView);

		// The logo is loaded only when the store has one; otherwise the image view is left
		// untouched.
		if (StoreConfig.getStore(context).getLogo() != null) {
			ImageView imageViewLogo = (ImageView) rootView.findViewById(R.id.view_left_menu_store_logo);
			new ImageLoader(context).DisplayImage(StoreConfig.getStore(context).getLogo(), imageViewLogo);
		}
	}

	/**
	 * Order is fixed: Explore first, then each social entry whose setting is non-null, My Orders,
	 * Stores when there is at least one address, and Contact when there is at least one phone or
	 * email. For example, with no social settings, no addresses and one email the list is Explore,
	 * My Orders, Contact.
	 */
	private ArrayList<ViewItemModel> createModels() {
		ArrayList<ViewItemModel> itens = new ArrayList<ViewItemModel>();
		itens.add(new ViewItemModel(R.drawable.explore, context.getResources().getString(R.string.explore), MenusTag.MENU_EXPLORE));

		if (StoreConfig.getFacebookPage(context) != null) {
			itens.add(new ViewItemModel(R.drawable.facebook,
					context.getResources().getString(R.string.facebook), MenusTag.FACEBOOK_VIEW));
		}

		if (StoreConfig.getInstagramUser(context) != null) {
			itens.add(new ViewItemModel(R.drawable.instagram, context
					.getResources().getString(R.string.instagram), MenusTag.INSTAGRAM_VIEW));
		}

		if (StoreConfig.getTwitterUser(context) != null) {
			itens.add(new ViewItemModel(R.drawable.twitter, context
					.getResources().getString(R.string.twitter), MenusTag.TWITTER_VIEW));
		}

		if (StoreConfig.getYouTubePlayListID(context) != null) {
			itens.add(new ViewItemModel(R.drawable.videos, context
					.getResources().getString(R.string.videos), MenusTag.MENU_VIDEOS));
		}

		itens.add(new ViewItemModel(R.drawable.stores, context.getResources()
				.getString(R.string.my_orders), MenusTag.MENU_MY_ORDERS));

		if (StoreConfig.getStore(context).getAddresses() != null
				&& StoreConfig.getStore(context).getAddresses().size() > 0) {
			itens.add(new ViewItemModel(R.drawable.stores, context.getResources()
					.getString(R.string.stores), MenusTag.MENU_STORES));
		}

		if ((StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones()
				.size() > 0) || (StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size() > 0)) {
			itens.add(new ViewItemModel(R.drawable.email, context.getResources()
					.getString(R.string.contact), MenusTag.MENU_CONTACT));
		}
		return itens;
	}

	private View getMarginBottom() {
		LinearLayout layoutMagin = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MARGIN_BOTTOM);
		layoutMagin.setLayoutParams(params);
		return layoutMagin;
	}

	/**
	 * Creates a new listItens each call, so the marking loops only ever see the entries added by
	 * the latest call.
	 */
	private void insertMenusItens(LayoutInflater inflater, ArrayList<ViewItemModel> itens) {
		listItens = new ArrayList<View>();
		for (ViewItemModel item : itens) {
			View contentItem = inflater.inflate(R.layout.view_item_left_menu, layoutItens, false);
			TextView textView = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
			textView.setText(item.getText());
			textView.setTypeface(HelperFonts.getAppCustomTypeFace(context));
			// The MenusTag stored here is what onClick switches on and what showSelectedMark
			// compares with currentTag.
			contentItem.setTag(item.getTag());
			contentItem.setOnClickListener(this);
			layoutItens.addView(contentItem);
			listItens.add(contentItem);
		}
		// The spacer goes into the layout but not into listItens.
		layoutItens.addView(getMarginBottom());
		// Hiding every mark before showing the current one leaves at most one entry marked, since
		// createModels gives each entry a different tag.
		removeAllMark();
		showSelectedMark();

	}

	@Override
	public void onClick(View v) {
		MenusTag tag = (MenusTag) v.getTag();
		switch (tag) {
			case MENU_EXPLORE:
			case MENU_VIDEOS:
			case MENU_ACCOUNT:
			case MENU_MY_ORDERS:
			case FACEBOOK_VIEW:
			case INSTAGRAM_VIEW:
			case TWITTER_VIEW:
				// Navigation entries report their tag with a null second argument; a missing
				// listener only skips the notification, the mark still moves.
				if (menuSelected != null) {
					menuSelected.onMenuChoiced(tag, null);
				}
				removeAllMark();
				currentTag = tag;
				showSelectedMark();
				break;
			// Sub-view entries leave currentTag and the mark unchanged; tags not listed in either
			// group do nothing.
			case MENU_SOCIAL:
			case MENU_STORES:
			case MENU_CONTACT:
				callChildView(tag);
				break;
		}
	}

	private void removeAllMark() {
		for (View view : listItens) {
			view.findViewById(R.id.view_item_left_menu_icon).setVisibility(View.INVISIBLE);
		}
	}

	private void showSelectedMark() {
		for (View view : listItens) {
			MenusTag tag = (MenusTag) view.getTag();
			if (currentTag == tag) {
				view.findViewById(R.id.view_item_left_menu_icon).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Removes every child after index 0, starting from the last so the remaining indices do not
	 * shift; with zero or one child nothing happens.
	 */
	private void removeItensChild() {
		int count;
		if (layoutItens.getChildCount() > 1) {
			count = layoutItens.getChildCount();
			while (count > 1) {
				layoutItens.removeViewAt(count - 1);
				count--;
			}
		}
	}

	/**
	 * Each branch first clears the entries, then gives the sub-view the layout, a fresh spacer and
	 * this object as its back handler; only the social view also receives the menu listener.
	 */
	private void callChildView(MenusTag tag) {
		switch (tag) {
			case MENU_SOCIAL:
				removeItensChild();
				new SocialView(context).showView(layoutItens, getMarginBottom(), this, this.menuSelected);
				break;
			case MENU_STORES:
				removeItensChild();
				new StoresView(context).showView(layoutItens, getMarginBottom(), this);
				break;
			case MENU_CONTACT:
				removeItensChild();
				new ContactView(context).showView(layoutItens, getMarginBottom(), this);
				break;
		}
	}

	/**
	 * Rebuilds the entries from createModels, so settings changed while the sub-view was open are
	 * reflected, and the mark returns to currentTag.
	 */
	@Override
	public void onBackPressed() {
		removeItensChild();
		insertMenusItens(context.getLayoutInflater(), createModels());
	}
}
