/*
 * Builds a screen of category tiles under an auto-sliding banner header, and sends taps to a
 * product grid or to a child category view. onCreateView inflates the layout, and setupView later
 * queues addBanners and then addCategoryItem on the main looper in that order, so the banner
 * header lands in layoutItens before the category rows. The auto-slide is a loop: a delayed
 * bannerAnimation message picks the next banner, timerBanner scrolls to it over 500 ms, and
 * onFinish schedules the next message 3500 ms later. Pause, detach and taps stop that loop; resume
 * and back presses restart it, and back presses also pop the back stack and animate the overlay
 * container away.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Enums.ViewsTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackFragmentPressed;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.mobilecommerce.ViewCustom.ObservableHorizontalScrollView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.Models.VtexCategory;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.CategoryImage;

import java.util.ArrayList;

/**
 * Acts as the listener for four things: horizontal banner scrolling moves the marker dots,
 * vertical list scrolling goes to onScrolledList, tile clicks open categories, and back presses
 * come from the activity.
 */
public class CategoriesMenuFragment extends Fragment implements
        ObservableHorizontalScrollView.HorizontalScrollViewListener,
        View.OnClickListener, onBackPressedListener, onBackFragmentPressed,
        ViewTreeObserver.OnScrollChangedListener {
    private View rootView;
    private LinearLayout layoutItens;
    private FrameLayout container;
    private ScrollView scrollView;
    public static final int PADDING = 0;
    private LinearLayout layoutBanners;
    private HomeActivityEnterprise activity;
    /**
     * Static, so all instances share it; addBanners sets it to the screen width, and it serves as
     * both the banner width and the scroll step between banners.
     */
    private static int pictureSize;
    private onScrolledList onScrolledList;
    private ArrayList<ImageView> listViewMarkerBanners;
    private ObservableHorizontalScrollView horizontalScrollView;
    /**
     * Y position of the last tapped tile that had children, reused when going back so the
     * slide-back animation starts from the same place.
     */
    private int lastItemPosition = 0;
    /**
     * One slide lasts 500 ms with a tick about every 5 ms, and slides are 3500 ms apart.
     */
    private int BANNER_ANIMATION_TIME = 500;
    private int TIME_TO_CALL_TIMER = 5;
    private int BANNER_INTERVAL_ANIMATION_TIME = 3500;

    /**
     * Removes every pending bannerAnimation message and cancels timerBanner, which together end
     * the slide loop until startBannerAnimation runs or a new message is sent.
     */
    private void stopBannerAnimation() {
        try {
            bannerAnimation.removeCallbacksAndMessages(null);
            timerBanner.cancel();
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing until addBanners has set horizontalScrollView and banners are stored, for
     * example when onResume runs before setup.
     */
    private void startBannerAnimation() {
        if (VtexStorage.getVtexBanners(getActivity()) != null && VtexStorage.getVtexBanners(getActivity()).size() > 0 && horizontalScrollView != null)
            timerBanner.start();
    }

    /*THIS COUNTER TIMER CONTROL THE X POSITION AND SLIP SMOUTHLY BETWEEN PAGES*/
    private int positionToGO = 0;
    /**
     * positionCurrent is the scroll X when a slide begins and positionToGO is its target X;
     * handleMessage sets both before starting the timer.
     */
    private int positionCurrent = 0;
    private int bannerPosition = 0;
    private int newPositionHorizontalScrollViewPosition = 0;
    private CountDownTimer timerBanner = new CountDownTimer(BANNER_ANIMATION_TIME, TIME_TO_CALL_TIMER) {
        @Override
        public void onTick(long millisUntilFinished) {
            float percentage = 1.0f;
            // A target of 0 means wrapping back to the first banner, so X shrinks in step with the
            // time left: with positionCurrent 2160 and 250 of 500 ms left, the factor is 0.5 and X
            // is 1080.
            if (positionToGO == 0) {
                percentage = (float) millisUntilFinished / BANNER_ANIMATION_TIME;
                newPositionHorizontalScrollViewPosition = (int) (positionCurrent * (percentage));
            } else {
                // Otherwise the factor is the elapsed fraction: going from 0 to 1080 with 125 ms
                // left gives 0.75 and X of 810.
                percentage = 1.0f - ((float) millisUntilFinished / (float) BANNER_ANIMATION_TIME);
                newPositionHorizontalScrollViewPosition = (int) ((positionToGO - positionCurrent) * (percentage)) + positionCurrent;
            }

            // The scroll is posted to the view's queue, so the runnable reads
            // newPositionHorizontalScrollViewPosition when it runs, not when it is posted.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        horizontalScrollView.smoothScrollTo(newPositionHorizontalScrollViewPosition, 0);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            timerBanner.cancel();
            // The last tick can stop short of the target, so the finish snaps exactly to
            // positionToGO and then schedules the next message, closing the loop.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(positionToGO, 0);
                }
            });
            bannerAnimation.sendEmptyMessageDelayed(0, BANNER_INTERVAL_ANIMATION_TIME);
        }
    };

    /**
     * Runs on the main looper; each message picks the next banner and starts one slide toward it.
     */
    private final Handler bannerAnimation = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The current index comes from visibleChidren, given the scroll X, banner
                    // width, screen width and banner count.
                    int currentPosition = horizontalScrollView.visibleChidren(horizontalScrollView.getScrollX(), pictureSize, getResources().getDisplayMetrics().widthPixels, VtexStorage.getVtexBanners(getActivity()).size());
                    // The next index wraps around: with 3 banners, index 2 becomes 3, which equals
                    // the count and resets to 0, so positionToGO is 0 and onTick takes its
                    // rewinding branch.
                    bannerPosition = currentPosition + 1;
                    if (bannerPosition == VtexStorage.getVtexBanners(getActivity()).size())
                        bannerPosition = 0;

                    positionCurrent = horizontalScrollView.getScrollX();
                    // The target X is the index times the banner width, for example banner 1 on a
                    // 1080 px screen gives 1080.
                    positionToGO = bannerPosition * pictureSize;
                    startBannerAnimation();
                }
            });
        }
    };

    @Override
    public void onPause() {
        // Stopped before the pause so no queued message or tick scrolls the banners while paused.
        stopBannerAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Starts a slide at once with the positionCurrent and positionToGO left from the last
        // message; its onFinish then resumes the normal 3500 ms spacing.
        startBannerAnimation();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        activity = (HomeActivityEnterprise) getActivity();
        // Registers for back presses, which arrive in onBackPressed and doBack.
        activity.setOnBackPressedListener(this);
        rootView = inflater.inflate(R.layout.view_categories, container, false);
        // View setup is delayed 500 ms after the view is returned, so findViewById in setupView
        // works on rootView even though it is not yet laid out. Anything touching views set up
        // there must not run before this fires. A fragment left before then is not set up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    setupView();
                }
            }
        }, 500);
        return rootView;
    }

    public void setOnScrolledList(onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }

    private void setupView() {
        scrollView = (ScrollView) rootView.findViewById(R.id.view_categories_scroll);
        // Listens to vertical scrolling through the tree observer; onDestroyView removes this
        // listener.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // The hosting activity receives the vertical scroll reports; the cast requires it to be a
        // HomeActivityEnterprise.
        setOnScrolledList((HomeActivityEnterprise) getActivity());
        container = (FrameLayout) rootView.findViewById(R.id.view_categories_layout_item_container);
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        layoutItens = (LinearLayout) rootView.findViewById(R.id.view_categories_layout_itens);
        layoutItens.setPadding(layoutItens.getPaddingLeft(), layoutItens.getPaddingTop(),
                layoutItens.getPaddingRight(), layoutItens.getPaddingBottom());
        //ADD BANNEAS
        if (VtexStorage.getVtexBanners(getActivity()) != null && VtexStorage.getVtexBanners(getActivity()).size() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        addBanners(getActivity().getLayoutInflater());
                    }
                }
            });
        }

        // Posted after the banner runnable; the main looper runs posts in order, so the header is
        // added above the rows.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<VtexCategory> categories = VtexStorage.getVtexCategries(getActivity());
                if (categories != null)
                    addCategoryItem(getActivity().getLayoutInflater(), categories);
            }
        });
        // The load screen is removed at once, and the two queued posts fill the list after it.
        HelperAnimations.removeLoadScreen(rootView, R.id.view_categories_layout_item_load);
    }

    private void addBanners(LayoutInflater inflate) {
        View convertView = inflate.inflate(R.layout.view_categories_header, layoutItens, false);
        convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        layoutBanners = (LinearLayout) convertView.findViewById(R.id.view_categories_headers_layout_banners);
        // Banners span the screen width at half that height, for example 1080 by 540.
        pictureSize = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams paramsLayoutBanner = layoutBanners.getLayoutParams();
        paramsLayoutBanner.height = pictureSize / 2;
        layoutBanners.setLayoutParams(paramsLayoutBanner);
        layoutBanners.setBackgroundColor(Color.WHITE);
        layoutBanners.setPadding(PADDING, PADDING, PADDING, PADDING);

        // The banner images are built in a later post on layoutBanners, while the markers and the
        // first slide message are set up right now.
        layoutBanners.post(new Runnable() {
            @Override
            public void run() {
                // A fragment left meanwhile has no activity to build the banners with.
                if (!isAdded()) {
                    return;
                }
                for (int count = 0; count < VtexStorage.getVtexBanners(getActivity()).size(); count++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pictureSize, pictureSize / 2);
                    ImageView imageBanner = new ImageView(getActivity());
                    imageBanner.setLayoutParams(params);
                    imageBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The tag holds the banner's VtexCategory, which the click listener reads
                    // back.
                    imageBanner.setTag(VtexStorage.getVtexBanners(getActivity()).get(count));
                    imageBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VtexCategory category = (VtexCategory) v.getTag();
                            // Auto-slide is paused as onClick pauses it; callProductGrid tracks the
                            // category view.
                            stopBannerAnimation();
                            callProductGrid(v, category);
                        }
                    });
                    ImageLoader loader = new ImageLoader(getActivity());
                    loader.DisplayImage(VtexStorage.getVtexBanners(getActivity()).get(count).getImage(), imageBanner);
                    layoutBanners.addView(imageBanner);
                }
            }
        });

        listViewMarkerBanners = new ArrayList<>();
        LinearLayout layoutMarkes = (LinearLayout) convertView.findViewById(R.id.view_categories_headers_layout_markers);
        layoutMarkes.setPadding(PADDING, PADDING, PADDING, PADDING);
        horizontalScrollView = (ObservableHorizontalScrollView) convertView.findViewById(R.id.view_categories_headers_scroll_view_horizontal);
        horizontalScrollView.setScrollViewListener(this);
        // One marker dot per stored banner, in the same order as the banner images.
        for (int count = 0; count < VtexStorage.getVtexBanners(getActivity()).size(); count++) {
            ImageView image = new ImageView(getActivity());
            LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(paramsLayout);
            image.setPadding(2, 0, 2, 0);
            layoutMarkes.addView(image);
            // The list holds the ImageView returned by convertImage, and the alpha changes act on
            // that view.
            listViewMarkerBanners.add(HelperImages.convertImage(image, Color.WHITE));
        }

        // All markers are dimmed to 0.3 and the first is shown at full opacity, matching scroll X
        // 0.
        for (ImageView view : listViewMarkerBanners) {
            view.setAlpha(0.3f);
        }
        listViewMarkerBanners.get(0).setAlpha(1f);
        layoutItens.addView(convertView);
        // The first automatic slide comes 3500 ms after the header is added.
        bannerAnimation.sendEmptyMessageDelayed(0, BANNER_INTERVAL_ANIMATION_TIME);
    }

    /**
     * Packs tiles left to right into horizontal rows; categories without images are skipped, but
     * each tile's tag keeps its index in the full list so onClick maps back to it.
     */
    private void addCategoryItem(LayoutInflater inflate, ArrayList<VtexCategory> categories) {
        LinearLayout previewLinearLayout = null;
        VtexCategory previewCategory = null;
        for (int position = 0; position < categories.size(); position++) {
            VtexCategory category = categories.get(position);
            if (category.getCategoryImages() == null || category.getCategoryImages().size() == 0) continue;
            // previewCategory is the previous list entry even if that one was skipped; it only
            // decides whether the first tile gets a new row.
            if (position > 0)
                previewCategory = categories.get(position - 1);
            CategoryImage image = category.getCategoryImages().get(0);
            LinearLayout linearLayout;

            if (previewCategory == null) {
                linearLayout = getDefaultLinearLayout();
            } else {
                if (previewLinearLayout != null) {
                    int viewWidth = 0;
                    // Adds up the declared widths of the tiles already in the current row.
                    for (int countChild = 0; countChild < previewLinearLayout.getChildCount(); countChild++) {
                        View lastView = previewLinearLayout.getChildAt(countChild);
                        viewWidth += lastView.getLayoutParams().width;
                    }
                    // A tile joins the row if the total stays within the screen width: on 1080 px,
                    // two 50 percent tiles make 540 + 540 = 1080 and share a row, while a third
                    // would make 1620 and starts a new row.
                    if ((viewWidth + getViewWidthWithPercentage(Integer.parseInt(image.getAspectRadio()))) <= getResources().getDisplayMetrics().widthPixels) {
                        linearLayout = previewLinearLayout;
                    } else {
                        linearLayout = getDefaultLinearLayout();
                    }
                } else {
                    linearLayout = getDefaultLinearLayout();
                }
            }

            View convertView = inflate.inflate(R.layout.view_categories_item, layoutItens, false);
            ViewGroup.LayoutParams paramsLayout = convertView.getLayoutParams();
            // Width comes from the percentage and height keeps the image's width to height ratio:
            // 540 wide with an 800 by 600 image gives a ratio of 1.333 and a height of 405.
            paramsLayout.width = getViewWidthWithPercentage(Integer.parseInt(image.getAspectRadio()));
            float imageAspect = Float.parseFloat(image.getWidth()) / Float.parseFloat(image.getHeight());
            paramsLayout.height = (int) (paramsLayout.width / imageAspect);
            convertView.setLayoutParams(paramsLayout);
            convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The tag is the index in categories; onClick parses it back and indexes the same
            // stored list.
            convertView.setTag(position);
            convertView.setOnClickListener(this);
            ImageView imageCategory = (ImageView) convertView.findViewById(R.id.view_categories_image);
            ImageLoader imageLoader = new ImageLoader(getActivity());
            imageLoader.DisplayImage(image.getLink(), imageCategory);
            if (linearLayout.getChildCount() > 0) {
                View item = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                item.setPadding(PADDING, PADDING, PADDING, PADDING);
                convertView.setPadding(PADDING, PADDING, PADDING, PADDING);
            }
            linearLayout.addView(convertView);
            // A reused row is already a child of layoutItens, so only a new row is added.
            if (linearLayout.getParent() == null || !linearLayout.getParent().equals(layoutItens))
                layoutItens.addView(linearLayout);
            previewLinearLayout = linearLayout;
        }
    }

    /**
     * Turns a percentage into pixels of screen width, for example 33 on 1080 px gives 356.4,
     * truncated to 356.
     */
    private int getViewWidthWithPercentage(int wideradio) {
        return (int) (getResources().getDisplayMetrics().widthPixels * ((float) wideradio / 100));
    }

    private LinearLayout getDefaultLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
        return linearLayout;
    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY) {
        // Highlights the marker at the visible index; an index at or past the marker count changes
        // nothing.
        int index = scrollView.visibleChidren(PosX, pictureSize, getResources().getDisplayMetrics().widthPixels, VtexStorage.getVtexBanners(getActivity()).size());
        if (index < listViewMarkerBanners.size()) {
            for (ImageView view : listViewMarkerBanners) {
                view.setAlpha(0.3f);
            }
            listViewMarkerBanners.get(index).setAlpha(1f);
        }
    }

    /**
     * Stops the slide, then opens the product grid for a category with no children or the child
     * category view otherwise.
     */
    @Override
    public void onClick(View v) {
        stopBannerAnimation();
        // Integer.parseInt throws on a non-numeric tag; the tags set in addCategoryItem are
        // integer positions.
        int position = Integer.parseInt(String.valueOf(v.getTag()));
        Category category = VtexStorage.getVtexCategries(getActivity()).get(position);
        if (category.getChildrens() == null || category.getChildrens().size() == 0) {
            callProductGrid(v, category);
        } else {
            callCategoryView(v, category);
        }
    }

    /**
     * Only the direct children of layoutItens, which are the header and the rows, are changed; the
     * tiles inside the rows are not.
     */
    private void setEnableList(boolean enable) {
        for (int count = 0; count < layoutItens.getChildCount(); count++) {
            View v = layoutItens.getChildAt(count);
            v.setClickable(enable);
        }
    }

    private void setVisible(int visible) {
        layoutItens.setVisibility(visible);
    }

    private void callProductGrid(View v, Category category) {
        // Records a category view event before starting the product grid transition.
        GlobalEventTracker.getInstance().categoryView(getActivity(), category);
        HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), category);
    }

    private void callCategoryView(View v, Category category) {
        // Stores the tapped tile's Y position so the child view opens from it and
        // returnCategryView can slide back to it.
        lastItemPosition = HelperAnimations.getYPositionOfView(getActivity(), v);
        HelperAnimations.callCategoryChildTransitionOnYPosition(lastItemPosition, getActivity(), category);
    }

    @Override
    public void doBack() {
        // A back press with no overlay showing closes the activity.
        activity.finish();
    }

    /**
     * Back from an overlay restarts the slide, registers this fragment for back presses again,
     * re-enables the rows and pops every back stack entry; only the two matched tags then get a
     * closing animation.
     */
    @Override
    public void onBackPressed(ViewsTag tag) {
        startBannerAnimation();
        activity.setOnBackPressedListener(this);
        setEnableList(true);
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (tag) {
            case VIEW_CATEGORY:
                returnCategryView();
                break;
            case VIEW_PRODUCTS_GRID:
                returnProductsGridFragment();
                break;
        }
    }

    /**
     * Shows the list again and slides the container from lastItemPosition, emptying it when the
     * animation ends.
     */
    private void returnCategryView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setVisible(View.VISIBLE);
                HelperAnimations.callTransationFragmentSlideTopToBottom(lastItemPosition, container, getActivity(), new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.removeAllViews();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Shows the list again and slides the container from left to right, emptying it when the
     * animation ends.
     */
    private void returnProductsGridFragment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                setVisible(View.VISIBLE);
                HelperAnimations.callTransitionFragmentSlideLeftToRight(getActivity(), container, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.removeAllViews();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Vertical scroll is reported only while container is empty, meaning no overlay is shown, and
     * always with false as the second argument.
     */
    @Override
    public void onScrollChanged() {
        if (container.getChildCount() == 0 && onScrolledList != null)
            onScrolledList.onScrolled(scrollView.getScrollY(), false);
    }

    @Override
    public void onDestroyView() {
        // The scroll listener is taken off the window's observer; there is none before setupView.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clears the activity reference and stops the slide loop, so no message or tick runs after
        // detach.
        setOnScrolledList(null);
        stopBannerAnimation();
        super.onDetach();
    }

}
