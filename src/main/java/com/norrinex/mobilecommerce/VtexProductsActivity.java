/*
 * Shows a swipeable pager of products passed in through the launching intent, with an overlay of
 * price, installment text, a variation picker, a description panel and an add-to-cart button. Each
 * page selection goes through ProductPagerAdapter.onPageSelected into updateProductsInformation,
 * which rewrites the title and price block and, after a delay, rebuilds the variation list and the
 * thumbnail column for that product. When the user nears the end of the loaded list,
 * requestNewProducts asks the service for the next page, and the callbacks at the end of the class
 * append results, roll back the page counter on failure, and lower maxRequest once an empty page
 * arrives. The panels are toggled by showProductInfo, showProductOption and showOrHideItems, which
 * fade views in and out and keep the arrows hidden at position 0 and at maxRequest - 1. The chosen
 * variation lives in variationSelected and is cleared on each updateProductsInformation call and
 * after a successful cart insert.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Fragments.ProductFragment;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperText;
import com.norrinex.mobilecommerce.ViewCustom.ObservableScrollView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.Models.VtexProducts;
import com.lanvabex.vtex.Models.VtexVariation;
import com.lanvabex.vtex.ServiceApiMapper;
import com.lanvabex.vtex.Utils.Constants;
import com.lanvabex.vtex.inteface.ConvertListObjectWithMaxRequest;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Option;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.Variation;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;
import java.util.Locale;

public class VtexProductsActivity extends FragmentActivity implements ProductFragment.ImageTap, ProductFragment.ImageScroll, ConvertListObjectWithMaxRequest {
    /**
     * Pixel margin used for the thumbnail column's side margins, text padding and spacer heights;
     * it is subtracted twice from layoutProductItemsSize to size thumbnails and option cells.
     */
    private final static int MARGIN_SCROLL_VIEW = 20;
    private final static int ANIMATION_TIME = 300;
    private final static int FONT_SIZE = 24;
    private final static int BORDER_SIZE = 2;
    /**
     * Milliseconds to wait after a container is cleared before its option cells or thumbnails are
     * rebuilt.
     */
    private final static int DELAY_TIME = 400;
    /**
     * onPageSelected starts a request once position > products.size() - 3; with 20 products
     * loaded, that means positions 18 and 19.
     */
    private final static int NUMBER_OF_ITEMS_REMAIN_TO_START_REQUEST = 3;
    private HelperActionBars helperActionBars;
    private ArrayList<Product> products;
    /**
     * Options and thumbnails use separate handlers so updateProductsInformation can drop the
     * delayed builds still queued for the previous product before queuing new ones.
     */
    private Handler insertImageHandler = new Handler(Looper.getMainLooper());
    private Handler insertOptionsHandler = new Handler(Looper.getMainLooper());
    private int indexInitial;
    private ViewPager viewPager;
    /**
     * Set only when the pager starts away from 0, so the onPageSelected that setCurrentItem fires
     * is swallowed and updateProductsInformation is not run twice for the first page.
     */
    private boolean isToInitialComponents;
    private LinearLayout layoutProductItems;
    /**
     * Height of the bottom bar; minus 2 * MARGIN_SCROLL_VIEW it is also the side of each thumbnail
     * and the height of each option cell.
     */
    private int layoutProductItemsSize;
    private View priceContainerView;
    private TextView productInstallment;
    private TextView productPrice;
    private TextView productPriceOld;
    private ObservableScrollView scrollViewThumbs;
    private LinearLayout linearLayoutThumbs;
    private TextView productInfoContainerText;
    private View productInfoContainer;
    private TextView productInfoContainerClose;
    private View leftArrow, rightArrow, downArrow;
    private TextView textTitle;
    private View productOptionContainer;
    private TextView productOptionContainerClose;
    private TextView productOptionContainerTableSizes;
    private TextView productOptionContainerItemsTitle;
    private LinearLayout productOptionContainerItems;
    /**
     * Null means no variation picked; insertProductOnCart refuses to add until this is set by
     * choicedProductOption.
     */
    private Variation variationSelected;
    private View productInfoButton, productOptionButton, productCartButton;
    private TextView productOptionIcon;
    private boolean canLoad;
    private Constants.ProductsOrderRequest order;
    /**
     * Number of the last page requested; requestNewProducts increments it before asking, and the
     * error callbacks decrement it so the same page is asked for again.
     */
    private int page;
    private String categoryId;
    /**
     * Upper bound on the product count: it stops paging once the list reaches it and hides the
     * right arrow at index maxRequest - 1. It comes from the intent, can be replaced by
     * onConversionSuccessMaxRequest, and drops to products.size() when an empty page arrives.
     */
    private int maxRequest;
    /**
     * Index of the product whose details are on screen; updateProductsInformation sets it and
     * insertProductOnCart reads it for tracking.
     */
    private int currentPosition;
    private ProductPagerAdapter productPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this call has to stay above it.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_vtex_products);

        //get args
        products = (ArrayList) getIntent().getExtras().getSerializable(Product.class.toString());
        maxRequest = getIntent().getExtras().getInt("maxRequest");
        indexInitial = getIntent().getExtras().getInt("index");
        page = getIntent().getExtras().getInt("page");
        order = (Constants.ProductsOrderRequest) getIntent().getExtras().getSerializable("order");
        categoryId = getIntent().getExtras().getString(Category.class.toString());
        // Seeded from the intent so the cart tracking has a valid index even before any page
        // change.
        currentPosition = indexInitial;
        // Must run before setupView, because updateProductsInformation writes the title into
        // textTitle, which is created here.
        setActionBar();
        setupView();
    }

    private void setActionBar() {
        helperActionBars = new HelperActionBars();
        // The returned title view is kept so every page change can replace the title with the new
        // product's upper-cased name.
        textTitle = helperActionBars.configureActionBarWithViewReturn(VtexProductsActivity.this, getActionBar(),false, products.get(indexInitial).getName().toUpperCase(Locale.getDefault()));
    }

    private void setupView() {
        // canLoad is false while a page is being asked for, so one request is out at a time.
        // Paging is limited by maxRequest in requestNewProducts.
        canLoad = true;
        // Runs before the adapter is set and before updateProductsInformation, both of which touch
        // the arrows, text views and containers found here.
        setupViewProductInfo();
        productPageAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.activity_labellamafia_products_view_pager);
        viewPager.setAdapter(productPageAdapter);
        viewPager.setOnPageChangeListener(productPageAdapter);
        if (indexInitial != 0)
            isToInitialComponents = true;
        viewPager.setCurrentItem(indexInitial);
        // Called directly because the pager does not report the starting page: index 0 fires no
        // onPageSelected, and for any other index that callback is swallowed by
        // isToInitialComponents, so this runs exactly once per start.
        updateProductsInformation(indexInitial);
    }

    @Override
    protected void onResume() {
        // Refreshes the cart badge each time the activity returns to the front, so changes made on
        // other screens show up here.
        if (helperActionBars != null)
            helperActionBars.updateBagge(VtexProductsActivity.this);
        super.onResume();
    }

    public void openCart(View v) {
        HelperActionBars.actionBarCallCart(VtexProductsActivity.this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewProductInfo() {
        layoutProductItems = (LinearLayout) findViewById(R.id.activity_labellamafia_product_information);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutProductItems.getLayoutParams();
        // The bar height is the screen width split by the bar's child count, but never less than
        // its layout height; at 1080 px wide with 4 children it becomes 270, unless the layout
        // already asks for more, e.g. 300, which is then kept.
        layoutProductItemsSize = getResources().getDisplayMetrics().widthPixels / layoutProductItems.getChildCount();
        layoutProductItemsSize = layoutProductItemsSize < layoutParams.height ? layoutParams.height : layoutProductItemsSize;
        layoutParams.height = layoutProductItemsSize;
        layoutProductItems.setLayoutParams(layoutParams);
        scrollViewThumbs = (ObservableScrollView) findViewById(R.id.activity_labellamafia_products_thumbs_scroll);
        FrameLayout.LayoutParams layoutParamsScrollView = (FrameLayout.LayoutParams) scrollViewThumbs.getLayoutParams();
        layoutParamsScrollView.setMargins(MARGIN_SCROLL_VIEW, 0, MARGIN_SCROLL_VIEW, 0);
        scrollViewThumbs.setLayoutParams(layoutParamsScrollView);
        // Returning true consumes every touch, so the thumbnail column cannot be scrolled by
        // finger; it moves only through scrollThumbImagesToChild when the product's images are
        // swiped.
        scrollViewThumbs.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        linearLayoutThumbs = (LinearLayout) findViewById(R.id.activity_labellamafia_products_thumbs_layout);
        priceContainerView = findViewById(R.id.activity_labellamafia_product_price_container);
        productPrice = (TextView) findViewById(R.id.activity_labellamafia_product_price);
        productPrice.setTypeface(HelperFonts.getAppTypeFace(this));
        productPriceOld = (TextView) findViewById(R.id.activity_labellamafia_product_price_old);
        productPriceOld.setTypeface(HelperFonts.getAppTypeFace(this));
        productPriceOld.setPaintFlags(productPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productInstallment = (TextView) findViewById(R.id.activity_labellamafia_product_installment);
        productInstallment.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionIcon = (TextView) findViewById(R.id.activity_labellamafia_products_option_icon);
        productOptionIcon.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);
        TextView productOption = (TextView) findViewById(R.id.activity_labellamafia_products_option);
        productOption.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);
        TextView productInfoIcon = (TextView) findViewById(R.id.activity_labellamafia_products_info_icon);
        productInfoIcon.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD_ITALIC);
        TextView productInfo = (TextView) findViewById(R.id.activity_labellamafia_products_info);
        productInfo.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);
        TextView productAddCart = (TextView) findViewById(R.id.activity_labellamafia_products_add_cart);
        productAddCart.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);
        productInfoContainer = findViewById(R.id.activity_labellamafia_product_information_container);
        // The panel, its text, its inner linear view, its close label and the info button all
        // toggle the panel with !isShown, so a tap inside the open panel closes it.
        productInfoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerClose = (TextView) findViewById(R.id.activity_labellamafia_product_information_container_close);
        productInfoContainerText = (TextView) findViewById(R.id.activity_labellamafia_product_information_container_text);
        productInfoContainerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        findViewById(R.id.activity_labellamafia_product_information_container_linear_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerClose.setTypeface(HelperFonts.getAppTypeFace(this));
        productInfoContainerClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerText.setTypeface(HelperFonts.getAppTypeFace(this));
        //option
        productOptionContainer = findViewById(R.id.activity_labellamafia_product_option_container);
        // Returning true absorbs touches on the open option panel's empty areas so they do not
        // reach the pager and views beneath it.
        productOptionContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        productOptionContainerClose = (TextView) findViewById(R.id.activity_labellamafia_product_information_option_close);
        productOptionContainerClose.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionContainerClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductOption(!productOptionContainer.isShown());
            }
        });
        productOptionContainerTableSizes = (TextView) findViewById(R.id.activity_labellamafia_product_information_option_table_sizes);
        productOptionContainerTableSizes.setTypeface(HelperFonts.getAppTypeFace(this));
        // The size-table label opens the size table screen through HelperAnimations.
        productOptionContainerTableSizes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callTableSizes();
            }
        });
        productOptionContainerItemsTitle = (TextView) findViewById(R.id.activity_labellamafia_product_option_container_layout_title);
        productOptionContainerItemsTitle.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionContainerItems = (LinearLayout) findViewById(R.id.activity_labellamafia_product_option_container_layout);
        productInfoButton = findViewById(R.id.activity_labellamafia_products_info_view_button);
        productOptionButton = findViewById(R.id.activity_labellamafia_products_option_view_button);
        productCartButton = findViewById(R.id.activity_labellamafia_products_cart_view_button);
        productInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });

        productOptionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductOption(!productOptionContainer.isShown());
            }
        });

        productCartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                insertProductOnCart();
            }
        });
        //arrows
        leftArrow = findViewById(R.id.activity_labellamafia_left_arrow);
        rightArrow = findViewById(R.id.activity_labellamafia_right_arrow);
        downArrow = findViewById(R.id.activity_labellamafia_down_arrow);
    }

    private void callTableSizes() {
        HelperAnimations.callVtexTableSizes(VtexProductsActivity.this);
    }

    private void insertProductOnCart() {

        // Stock is read from the page the pager shows. Tracking uses currentPosition,
        // which updateProductsInformation keeps equal to it.
        if (!((VtexProducts) products.get(viewPager.getCurrentItem())).isHasStock())
            Toast.makeText(this, R.string.unvailable_products_add_cart, Toast.LENGTH_LONG).show();
        else if (variationSelected == null) {
            Toast.makeText(this, R.string.error_products_add_cart, Toast.LENGTH_LONG).show();

        } else {
            // Tracked once the cart has taken the product.
            final Product productAdded = products.get(currentPosition);
            // Builds a one-item cart request: quantity 1 and an Option holding only the chosen
            // variation.
            ArrayList<ProductCart> productCarts = new ArrayList<>();
            ProductCart productCart = new ProductCart();
            Option option = new Option();
            option.addVariations(variationSelected);
            productCart.setOption(option);
            productCart.setQuantity(1);
            productCarts.add(productCart);
            // Connection and conversion errors both show the same dialog and leave
            // variationSelected untouched, so the user can press the cart button again without
            // re-picking.
            ServiceApiMapper.getApi(VtexProductsActivity.this).insertProductsOnCart(productCarts, new ConvertResponseListener() {
                @Override
                public void onConversionSuccess() {
                    // Tracking fires only after the service reports success, using the product
                    // captured before the request.
                    GlobalEventTracker.getInstance().productAddedToCart(VtexProductsActivity.this, productAdded);
                    productInsertSuccess();
                }

                @Override
                public void onConversionError(String errorName) {
                    Dialogs.connectionError(VtexProductsActivity.this, null);
                }

                @Override
                public void onConnectionError(String errorName) {
                    Dialogs.connectionError(VtexProductsActivity.this, null);
                }
            });
        }
    }

    /**
     * Resets the option label and clears the selection so the next add needs a fresh choice, then
     * refreshes the badge to show the new cart count.
     */
    private void productInsertSuccess() {
        Toast.makeText(this, R.string.success_products_add_cart, Toast.LENGTH_LONG).show();
        productOptionIcon.setText(R.string.products_option_icon);
        variationSelected = null;
        helperActionBars.updateBagge(VtexProductsActivity.this);
    }

    private void updateProductsInformation(int position) {
        // Updated first so a cart insert started from this page tracks the matching product.
        currentPosition = position;
        GlobalEventTracker.getInstance().productView(VtexProductsActivity.this, products.get(position));
        // Arrows follow the position: with maxRequest 40, the left arrow is gone at 0 and the
        // right arrow at 39, and both show in between.
        leftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(position == maxRequest - 1 ? View.GONE : View.VISIBLE);
        downArrow.setVisibility(View.VISIBLE);
        // Drops delayed option and thumbnail builds still queued for a previous page, so fast
        // swiping does not append cells from an earlier product.
        insertImageHandler.removeCallbacksAndMessages(null);
        insertOptionsHandler.removeCallbacksAndMessages(null);
        productOptionIcon.setText(R.string.products_option_icon);
        variationSelected = null;
        // This local shadows the list field; it is final so the delayed runnables below build from
        // this page's product.
        final VtexProducts products = (VtexProducts) this.products.get(position);
        textTitle.setText(products.getName().toUpperCase(Locale.getDefault()));

        // A null description falls back to a fixed placeholder string.
        if (products.getDescription() != null) {
            productInfoContainerText.setText(products.getDescription());
        } else productInfoContainerText.setText(R.string.product_without_description);

        // In stock with a special price, the struck-through old price shows the regular price and
        // the main line shows the special one; without one, a single price shows and the old-price
        // view stays INVISIBLE, keeping its space. Out of stock hides installment and old price
        // and shows the unavailable text.
        if (products.isHasStock()) {
            productInstallment.setVisibility(View.VISIBLE);
            if (products.getSpecialPrice() != null) {
                productPriceOld.setVisibility(View.VISIBLE);
                productPriceOld.setText(getString(R.string.old_price) + " " + getString(R.string.app_currency) + " " + products.getPrice());
                productPrice.setText(getString(R.string.new_price) + " " + getString(R.string.app_currency) + " " + products.getSpecialPrice());
            } else {
                productPrice.setText(getString(R.string.app_currency) + " " + products.getPrice());
                productPriceOld.setVisibility(View.INVISIBLE);
            }
            updateProductPrice(products.getPrice(), products.getSpecialPrice());
        } else {
            productInstallment.setVisibility(View.INVISIBLE);
            productPrice.setText(getString(R.string.unavaliable));
            productPriceOld.setVisibility(View.INVISIBLE);
        }

        // Clearing is posted to the view's queue and the rebuild waits DELAY_TIME more, so the old
        // cells vanish first and the new ones appear 400 ms later.
        productOptionContainerItems.post(new Runnable() {

            @Override
            public void run() {
                productOptionContainerItems.removeAllViews();
                insertOptionsHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A product with no option or no variations leaves the list empty.
                        if (products.getOption() == null || products.getOption().getVariations() == null)
                            return;
                        for (Variation variation : products.getOption().getVariations()) {
                            VtexVariation labellaMafiaVariations = (VtexVariation) variation;
                            // Only variations with a non-zero available quantity get a cell; each
                            // is a FrameLayout of height layoutProductItemsSize - 40 (230 for a
                            // 270 px bar) framed by four white 2 px lines.
                            if (labellaMafiaVariations.getAvaliableQuantity() != 0) {
                                FrameLayout frameLayout = new FrameLayout(VtexProductsActivity.this);
                                FrameLayout.LayoutParams layoutParamsParent = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2);
                                frameLayout.setLayoutParams(layoutParamsParent);
                                // The Variation is stored as the cell's tag so the shared click
                                // handler can read back which one was tapped.
                                frameLayout.setTag(variation);
                                frameLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        choicedProductOption((Variation) v.getTag());
                                    }
                                });

                                ImageView imageViewBorder = new ImageView(VtexProductsActivity.this);
                                imageViewBorder.setBackgroundColor(Color.WHITE);
                                FrameLayout.LayoutParams layoutParamsBorders = new FrameLayout.LayoutParams(BORDER_SIZE, LayoutParams.MATCH_PARENT);
                                layoutParamsBorders.gravity = Gravity.START;
                                imageViewBorder.setLayoutParams(layoutParamsBorders);
                                frameLayout.addView(imageViewBorder);

                                imageViewBorder = new ImageView(VtexProductsActivity.this);
                                imageViewBorder.setBackgroundColor(Color.WHITE);
                                layoutParamsBorders = new FrameLayout.LayoutParams(BORDER_SIZE, LayoutParams.MATCH_PARENT);
                                layoutParamsBorders.gravity = Gravity.END;
                                imageViewBorder.setLayoutParams(layoutParamsBorders);
                                frameLayout.addView(imageViewBorder);

                                imageViewBorder = new ImageView(VtexProductsActivity.this);
                                imageViewBorder.setBackgroundColor(Color.WHITE);
                                layoutParamsBorders = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, BORDER_SIZE);
                                layoutParamsBorders.gravity = Gravity.TOP;
                                imageViewBorder.setLayoutParams(layoutParamsBorders);
                                frameLayout.addView(imageViewBorder);

                                imageViewBorder = new ImageView(VtexProductsActivity.this);
                                imageViewBorder.setBackgroundColor(Color.WHITE);
                                layoutParamsBorders = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, BORDER_SIZE);
                                layoutParamsBorders.gravity = Gravity.BOTTOM;
                                imageViewBorder.setLayoutParams(layoutParamsBorders);
                                frameLayout.addView(imageViewBorder);

                                // The label fills the cell, centered, white on transparent, so the
                                // white border lines stay visible around it.
                                TextView textView = new TextView(VtexProductsActivity.this);
                                textView.setText(variation.getValue());
                                textView.setTypeface(HelperFonts.getAppCustomTypeFace(VtexProductsActivity.this));
                                textView.setBackgroundColor(Color.TRANSPARENT);
                                textView.setTextColor(Color.WHITE);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(FONT_SIZE);
                                FrameLayout.LayoutParams layoutParamsBorders2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                layoutParamsBorders2.gravity = Gravity.CENTER;
                                textView.setLayoutParams(layoutParamsBorders2);
                                textView.setPadding(MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW);
                                frameLayout.addView(textView);
                                productOptionContainerItems.addView(frameLayout);
                                // A 20 px empty LinearLayout follows each cell as spacing.
                                LinearLayout marginLayout = new LinearLayout(VtexProductsActivity.this);
                                LinearLayout.LayoutParams layoutParamsMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MARGIN_SCROLL_VIEW);
                                marginLayout.setLayoutParams(layoutParamsMargin);
                                productOptionContainerItems.addView(marginLayout);
                            }
                        }
                    }
                }, DELAY_TIME);
            }
        });

        // The thumbnail column gets a 20 px header spacer, one square per image URL, and a 20 px
        // footer spacer; with a 270 px bar each square is 230 x 230.
        linearLayoutThumbs.post(new Runnable() {

            @Override
            public void run() {
                linearLayoutThumbs.removeAllViews();
                insertImageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ImageView imageViewHeader = new ImageView(VtexProductsActivity.this);
                        LinearLayout.LayoutParams imageLayoutParamsHeader = new LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2, MARGIN_SCROLL_VIEW);
                        imageViewHeader.setLayoutParams(imageLayoutParamsHeader);
                        linearLayoutThumbs.addView(imageViewHeader);
                        for (String image : products.getImages()) {
                            ImageView imageView = new ImageView(VtexProductsActivity.this);
                            LinearLayout.LayoutParams imageLayoutParams = new LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2, layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2);
                            imageLayoutParams.gravity = Gravity.CENTER;
                            imageView.setLayoutParams(imageLayoutParams);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // A new ImageLoader is made per image and fills the ImageView when the
                            // download completes.
                            new ImageLoader(VtexProductsActivity.this).DisplayImage(image, imageView);
                            linearLayoutThumbs.addView(imageView);
                        }
                        ImageView imageViewFooter = new ImageView(VtexProductsActivity.this);
                        LinearLayout.LayoutParams imageLayoutParamsFooter = new LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2, MARGIN_SCROLL_VIEW);
                        imageViewFooter.setLayoutParams(imageLayoutParamsFooter);
                        linearLayoutThumbs.addView(imageViewFooter);
                    }
                }, DELAY_TIME);
            }
        });
    }

    /**
     * The installment text is built from the special price when present, otherwise the regular
     * one; with price 100 and special 80 it is computed from 80.
     */
    private void updateProductPrice(final String price, String specialPrice) {
        String productPrice = price;
        if (specialPrice != null)
            productPrice = specialPrice;


        productInstallment.setText(HelperText.createInstallmentSpannebleStringProductView(this, productPrice));
    }

    /**
     * Called from an option cell, which is only reachable while the panel is open, so the toggle
     * here closes the panel after storing the choice and showing its value on the option icon.
     */
    private void choicedProductOption(Variation variation) {
        variationSelected = variation;
        productOptionIcon.setText(variation.getValue());
        showProductOption(!productOptionContainer.isShown());
    }

    /**
     * Back first closes the info panel, then the option panel, and only when neither is open
     * leaves the screen through HelperAnimations.
     */
    @Override
    public void onBackPressed() {
        if (productInfoContainer.isShown()) {
            showProductInfo(!productInfoContainer.isShown());
        } else if (productOptionContainer.isShown()) {
            showProductOption(!productOptionContainer.isShown());
        } else {
            HelperAnimations.callTransitionOutPosition(VtexProductsActivity.this);
        }

    }

    /**
     * Skips when the list already holds maxRequest products or a page is pending. The page counter
     * moves forward before the call, and results come back through this activity's
     * ConvertListObjectWithMaxRequest callbacks in pages of
     * ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST.
     */
    private void requestNewProducts() {
        if (products.size() == maxRequest || !canLoad) return;
        canLoad = false;
        page++;
        ServiceApiMapper.getApi(VtexProductsActivity.this).getProductsByCategoryIdWithOrder(order,categoryId, VtexProductsActivity.this, page, ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST);

    }

    /**
     * A tap on the product image toggles the whole overlay: bar, action bar, price and arrows.
     */
    @Override
    public void onImageTap() {
        showOrHideItems(!layoutProductItems.isShown());
    }

    /**
     * The work is posted to the main looper, so it runs on the UI thread after the current event.
     * One fade drives the info panel, and the opposite fade is applied to the price block, arrows,
     * down arrow and option panel.
     */
    private void showProductInfo(final boolean show) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                Animation animationInverse = AnimationUtils.loadAnimation(VtexProductsActivity.this, !show ? R.anim.fade_in : R.anim.fade_out);
                animationInverse.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On hide, the panel is set GONE only after its fade-out ends, so the fade
                        // stays visible.
                        if (!show)
                            productInfoContainer.setVisibility(View.GONE);
                    }
                });
                animationInverse.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On show, the other views are set GONE only once their fade-out finishes.
                        if (show) {
                            if (priceContainerView.isShown())
                                priceContainerView.setVisibility(View.GONE);
                            if (leftArrow.isShown())
                                leftArrow.setVisibility(View.GONE);
                            if (rightArrow.isShown())
                                rightArrow.setVisibility(View.GONE);
                            if (downArrow.isShown())
                                downArrow.setVisibility(View.GONE);
                            if (productOptionContainer.isShown())
                                productOptionContainer.setVisibility(View.GONE);
                        }
                    }
                });
                productInfoContainer.startAnimation(animation);
                if (priceContainerView.isShown() && show)
                    priceContainerView.startAnimation(animationInverse);
                if (downArrow.isShown() && show)
                    downArrow.startAnimation(animationInverse);
                // The arrows are animated according to the position, not their current visibility,
                // matching the rule used in updateProductsInformation.
                if (viewPager.getCurrentItem() != 0)
                    leftArrow.startAnimation(animationInverse);
                if (viewPager.getCurrentItem() != maxRequest - 1)
                    rightArrow.startAnimation(animationInverse);
                if (productOptionContainer.isShown() && show)
                    productOptionContainer.startAnimation(animationInverse);
                // On show, the panel becomes visible at once so the fade-in can be seen. On hide,
                // price, down arrow and the arrows the position allows are restored right away
                // while the panel fades out.
                if (show)
                    productInfoContainer.setVisibility(View.VISIBLE);
                else {
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() != 0)
                        leftArrow.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() != maxRequest - 1)
                        rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Mirror of showProductInfo with the roles swapped: the option panel fades with the main
     * animation, and opening it also fades out and hides the info panel.
     */
    private void showProductOption(final boolean show) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                Animation animationInverse = AnimationUtils.loadAnimation(VtexProductsActivity.this, !show ? R.anim.fade_in : R.anim.fade_out);
                animationInverse.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!show)
                            productOptionContainer.setVisibility(View.GONE);
                    }
                });
                animationInverse.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (show) {
                            if (priceContainerView.isShown())
                                priceContainerView.setVisibility(View.GONE);
                            if (downArrow.isShown())
                                downArrow.setVisibility(View.GONE);
                            if (productInfoContainer.isShown())
                                productInfoContainer.setVisibility(View.GONE);
                            if (leftArrow.isShown())
                                leftArrow.setVisibility(View.GONE);
                            if (rightArrow.isShown())
                                rightArrow.setVisibility(View.GONE);
                        }
                    }
                });
                productOptionContainer.startAnimation(animation);
                if (priceContainerView.isShown() && show)
                    priceContainerView.startAnimation(animationInverse);
                if (downArrow.isShown() && show)
                    downArrow.startAnimation(animationInverse);
                if (productInfoContainer.isShown() && show)
                    productInfoContainer.startAnimation(animationInverse);
                if (viewPager.getCurrentItem() != 0)
                    leftArrow.startAnimation(animationInverse);
                if (viewPager.getCurrentItem() != maxRequest - 1)
                    rightArrow.startAnimation(animationInverse);
                if (show)
                    productOptionContainer.setVisibility(View.VISIBLE);
                else {
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() != 0)
                        leftArrow.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() != maxRequest - 1)
                        rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * One fade is shared by the bar, the action bar's custom view, the price block, the down arrow
     * and the arrows the position allows. Hiding sets them GONE when the fade ends, and showing
     * makes them visible at once.
     */
    private void showOrHideItems(final boolean show) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!show) {
                            layoutProductItems.setVisibility(View.GONE);
                            // The custom action bar view is hidden too, so the product image can
                            // be seen unobstructed.
                            HelperActionBars.getCustomActionBarView(getActionBar()).setVisibility(View.GONE);
                            priceContainerView.setVisibility(View.GONE);
                            downArrow.setVisibility(View.GONE);
                            if (leftArrow.isShown())
                                leftArrow.setVisibility(View.GONE);
                            if (rightArrow.isShown())
                                rightArrow.setVisibility(View.GONE);
                        }
                    }
                });
                layoutProductItems.startAnimation(animation);
                HelperActionBars.getCustomActionBarView(getActionBar()).startAnimation(animation);
                priceContainerView.startAnimation(animation);
                downArrow.startAnimation(animation);
                if (viewPager.getCurrentItem() != 0)
                    leftArrow.startAnimation(animation);
                if (viewPager.getCurrentItem() != maxRequest - 1)
                    rightArrow.startAnimation(animation);
                if (show) {
                    layoutProductItems.setVisibility(View.VISIBLE);
                    HelperActionBars.getCustomActionBarView(getActionBar()).setVisibility(View.VISIBLE);
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    // On show, the arrows are set from the position again, so at position 0 the
                    // left arrow stays GONE.
                    leftArrow.setVisibility(viewPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                    rightArrow.setVisibility(viewPager.getCurrentItem() == maxRequest - 1 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gives a view click the same layered close-or-leave behaviour as the hardware back key.
     */
    public void onReturnPressed(View v) {
        onBackPressed();
    }

    /**
     * The state adapter lets pages far from the current one be destroyed with their state saved.
     * Its count follows products.size(), so notifyDataSetChanged after an append adds pages, and
     * it also acts as the pager's page listener.
     */
    private class ProductPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each fragment gets this activity as both its image-tap and image-scroll listener.
            return ProductFragment.setInstance((VtexProducts) products.get(i), VtexProductsActivity.this, VtexProductsActivity.this);
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The first callback after the initial setCurrentItem only clears the flag. Later ones
         * first bring back a hidden overlay, then refresh the details for the new position.
         */
        @Override
        public void onPageSelected(int position) {
            if (isToInitialComponents) {
                isToInitialComponents = false;
            } else {
                if (!layoutProductItems.isShown())
                    showOrHideItems(!layoutProductItems.isShown());
                updateProductsInformation(position);
            }
            // Checked even on the swallowed initial callback, so opening at index 19 of 20 loaded
            // products starts the next page at once.
            if (position > products.size() - NUMBER_OF_ITEMS_REMAIN_TO_START_REQUEST)
                requestNewProducts();
        }

    }

    @Override
    public void onImageScroll(int current) {
        scrollThumbImagesToChild(current);
    }

    /**
     * Scrolls so image number current is at the top; with 230 px squares, current 2 gives y = 460,
     * leaving the 20 px header spacer's worth of margin above the image at 480.
     */
    private void scrollThumbImagesToChild(int current) {
        scrollViewThumbs.smoothScrollTo(0, (layoutProductItemsSize - MARGIN_SCROLL_VIEW * 2) * current);
    }

    /**
     * A failed page is asked for again when the pager next comes near the end of the list.
     */
    @Override
    public void onConnectionError(String errorName) {
        // Undoes the increment made in requestNewProducts and reopens loading.
        page--;
        canLoad = true;
    }

    @Override
    public void onConversionError(String errorName) {
        // Same rollback as a connection error: the next near-end swipe asks for the same page
        // again.
        page--;
        canLoad = true;
    }

    @Override
    public void onConversionSuccess(ArrayList<?> results) {
        // An empty page means the end: maxRequest shrinks to the loaded count, so
        // requestNewProducts stops and the right arrow hides on the last product.
        if (results.size() == 0)
            maxRequest = products.size();
        // Only what ConstantsApp.filterProductsOnListProducts returns against the current list is
        // appended.
        products.addAll(ConstantsApp.filterProductsOnListProducts(products, (ArrayList<Product>) results));
        // Tells the pager the count has grown so the new pages become reachable.
        productPageAdapter.notifyDataSetChanged();
        canLoad = true;
    }

    @Override
    public void onConversionSuccessMaxRequest(int maxRequest) {
        // The service's total replaces the intent's value as the paging limit and the last index
        // used for arrow hiding.
        this.maxRequest = maxRequest;
    }

}
