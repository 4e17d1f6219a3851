/*
 * Runs view animations, toggles the action bar on scroll, and starts or finishes activities with
 * paired enter and exit transitions. Most view-animation methods first call cancelAllAnimation and
 * then store their new Animation or AnimationSet in a shared static field. Starting any tracked
 * animation therefore resets and cancels the one still running, even on another view. Activity
 * transitions pass their arguments in an Intent Bundle and call overridePendingTransition right
 * after startActivity or finish. removeLoadScreen uses its own ViewPropertyAnimator and never
 * touches the shared fields.
 */
package com.norrinex.mobilecommerce.Utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norrinex.mobilecommerce.CategoryChildActivity;
import com.norrinex.mobilecommerce.ProductGridActivity;
import com.norrinex.mobilecommerce.TableSizesActivity;
import com.norrinex.mobilecommerce.VtexOrdinationChoiceActivity;
import com.norrinex.mobilecommerce.VtexProductsActivity;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.Utils.Constants;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Product;

import java.util.ArrayList;

public class HelperAnimations {

	/**
	 * Default length in milliseconds for the slide and action-bar animations; animationSlide and
	 * callTransationFragmentSlideTopToBottom write the same 300 directly.
	 */
	public final static int ANIMATION_DURATION = 300;
	/**
	 * Pixels that y must fall below scrollY before showOrHideActionBar shows a hidden bar again,
	 * so small back-and-forth scrolls do not flip it.
	 */
	private final static int MARGEM_SCROLL_MOVE = 20;
	
	/**
	 * Last single Animation started here; cancelAllAnimation resets and cancels it while it has
	 * not ended.
	 */
	private static Animation mAnimation;
	/**
	 * Last AnimationSet started here, shared across calls the same way as mAnimation.
	 */
	private static AnimationSet mAnimationSet;
	/**
	 * Property animator that cancelAllAnimation cancels whenever it is non-null.
	 */
	private static ViewPropertyAnimator mAnimatior;

	/**
	 * Eleven slide-in animation resources in the listed order, so callers must index them 0 to 10.
	 */
	public final static int[] animationsIn = {
		R.anim.slide_animation_in_y_0,
		R.anim.slide_animation_in_y_10,
		R.anim.slide_animation_in_y_20,
		R.anim.slide_animation_in_y_30,
		R.anim.slide_animation_in_y_40,
		R.anim.slide_animation_in_y_50,
		R.anim.slide_animation_in_y_60,
		R.anim.slide_animation_in_y_70,
		R.anim.slide_animation_in_y_80,
		R.anim.slide_animation_in_y_90,
		R.anim.slide_animation_in_y_100,
	};

	/**
	 * Slide-out counterparts of animationsIn, with the same eleven positions.
	 */
	public final static int[] animationsOut = {
		R.anim.slide_animation_out_y_0,
		R.anim.slide_animation_out_y_10,
		R.anim.slide_animation_out_y_20,
		R.anim.slide_animation_out_y_30,
		R.anim.slide_animation_out_y_40,
		R.anim.slide_animation_out_y_50,
		R.anim.slide_animation_out_y_60,
		R.anim.slide_animation_out_y_70,
		R.anim.slide_animation_out_y_80,
		R.anim.slide_animation_out_y_90,
		R.anim.slide_animation_out_y_100
	};


		//Pega a posicao Y da view
		public static int getYPositionOfView(Activity context, View v){

	        // Reads the theme's actionBarSize, or 0 if it is missing, and recycles the TypedArray.
	        // It returns the view's on-screen top minus twice that height: a top of 400 px with a
	        // 56 px bar gives 288.
	        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
	        float mActionBarHeight = styledAttributes.getDimension(0, 0);
	        styledAttributes.recycle();
			
	        int[] locations = new int[2];
	        v.getLocationOnScreen(locations);
	        final int y = (int)(locations[1]- (2*(mActionBarHeight)));
	        
	        return y;

		}
		
			//Cancel all animation
			private static void cancelAllAnimation(Activity context) {
				// The hasEnded check leaves a finished animation alone; reset before cancel
				// returns a running one to its start state.
				if (mAnimationSet != null && mAnimationSet.hasEnded() == false) {
						mAnimationSet.reset();
						mAnimationSet.cancel();
				}
				
				if (mAnimation != null && mAnimation.hasEnded() == false){
					mAnimation.reset();
					mAnimation.cancel();
				}
				
				if(mAnimatior != null){
					mAnimatior.cancel();
				}
			
			}

		/**
		 * Fades the view with this id to transparent over 500 ms on a hardware layer, then marks
		 * it GONE so it takes no space or touches. Any exception, such as findViewById returning
		 * null, is swallowed and nothing happens.
		 */
		public static void removeLoadScreen(final View rootView, final int viewId) {
			try{
				ViewPropertyAnimator animator = rootView.findViewById(viewId).animate();
				animator.withLayer();
				animator.alpha(0f);
				animator.setDuration(500);
				animator.setListener(new AnimatorListener() {


					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The visibility change is posted, so it runs after the animator's end
						// callback has returned.
						rootView.post(new Runnable() {

							@Override
							public void run() {
								rootView.findViewById(viewId).setVisibility(View.GONE);
							}
						});


					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}
			catch(Exception saveTapException){}
		}


	/**
	 * Same fade as the two-argument overload, but rootView must be a FrameLayout because the faded
	 * view is removed from it rather than hidden. The listener must be non-null and receives only
	 * onAnimationEnd; cancel events are not forwarded, and a missing id throws to the caller.
	 */
	@SuppressLint("NewApi")
		public static void removeLoadScreen(final View rootView, final int viewId, final AnimatorListener listener) {
			ViewPropertyAnimator animator = rootView.findViewById(viewId).animate();
			animator.withLayer();
			animator.alpha(0f);
			animator.setDuration(500);
			animator.setListener(new AnimatorListener() {


				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(final Animator animation) {
					rootView.post(new Runnable() {

						@Override
						public void run() {
							((FrameLayout)rootView).removeView(rootView.findViewById(viewId));
							// Called inside the posted runnable, so the listener already sees the
							// view removed.
							listener.onAnimationEnd(animation);
						}
					});


				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
		}


	/******************************* WITH ANIMATION *****************************************************************/
		
		//SHOW ACTION BAR WITH ANIMATION
		public static void showActionBarWithAnimation(Activity context, View view, float y, AnimationListener listener) {
			
			// Cancel all animation before start	
			cancelAllAnimation(context);
			
			// Slides the view down from y pixels above its place to its place, with fillAfter
			// holding the end. The view is made visible right after starting, so it appears
			// already moving.
			mAnimationSet = new AnimationSet(false);

			TranslateAnimation transAnimation = new TranslateAnimation(0, 0, -y, 0);
			transAnimation.setDuration(ANIMATION_DURATION);

			mAnimationSet.addAnimation(transAnimation);
			
			if (listener!=null) {
				mAnimationSet.setAnimationListener(listener);
			}			
			
			mAnimationSet.setFillAfter(true);
			view.startAnimation(mAnimationSet);
			view.setVisibility(View.VISIBLE);
		}		
		
		//Create animation show
		public static void createShowAnimationToView(Activity context, View view, int duration){

			// Loads fade_in, replaces its duration with the given one, and shows the view as the
			// fade starts.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			//Cancela animacao
			cancelAllAnimation(context);
			
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			mAnimation.setDuration(duration);
			view.startAnimation(mAnimation);
			view.setVisibility(View.VISIBLE);
		}


	
		//Create animation hide
		public static void createHideAnimationToView(Activity context, View view, int duration, AnimationListener listener){
			// The view is set INVISIBLE right after fade_out starts, so the fade still plays and
			// the view stays hidden once it ends; a non-null listener is told when it ends.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			//Cancela animacao
			cancelAllAnimation(context);
			
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			mAnimation.setDuration(duration);
			
			if(listener != null){
				mAnimation.setAnimationListener(listener);
			}
			
			view.startAnimation(mAnimation);
			view.setVisibility(View.INVISIBLE);
		}





	/******************************* SHOW OR HIDE ACTION BAR *****************************************************************/

	//Show or hide ActionBar, returns true when the visibility changed
	public static boolean showOrHideActionBar(ActionBar actionBar, float yPositionOfSearchButton, float scrollY, float y) {
		// Hides the bar when y is at least scrollY and past yPositionOfSearchButton; shows it when
		// y is more than MARGEM_SCROLL_MOVE below scrollY or at most 0. Example with the button at
		// 300 and scrollY 480: y 500 hides a showing bar, and on a hidden bar y 450 shows it (450
		// < 460), while y 470 changes nothing and returns false.
		boolean result = true;

		if ((y >= scrollY) && (y > yPositionOfSearchButton) && actionBar.isShowing()) {

			actionBar.hide();

		} else if (((y < scrollY - HelperAnimations.MARGEM_SCROLL_MOVE) || (y <= 0)) && !actionBar.isShowing()) {

			actionBar.show();

		} else {
			result = false;
		}

		return result;
	}

	
	
	/************************ CALL SLIDE RIGHT TO LEFT ***********************************************************/

	//Call animation slide right to left
	public static void callAnimationViewSlideRightToLeft(Activity context, View container,  AnimationListener listener){

		// Also clears any animation still attached to this container, not just the shared one,
		// before loading pop_right_in at ANIMATION_DURATION.
		cancelAllAnimation(context);
		container.clearAnimation();

		// improve performance during animation
		container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_right_in);
		mAnimation.setDuration(ANIMATION_DURATION);
		
		if(listener != null){
			mAnimation.setAnimationListener(listener);
		}
		
		container.startAnimation(mAnimation);
	}

	//Call animation to slide left to right
	public static void callAnimationViewSlideLeftToRight(Activity context, View container, AnimationListener listener){
		
		// Mirror of the right-to-left call, using push_right_out.
		cancelAllAnimation(context);
		
		container.clearAnimation();
		
		// improve performance during animation
		container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
		mAnimation.setDuration(ANIMATION_DURATION);
		
		if(listener != null){
			mAnimation.setAnimationListener(listener);
		}		
		
		container.startAnimation(mAnimation);
	}

	//Animation to show fragment with slide to left
	public static void callTransitionFragmentSlideRightToLeft(Activity context, View container, AnimationListener l) {

		// improve performance during animation
		container.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		cancelAllAnimation(context);

		// With true, the set's interpolator drives the child. The view starts one full screen
		// width to the right and ends at 0, with fillAfter holding it there.
		mAnimationSet = new AnimationSet(true);

		TranslateAnimation t = new TranslateAnimation(context.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
		t.setDuration(ANIMATION_DURATION);
		mAnimationSet.addAnimation(t);

		mAnimationSet.setFillAfter(true);

		if (l != null) {
			mAnimationSet.setAnimationListener(l);
		}

		container.startAnimation(mAnimationSet);
	}

	
	//Animation to hide fragment with slide to right
	public static void callTransitionFragmentSlideLeftToRight(Activity context, View container, AnimationListener l) {
		// improve performance during animation
		container.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		cancelAllAnimation(context);
		
		// Moves the view from its place to one screen width right, and fillAfter keeps it off
		// screen afterwards.
		mAnimationSet = new AnimationSet(true);

		TranslateAnimation t = new TranslateAnimation(0, context.getResources().getDisplayMetrics().widthPixels, 0, 0);
		t.setDuration(ANIMATION_DURATION);
		mAnimationSet.addAnimation(t);

		mAnimationSet.setFillAfter(true);

		if (l != null) {
			mAnimationSet.setAnimationListener(l);
		}

		container.startAnimation(mAnimationSet);
	}
	

	//Call animation for categoryChild
	public static void callCategoryChildTransitionOnYPosition(int y,  final Activity context, Category category){
		
		// The category goes into the Bundle under Category.class.toString(), and the receiving
		// activity must read it with the same key. The override must follow startActivity to apply
		// to this launch.
		Intent i = new Intent(context, CategoryChildActivity.class);
		Bundle b = new Bundle();
		b.putSerializable(Category.class.toString(), category);
		i.putExtras(b);
		context.startActivity(i);
		context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
	}
	
	
	//Call animation from Activity to Products Grid
	public static void callProductGridTransitionRightToLeft(Activity context, Category category){
	
		// Same Bundle key and transition as the category-child launch, but opens
		// ProductGridActivity.
		Intent i = new Intent(context, ProductGridActivity.class);
		Bundle b = new Bundle();
		b.putSerializable(Category.class.toString(), category);
		i.putExtras(b);	
		context.startActivity(i);
		context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
	}
	
	
	//Call Table Sizes
	public static void callVtexTableSizes(Activity context){
		// Opens the sizes screen with slide_down_to_top entering and fade_out for the current
		// screen.
		Intent i = new Intent(context, TableSizesActivity.class);

		context.startActivity(i);
		context.overridePendingTransition(R.anim.slide_down_to_top, R.anim.fade_out);
	}
	
	
	//Close Table Sizes
	public static void callVtexTableSizesOut(Activity context){				
		
		// finish comes first so the override that follows sets the exit animation of this closing
		// activity.
		context.finish();		
		context.overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_down);
		
		
	}


	//Call Vtex Ordination
		public static void callVtexOrdination(Fragment context, int requestCode){
			// Launching through the Fragment delivers the result to its onActivityResult with
			// requestCode. The fragment must be attached, since getActivity supplies both the
			// Intent context and the transition.
			Intent i = new Intent(context.getActivity(), VtexOrdinationChoiceActivity.class);

			context.startActivityForResult(i,requestCode);
			
			context.getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);

		}
	
	//Call Products Horizontal View 
	public static void callVtexProductsHorizontalView(Activity context, ArrayList<Product> listOfProduct, int index, int maxRequest, int actualRequest, Constants.ProductsOrderRequest order, String search){
	
		// The view is tracked before launching, so index must be inside listOfProduct or this
		// throws before anything opens.
		GlobalEventTracker.getInstance(). productView(context, listOfProduct.get(index));


		Intent intentVtexProductsActivity = new Intent(context, VtexProductsActivity.class);
		Bundle b = new Bundle();
		// The whole list travels under Product.class.toString(), actualRequest is stored as
		// "page", and the search text reuses the Category.class.toString() key.
		b.putSerializable(Product.class.toString(), listOfProduct);
		b.putInt("index", index);
		b.putInt("maxRequest", maxRequest);
		b.putInt("page", actualRequest);
		b.putSerializable("order", order);
		b.putString(Category.class.toString(), search);


		intentVtexProductsActivity.putExtras(b);
		context.startActivity(intentVtexProductsActivity);
		context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
	}
	
	//Transition to exit
	public static void callTransitionOutPosition(Activity context){
		// Closes the activity with fade_in for the screen beneath and push_right_out for the one
		// leaving.
		context.finish();
		context.overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);		
	}
	
	//Animation slide
	public static void animationSlide(int yPosStart,int yPosEnd, View containerAnimation, Activity context, AnimationListener l){

		// improve performance during animation
		containerAnimation.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		// Cancel all animation before start
		cancelAllAnimation(context);			
		
		// With false, the translation and fade keep their own interpolators. Both run 300 ms,
		// moving along Y from yPosStart to yPosEnd while going from transparent to opaque.
		mAnimationSet = new AnimationSet(false);
		
		TranslateAnimation t = new TranslateAnimation(0, 0, yPosStart, yPosEnd);
		t.setDuration(300);
		mAnimationSet.addAnimation(t);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		mAnimationSet.addAnimation(alpha);		
		
		mAnimationSet.setFillAfter(true);

		
		if (l!=null) {			
			mAnimationSet.setAnimationListener(l);
		}

		containerAnimation.startAnimation(mAnimationSet);				
	}
	
	//Transtion fragment from top to bottom
	public static void callTransationFragmentSlideTopToBottom(int heightOfView, View container, Activity context, AnimationListener l) {

		// improve performance during animation
		container.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// Cancel all animation before start
		cancelAllAnimation(context);

		// Moves the view down by heightOfView while fading it out, then sets it INVISIBLE so it
		// stays hidden after the filled end state.
		mAnimationSet = new AnimationSet(false);

		TranslateAnimation t = new TranslateAnimation(0, 0, 0, heightOfView);
		t.setDuration(300);
		mAnimationSet.addAnimation(t);

		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		mAnimationSet.addAnimation(alpha);

		mAnimationSet.setFillAfter(true);
		mAnimationSet.setAnimationListener(l);

		
		container.startAnimation(mAnimationSet);
		container.setVisibility(View.INVISIBLE);
	}
	
	
	
	/**
	 * Fades from opaque to transparent over time milliseconds, and fillAfter keeps it transparent.
	 * Visibility is not changed, so the view still holds its layout space.
	 */
	public static void applyFadeOutToView(Activity context, View fadeOutView, int time, AnimationListener listener) {
		
		// improve performance during animation			
		fadeOutView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		cancelAllAnimation(context);
		
		mAnimation = new AlphaAnimation(1, 0);
		mAnimation.setDuration(time);
		
		if (listener!=null) {
			mAnimation.setAnimationListener(listener);
		}
		
		mAnimation.setFillAfter(true);

		fadeOutView.startAnimation(mAnimation);
		
	}
}
