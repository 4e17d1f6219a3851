/*
 * Builds a category list inside a vertical scroll view. Ten rows are inflated on setup, and
 * clicking a row makes it a parent header and replaces the rows after it with ten fresh rows,
 * through timed Handler posts on the main looper. createCategoryMenus must be called first,
 * because it stores the activity and root view that every other method reads. Scroll offsets go to
 * an onScrolledList, and doBack clears the list, cancels pending posts and notifies the back
 * listener.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.ViewsTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackFragmentPressed;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Utils.CategoryClickControl;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Locale;

public class CategoriesView implements onBackPressedListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener{
    private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 600;
    private static final int ANIMATION_TIME_TO_REMOVE_VIEW = 500;
    private Activity context;
    private View rootView;
    private LinearLayout layoutCategoriesChildrens;
    private ScrollView scrollView;
    /**
     * Holds the start of the trailing run of non-parent rows, or the clicked row's index.
     * removeViewsFromLayout removes every child from the end down to this index.
     */
    private int indexToInsert;
    private boolean isToRemove;
    /**
     * Every delayed list change is posted here, so doBack can cancel all of them with one call.
     */
    private Handler animationHandler = new Handler(Looper.getMainLooper());
    private onScrolledList onScrolledList;
    private onBackFragmentPressed onBackFragmentPressed;

    public CategoriesView(onBackFragmentPressed onBackFragmentPressed){
        this.onBackFragmentPressed = onBackFragmentPressed;
    }

    public void createCategoryMenus(Activity context, View rootView, Bitmap imageBackground){
        this.rootView = rootView;
        this.context = context;
        setupView(imageBackground);
    }

    private void setupView(Bitmap imageBackground){
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ImageView categoryParentImage = (ImageView) rootView.findViewById(R.id.view_category_image);
        categoryParentImage.setImageBitmap(imageBackground);
        categoryParentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        scrollView = (ScrollView) rootView.findViewById(R.id.view_category_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // The activity passed to createCategoryMenus must be a HomeActivityEnterprise; otherwise
        // this cast throws ClassCastException.
        setOnScrolledList((HomeActivityEnterprise)context);
         layoutCategoriesChildrens = (LinearLayout)rootView.findViewById(R.id.view_category_layout_itens);

        insertInitialCategoriesChildren();

    }

    private void insertInitialCategoriesChildren(){
        LayoutInflater inflate = context.getLayoutInflater();
        for (int count=0; count<10; count++){
            insertChildren(inflate, count, false);
        }
    }

    private void insertCategoriesChildren(){
        LayoutInflater inflate = context.getLayoutInflater();
        for (int count=0; count<10; count++){
            insertChildren(inflate, count, false);
        }
    }

    private void insertChildren(LayoutInflater inflate, int position, boolean animate){
        // Rows are inflated with the list as layout parent but not attached, so the addView below
        // attaches them with the list's layout params.
        View convertView = inflate.inflate(R.layout.view_category_childrens, layoutCategoriesChildrens, false);
        convertView.setOnClickListener(this);
        // The tag carries the row's position and a parent flag. getFistIndex and
        // removeCategoryChildren cast every child's tag back to CategoryClickControl, so each row
        // needs one.
        convertView.setTag(new CategoryClickControl(false, position));
        TextView textName = (TextView)convertView.findViewById(R.id.view_category_children_text);
        textName.setTypeface(HelperFonts.getAppTypeFace(context));
        textName.setText(context.getResources().getString(com.daltero.R.string.app_name).toUpperCase(Locale.getDefault()));
        layoutCategoriesChildrens.addView(convertView);

        // When animate is set, the row slides up over 600 ms from one screen height below its
        // place.
        if(animate){
            Animation animation = new TranslateAnimation(0, 0,
                    context.getResources().getDisplayMetrics().heightPixels, 0);
            animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
            convertView.startAnimation(animation);
        }
    }

    /**
     * Walks back from the last child while rows are not parents and returns the first index of
     * that trailing run, so tags [parent, parent, child, child] give 2. If the last child is a
     * parent, the loop stops at once and childCount - 1 is returned. An empty list gives -1.
     */
    private int getFistIndex(){
        int position = layoutCategoriesChildrens.getChildCount() -1;

        for (int count=layoutCategoriesChildrens.getChildCount()-1; count>=0; count--){
            View v = layoutCategoriesChildrens.getChildAt(count);
            CategoryClickControl control = (CategoryClickControl)v.getTag();
            if(!control.isParent()){
                position = count;
            }else{
                break;
            }
        }

        return position;
    }

    private void removeCategoryChildren(final View v){
        indexToInsert = getFistIndex();
        isToRemove = true;
        // A row before the trailing run keeps its place, and every row after it is cleared. For
        // [P, P, c, c], a click on the first P removes the second P and both children.
        if(layoutCategoriesChildrens.indexOfChild(v) < indexToInsert){
            indexToInsert = layoutCategoriesChildrens.indexOfChild(v);
            isToRemove = false;
        }else{
            CategoryClickControl control = (CategoryClickControl)v.getTag();
            control.setParent(true);
            v.setTag(control);
        }

        if(isToRemove){
            // Removing the view and adding it back at indexToInsert moves it to the head of the
            // trailing run. The delayed steps keep this click's index, as another click may
            // change indexToInsert meanwhile.
            final int index = indexToInsert;
            layoutCategoriesChildrens.removeView(v);
            animationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutCategoriesChildrens.addView(v, index);
                    animationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indexToInsert = index;
                            removeViewsFromLayout(v);
                        }
                    }, ANIMATION_TIME_TO_REMOVE_VIEW);
                }
            }, ANIMATION_TIME_TO_REMOVE_VIEW);
        }else{
            removeViewsFromLayout(v);
        }
    }

    private void removeViewsFromLayout(View v){
        // Iterating from the end keeps lower indices valid while removing. The clicked view is
        // skipped, so it stays as the last row until ten new rows are appended 500 ms later.
        for (int count=layoutCategoriesChildrens.getChildCount()-1; count>=indexToInsert; count--){
            View view = layoutCategoriesChildrens.getChildAt(count);
            if(!view.equals(v))
                layoutCategoriesChildrens.removeView(view);
        }
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                insertCategoriesChildren();
            }
        }, ANIMATION_TIME_TO_REMOVE_VIEW);
    }

    @Override
    public void doBack() {
        // The list is cleared 300 ms later through a separate Handler, so the
        // removeCallbacksAndMessages call on animationHandler does not cancel the clearing itself.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutCategoriesChildrens.removeAllViews();
                animationHandler.removeCallbacksAndMessages(null);
            }
        }, 300);

        // The scroll listener gets offset 0 once and is then dropped, so later scroll events are
        // no longer forwarded.
        if(onScrolledList != null){
            onScrolledList.onScrolled(0, false);
            onScrolledList = null;
        }

        if(onBackFragmentPressed != null){
            onBackFragmentPressed.onBackPressed(ViewsTag.VIEW_CATEGORY);
        }
    }

    @Override
    public void onClick(View v) {
        removeCategoryChildren(v);
    }

    /**
     * Called by the view tree observer on each scroll; passes on the scroll view's vertical
     * offset.
     */
    @Override
    public void onScrollChanged() {
        if(onScrolledList != null){
            onScrolledList.onScrolled(scrollView.getScrollY(), false);
        }
    }

    public void setOnScrolledList(com.norrinex.mobilecommerce.Interfaces.onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }
}
