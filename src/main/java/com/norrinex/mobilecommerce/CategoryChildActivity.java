/*
 * Shows one category's child categories as a vertical list of rows, with an optional header image
 * sized to half the screen width. The category comes serialized in the launching intent, and each
 * row is tagged with a CategoryClickControl that holds its category and a parent flag. Tapping a
 * row opens another child-category screen when that child has children; otherwise it logs a
 * category view and opens the product grid. removeCategoryChildren and removeViewsFromLayout
 * rearrange rows in place through delayed main-looper steps that share indexToInsert and
 * isToRemove: the tapped row is marked as a parent, moved up, the rows after it are dropped, and
 * its children slide in.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Utils.CategoryClickControl;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.Models.VtexCategory;
import com.valvoro.plataformmodels.Category;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This components call all categories and call categories children. 
 */
public class CategoryChildActivity extends Activity implements ViewTreeObserver.OnScrollChangedListener , View.OnClickListener {
	/**
	 * Delay in milliseconds between each step of moving, trimming and re-inserting rows.
	 */
	private static final int ANIMATION_TIME_TO_REMOVE_VIEW = 500;
	/**
	 * Duration in milliseconds of the slide-in given to rows added by insertCategoriesChildren.
	 */
	private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 600;
	
	//Views
	private ScrollView scrollView;
	/**
	 * Every row added here carries a CategoryClickControl tag, since onClick, getFistIndex and
	 * removeCategoryChildren cast each row's tag.
	 */
	private LinearLayout layoutCategoriesChildrens;
	
	//businness
	private HelperActionBars helperActionBars;
	/**
	 * Bound to the main looper so the delayed steps change views on the UI thread.
	 */
	private Handler animationHandler = new Handler(Looper.getMainLooper());
	/**
	 * True when removeCategoryChildren must move the tapped row up before the later rows are
	 * trimmed.
	 */
	private boolean isToRemove;
	/**
	 * Row position where the tapped row is placed and from which removeViewsFromLayout deletes
	 * later rows; set before the delayed steps read it.
	 */
	private int indexToInsert;
	
	//posts
	private VtexCategory category; 
	/**
	 * Set in setupSearchView and passed to HelperActionBars whenever the search bar is toggled.
	 */
	private View actionBarSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first; the
		// overlay lets content draw beneath the action bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		//Getting the result
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// The sender has to store the category under Category.class.toString() as a VtexCategory,
		// or this cast fails.
		category = (VtexCategory) bundle.getSerializable(Category.class.toString());
		
		setContentView(R.layout.view_category);
		// Runs after the category is read because the action-bar title is the uppercased category
		// name.
		setActionBar();
		
		setupView();
	}
	
	private void setActionBar(){
		helperActionBars = new HelperActionBars();
		helperActionBars.configureActionBarWithViewReturn(this , getActionBar() , true, category.getName().toUpperCase(Locale.getDefault()));
	}
	
	@Override
	protected void onResume() {
		// Refreshes the action-bar badge each time the screen comes back to the foreground.
		if(helperActionBars != null) helperActionBars.updateBagge(this);
		super.onResume();
	}
	
	/**
	 * Takes a View, the signature used for click handlers declared in a layout.
	 */
	public void onSearchPressed(View v){
		HelperActionBars.showOrHideSearchBar(this , getActionBar(), actionBarSearchView);
	}
	
	private void setupSearchView(){
		actionBarSearchView = helperActionBars.setActionBarSearch(this);
	}
	
	private void setupView(){
		//Parent Layout 
		View layoutParentRoot = findViewById(R.id.view_category_framelayout_parent_image);
		
		//Get the parent View
		if(category.getImage() != null && category.getImage().length() > 0){
			//set the size of ImageLayout Root - Default resolution is 2:1 - (Width:Heigth)
			ViewGroup.LayoutParams paramsLayout = layoutParentRoot.getLayoutParams();
			// Keeps the header at 2:1; a 1080-pixel-wide screen gives a 540-pixel-high header.
			paramsLayout.height = getResources().getDisplayMetrics().widthPixels / 2;
			layoutParentRoot.setLayoutParams(paramsLayout);
			
			//Getting and Loaging the Parent Image
			ImageView categoryParentImage = (ImageView) findViewById(R.id.view_category_image);
			ImageLoader loader = new ImageLoader(this);
			loader.DisplayImage(category.getImage(), categoryParentImage);
			
			// Tapping the header image acts as the back action.
			categoryParentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();				
				}
			});
		}else{
			LinearLayout layoutRoot = (LinearLayout) findViewById(R.id.view_category_linearlayout_root);
			// Without an image the header container is removed from the root so it leaves no empty
			// space.
			layoutRoot.removeView(layoutParentRoot);
		}
		
		//scrollView
		scrollView = (ScrollView) findViewById(R.id.view_category_scroll);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		scrollView.setPadding(0, 0, 0, 0);
		
		//Layout Content
		layoutCategoriesChildrens = (LinearLayout) findViewById(R.id.view_category_layout_itens);
		insertInitialCategoriesChildren();
		
		// Needs helperActionBars, which setActionBar creates earlier in onCreate.
		setupSearchView();
	}
	
	/**
	 * Initial rows are added without animation.
	 */
	private void insertInitialCategoriesChildren(){
		LayoutInflater inflate = getLayoutInflater();
		for(int count = 0 ; count < category.getChildrens().size() ; count++){
			insertChildren(inflate, count , false , category.getChildrens());
		}
	}
	
	/**
	 * Appends the given category's children after the remaining rows, each one sliding in; the
	 * parameter hides the category field.
	 */
	private void insertCategoriesChildren(Category category){
		LayoutInflater inflate = getLayoutInflater();
		for(int count = 0 ; count < category.getChildrens().size() ; count++){
			insertChildren(inflate, count , true , category.getChildrens());
		}		
	}
	
	private void insertChildren(LayoutInflater inflate, final int position, boolean isRecentAdded , ArrayList<Category> listCategories){
		View convertView = inflate.inflate(R.layout.view_category_childrens, layoutCategoriesChildrens , false);
		final Category category = listCategories.get(position);
		convertView.setOnClickListener(this);
		// New rows start as non-parents; the position is the index in the list passed in, not the
		// row's index in the layout.
		convertView.setTag(new CategoryClickControl(false , position , category));
				
		//ImageView icon
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.view_category_children_image);
		imageIcon.setImageBitmap(HelperImages.getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.arrow_black_right)));
				
		//Text
		TextView liText = (TextView) convertView.findViewById(R.id.view_category_children_text);
		liText.setTypeface(HelperFonts.getAppTypeFace(this));
		liText.setText(category.getName().toUpperCase(Locale.getDefault()));
		layoutCategoriesChildrens.addView(convertView);

		//animation
		if(isRecentAdded){
			// Starts each new row one screen height below its place and slides it up to zero
			// offset.
			Animation animation = new TranslateAnimation(0, 0, (getResources().getDisplayMetrics().heightPixels), 0);
			animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
			convertView.startAnimation(animation);
		}
	}

	
	@Override
	public void onScrollChanged() {
		
	}

	@Override
	public void onClick(View v) {
		CategoryClickControl clickControl = (CategoryClickControl) v.getTag();
		Category category = clickControl.getCategory();
		
	    //Check if have childrens to call 
	    if(category.getChildrens() != null && category.getChildrens().size() > 0) callCategoryView(v, category);
	    else{
	    	GlobalEventTracker.getInstance().categoryView(this, category);
	    	HelperAnimations.callProductGridTransitionRightToLeft(this , category);
	    }		
	}
	
	private void callCategoryView(View v , Category category) {
		// Opens the chosen category's screen through HelperAnimations with a Y position of 0.
		HelperAnimations.callCategoryChildTransitionOnYPosition(0, this , category);
		
	}
	
	//Helpers
	private int getFistIndex(){
		// Scans rows from the last one back and stops at the first parent, returning the lowest
		// index after it. Rows [parent, child, child] give index 2, then 1, then break, so 1; with
		// no parent rows it returns 0, and an empty layout gives -1.
		int index = layoutCategoriesChildrens.getChildCount() - 1;
		for(int count = (layoutCategoriesChildrens.getChildCount() - 1) ; count >= 0 ; count--){
			View v = layoutCategoriesChildrens.getChildAt(count);
			CategoryClickControl clickControl = (CategoryClickControl) v.getTag();
			
			//break if is parent
			if(clickControl.isParent()) break;
			index = count;
					
		}
		
		return index;
	}
	
	public void removeCategoryChildren(View v){
		CategoryClickControl clickControl = (CategoryClickControl) v.getTag();
		final Category currentCategory = clickControl.getCategory();
		indexToInsert = getFistIndex();
		isToRemove = true;

		// With rows [P0, c1, c2, c3], tapping c3 (index 3, first index 1) marks it as a parent and
		// moves it to index 1; tapping P0 (index 0 < 1) keeps it in place with indexToInsert 0, so
		// every other row is removed.
		if(layoutCategoriesChildrens.indexOfChild(v) < indexToInsert){
			indexToInsert = layoutCategoriesChildrens.indexOfChild(v);
			isToRemove = false;
		}else{
			clickControl.setParent(true);
			v.setTag(clickControl);
		}

		//Animation parent to top
		if(isToRemove){
			layoutCategoriesChildrens.removeView(v);
			animationHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-inserts the tapped row at indexToInsert after the first delay, then trims
					// the following rows after a second delay.
					layoutCategoriesChildrens.addView(v, indexToInsert);
					animationHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							removeViewsFromLayout(v , currentCategory);
						}
					}, ANIMATION_TIME_TO_REMOVE_VIEW);
				}
			}, ANIMATION_TIME_TO_REMOVE_VIEW);
		}else{
			removeViewsFromLayout(v , currentCategory);
		}			
	}
	
	private void removeViewsFromLayout(View v , final Category category){
		//Delete the remaine Itens
		for(int count = (layoutCategoriesChildrens.getChildCount() - 1) ; count >= indexToInsert ; count--){
			View view = layoutCategoriesChildrens.getChildAt(count);
			if(!view.equals(v)) layoutCategoriesChildrens.removeView(view);
		}
		// The children are inserted only after another delay, once the trimmed rows are gone.
		animationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				insertCategoriesChildren(category);
			}
		}, ANIMATION_TIME_TO_REMOVE_VIEW);		
	}
	
	
	//ACTION BAR ACTIONS
	
	public void openCart(View v){
		HelperActionBars.actionBarCallCart(this);
	}
	
	
	public void onReturnPressed(View v){
		// The action-bar return button behaves like the back action.
		onBackPressed();		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so leaving the screen is left to
		// HelperAnimations.callTransitionOutPosition.
		HelperAnimations.callTransitionOutPosition(this);
	}
}
