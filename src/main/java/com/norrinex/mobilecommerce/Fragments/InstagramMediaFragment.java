/*
 * Shows the store's Instagram user and tag as two upper-case tab labels above a two-page
 * ViewPager, where page 0 lists the user's media and page 1 the tag's media. Tapping a label moves
 * the pager, and swiping reaches the inner adapter's onPageSelected; both paths end in
 * onChangeView, which highlights the label of the current page. The fragment object is retained
 * across activity recreation, but its views and adapter are rebuilt in each onCreateView.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Locale;

public class InstagramMediaFragment extends Fragment implements View.OnClickListener{

	private View rootView;
	private TextView viewProfile;
	private TextView viewTag;
	private AdapterViewPager adapterViewPager;
	private ViewPager viewPager;
	/**
	 * Read by getCount; getItem treats position 0 as the profile page and every other position as
	 * the tag page.
	 */
	private static int NUMBER_OF_VIEW = 2;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields survive recreation, yet rootView and the labels are replaced on every
		// onCreateView, so nothing may hold old views.
		this.setRetainInstance(true);
	}
	
	/**
	 * Cria a view do fragment.
	 * 
	 * @return View
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.view_instagram_media, container, false);
		
		// Each new rootView is wired, also when the retained fragment is restored with a saved
		// state.
		setupView();
		
		return rootView;
	}

	
	/**
	 * Cria as views de perfil e tag e o ViewPager.
	 * */
	private void setupView() {
		
		viewProfile = (TextView)rootView.findViewById(R.id.view_instagram_media_item_profile);
		viewTag = (TextView)rootView.findViewById(R.id.view_instagram_media_item_tags);
		
		viewProfile.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
		viewTag.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
		
		viewProfile.setOnClickListener(this);
		viewTag.setOnClickListener(this);
		
		// With a user of "shop" the label reads "@SHOP"; the default locale decides the case
		// mapping.
		viewProfile.setText("@"+StoreConfig.getInstagramUser(getActivity()).toUpperCase(Locale.getDefault()));
		viewTag.setText("#"+StoreConfig.getInstagramTag(getActivity()).toUpperCase(Locale.getDefault()));
		
		// The child fragment manager ties the page fragments to this fragment rather than to the
		// activity.
		adapterViewPager = new AdapterViewPager(getChildFragmentManager());
		
		viewPager = (ViewPager)rootView.findViewById(R.id.view_instagram_media_view_pager);
		viewPager.setAdapter(adapterViewPager);
		// The adapter doubles as the page listener, so a swipe calls onChangeView through
		// onPageSelected.
		viewPager.setOnPageChangeListener(adapterViewPager);
		
		// The pager opens on page 0, so the profile label starts highlighted.
		onChangeView(0);
	}
	
	/**
	 * Mudas as views do PageViewer para um novo index.
	 * 
	 * @param int newPosition
	 * 
	 * @return void
	 * */
	private void onChangeView(int newPosition){
		
		// Both labels go light first so at most one stays dark; a position other than 0 or 1
		// leaves both light.
		viewProfile.setTextColor(getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY));
		viewTag.setTextColor(getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY));
		
		switch(newPosition){
		case 0:
			viewProfile.setTextColor(getResources().getColor(R.color.COLOR_FONT_GRAY));
			break;
		case 1:
			viewTag.setTextColor(getResources().getColor(R.color.COLOR_FONT_GRAY));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == viewProfile){
			// When the page actually changes, setCurrentItem also triggers onPageSelected, so
			// onChangeView may run twice with the same colours.
			viewPager.setCurrentItem(0);
			onChangeView(0);
		} else if (v == viewTag){
			viewPager.setCurrentItem(1);
			onChangeView(1);
		}
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	 
	
	
	
	
	private class AdapterViewPager extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

		public AdapterViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			onChangeView(position);
		}

		@Override
		public Fragment getItem(int position) {
			
			/*Se a posição for 0 ira retornar um fragment do usuario,
			 * senao um fragment da tag
			 * */
			if (position == 0){
				// FragmentPagerAdapter calls getItem only when no fragment exists yet for the
				// position, so the user or tag is read from StoreConfig at that moment.
				return new InstagramMediaViewFragment(StoreConfig.getInstagramUser(getActivity()), InstagramMediaViewFragment.TYPE_PROFILE);
			} else {
				return new InstagramMediaViewFragment(StoreConfig.getInstagramTag(getActivity()), InstagramMediaViewFragment.TYPE_TAG);
			}
		}

		@Override
		public int getCount() {
			/*retorna o count das views*/
			return NUMBER_OF_VIEW;
		}
		
	}
}
