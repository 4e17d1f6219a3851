/*
 * Shows one category's products in a scrolling column of cells, loading them page by page from the
 * remote API in a chosen sort order. onCreateView requests page 1 sorted by top sales. Results
 * come back through the ConvertListObjectWithMaxRequest callbacks, which append new products to
 * the shared products list and post their cells onto the main thread. canLoad is cleared when a
 * request starts and set again on success or error, so reaching the bottom does not start another
 * page while one is pending. Choosing a new order clears the column and restarts at page 1, and
 * tapping a cell opens the horizontal product view with the whole list and the paging state.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.ViewCustom.ObservableScrollView;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.Models.VtexOrdination;
import com.lanvabex.vtex.Models.VtexProducts;
import com.lanvabex.vtex.ServiceApiMapper;
import com.lanvabex.vtex.Utils.Constants;
import com.lanvabex.vtex.inteface.ConvertListObjectWithMaxRequest;
import com.valvoro.plataformmodels.Product;

import java.util.ArrayList;
import java.util.Locale;

public class ProductGridFragment extends Fragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener, ConvertListObjectWithMaxRequest {

    private static final String CATEGORY_ID = "CATEGORY_ID";

    /**
     * Cell height as a fraction of the screen width, e.g. a 1080 px wide screen gives cells
     * (int)(1080 * 0.8) = 864 px high.
     */
    public static final float ASPECT_CELL = 0.8f;
    private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 400;
    private static final int REMOVE_ANIMATION_TIME = 1000;
    /**
     * Identifies the ordination screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;

    private String categoryId;
    private LinearLayout gridProductLeft;
    private LinearLayout gridProductRight;
    private ImageLoader imageLoader;
    private ObservableScrollView scrollView;
    private Animation animation;
    private Activity context;
    /**
     * Every product shown so far, in display order; each cell's tag is its index here. Stays null
     * until the first successful response, and is set back to null by cleanProducts.
     */
    private ArrayList<Product> products;
    private Constants.ProductsOrderRequest currentOrder;
    /**
     * Last value reported through onConversionSuccessMaxRequest; it is only passed on to the
     * horizontal product view.
     */
    private int maxRequest;
    private View rootView;
    private ProgressBar progressBarRequest;
    private boolean canLoad;
    /**
     * 1-based number of the page last requested; it is stepped back when a page adds nothing, so
     * the next scroll asks for that page again.
     */
    private int page;

    /**
     * The category id travels in the arguments Bundle, which Android restores when it recreates
     * the fragment.
     */
    public static ProductGridFragment getInstance(String categoryID) {
        ProductGridFragment fragment = new ProductGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID, categoryID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_products_grid, container, false);
        context = getActivity();
        categoryId = getArguments().getString(CATEGORY_ID);
        progressBarRequest = (ProgressBar)rootView.findViewById(R.id.view_products_load_request_progress_bar);
        View choiceOrderView = (View)rootView.findViewById(R.id.view_products_grid_ordination_choice);
        choiceOrderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callChoiceActivity();
            }
        });
        // setOrderTitle reads currentOrder, so the order must be set before the title and before
        // the first request.
        page = 1;
        currentOrder = Constants.ProductsOrderRequest.OrderByTopSaleDESC;
        setOrderTitle();
        getProducts();
        setupView();
        return rootView;
    }

    private void setOrderTitle() {
        TextView titleOrder = (TextView) rootView.findViewById(R.id.view_products_grid_ordination_selected);
        titleOrder.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        titleOrder.setText(Constants.getOrderNamebyOrderType(currentOrder));
    }

    private void getProducts() {
        canLoad = false;
        ServiceApiMapper.getApi(getActivity()).getProductsByCategoryIdWithOrder(  currentOrder, categoryId, this, page, ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST);
    }

    private void callChoiceActivity() {
        HelperAnimations.callVtexOrdination(this, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ordination screen returns its choice as a VtexOrdination extra keyed by the class's
        // toString(); picking the order already in use leaves the list as it is.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                VtexOrdination ordination = (VtexOrdination) data.getSerializableExtra(VtexOrdination.class.toString());
                if (currentOrder != ordination.getOrder()) {
                    currentOrder = ordination.getOrder();
                    cleanProducts();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cleanProducts() {
        // Brings the loading overlay back; the next first success removes it again.
        rootView.findViewById(R.id.view_products_layout_load).setVisibility(View.VISIBLE);
        page = 1;
        // getProducts clears this again at once, so no scroll request can overlap the reload.
        canLoad = true;
        setOrderTitle();
        if (gridProductLeft != null){
            // Removal is posted to each column's queue so it runs on the UI thread before later
            // posted cells are added.
            gridProductLeft.post(new Runnable() {
                @Override
                public void run() {
                    gridProductLeft.removeAllViews();
                }
            });
        }
        if (gridProductRight != null){
            gridProductRight.post(new Runnable() {
                @Override
                public void run() {
                    gridProductRight.removeAllViews();
                }
            });
        }
        // Null, as at the first load, so the next success takes the path that hides the loading
        // screen.
        products = null;
        getProducts();
    }

    private void setupView() {
        imageLoader = new ImageLoader(getActivity());
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.view_products_grid_scroll);
        scrollView.setScrollViewListener(this);
        gridProductLeft = (LinearLayout) rootView.findViewById(R.id.view_products_grid_column_left);
        // Each inserted cell slides up from one screen height below its place to its place in 400
        // ms; the same Animation instance is shared by all cells.
        animation = new TranslateAnimation(0, 0, context.getResources().getDisplayMetrics().heightPixels, 0);
        animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
    }

    private void setProducts(final ArrayList<Product> productsToAdd) {
        // Callbacks may arrive off the UI thread, so all view work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressBarRequest.setVisibility(View.GONE);
                for (int count = 0; count < productsToAdd.size(); count++) {
                    VtexProducts product = (VtexProducts)productsToAdd.get(count);
                    ViewGroup viewRoot = gridProductLeft;
                    View convertView = context.getLayoutInflater().inflate(R.layout.view_item_product_without_cart, viewRoot, false);
                    ViewGroup.LayoutParams paramsLayout = convertView.getLayoutParams();
                    paramsLayout.height = (int) (getResources().getDisplayMetrics().widthPixels * ASPECT_CELL);
                    convertView.setLayoutParams(paramsLayout);
                    // products already contains productsToAdd (addAll runs before this is called),
                    // so the tag is the cell's position in the full list, which onClick passes on
                    // as the start index.
                    convertView.setTag(products.indexOf(productsToAdd.get(count)));
                    convertView.setOnClickListener(ProductGridFragment.this);
                    ImageView imageProduct = (ImageView) convertView.findViewById(R.id.view_item_product_image);
                    // Only the first image is shown; a product with no images keeps the layout's
                    // default image.
                    if (product.getImages().size() > 0) {
                        imageLoader.DisplayImage(product.getImages().get(0), imageProduct);
                    }
                    TextView productName = (TextView) convertView.findViewById(R.id.view_item_product_name);
                    productName.setTypeface(HelperFonts.getAppTypeFace(context), Typeface.BOLD);
                    productName.setText(product.getName().toUpperCase(Locale.getDefault()));
                    TextView priceOld = (TextView) convertView.findViewById(R.id.view_item_product_price_old);
                    priceOld.setTypeface(HelperFonts.getAppTypeFace(context));
                    priceOld.setPaintFlags(priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceOld.setTextColor(getResources().getColor(R.color.COLOR_FONT_GRAY));
                    TextView priceNew = (TextView) convertView.findViewById(R.id.view_item_product_price_new);
                    priceNew.setTypeface(HelperFonts.getAppTypeFace(context));
                    priceNew.setTextColor(getResources().getColor(R.color.COLOR_PRODUCT_PRICE_CARD));
                    // In stock with a special price shows the struck-through old price above the
                    // special price; in stock without one shows just the price; out of stock shows
                    // the unavailable text and hides the old price.
                    if (product.isHasStock()) {
                        if (product.getSpecialPrice() != null) {
                            priceOld.setVisibility(View.VISIBLE);
                            priceOld.setText(getString(R.string.old_price) + " " + getString(R.string.app_currency) + " " + product.getPrice());
                            priceNew.setText(getString(R.string.new_price) + " " + getString(R.string.app_currency) + " " + product.getSpecialPrice());
                        } else {
                            priceNew.setText(getString(R.string.app_currency) + " " + product.getPrice());
                            priceOld.setVisibility(View.GONE);
                        }
                    } else {
                        priceNew.setText(getString(R.string.unavaliable));
                        priceOld.setVisibility(View.GONE);
                    }
                    viewRoot.addView(convertView);
                    convertView.startAnimation(animation);
                }
                scrollView.requestLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag set in setProducts selects the tapped product inside the full list.
        HelperAnimations.callVtexProductsHorizontalView(getActivity(), products, (int)v.getTag(), maxRequest, page, currentOrder, categoryId );
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY) {
    }

    @Override
    public void onScrollBottom(ObservableScrollView scrollView, int PosX, int PosY) {
        // Runs only when no request is pending, e.g. page 2 becomes page 3 and that page is
        // requested.
        if (canLoad) {
            progressBarRequest.setVisibility(View.VISIBLE);
            ++page;
            getProducts();
        }
    }

    @Override
    public void onScrollRefresh(ObservableScrollView scrollView) {
    }

    @Override
    public void onScrollTouchToRefresh(ObservableScrollView scrollView, float percentPull, int margin) {
    }

    @Override
    public void onScrollTouchToRefreshCancel(ObservableScrollView scrollView) {
    }

    @Override
    public void onConnectionError(String error) {
        // Re-allows scroll loading; the handler given to the dialog asks for the same page again
        // when it gets a message.
        canLoad = true;
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });
    }

    @Override
    public void onConversionError(String error) {
        // Same recovery as onConnectionError: loading is re-allowed and the dialog's handler
        // requests the same page again.
        canLoad = true;
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });
    }

    private void shopEmptyProducts() {
        TextView textView = (TextView)rootView.findViewById(R.id.view_products_layout_empty_products);
        textView.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConversionSuccess(ArrayList<?> listProducts) {
        // The first success of a load creates the list and removes the loading overlay after 1000
        // ms, giving the first cells time to animate in.
        if (products == null) {
            products = new ArrayList<Product>();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HelperAnimations.removeLoadScreen(rootView.findViewById(R.id.view_products_layout_container), R.id.view_products_layout_load);
                }
            }, REMOVE_ANIMATION_TIME);
        }
        // The products to add are derived by ConstantsApp.filterProductsOnListProducts from the
        // list already held and this response.
        ArrayList<Product> productsToAdd = ConstantsApp.filterProductsOnListProducts(products, (ArrayList<Product>) listProducts);
        // A page that brings nothing new steps page back, e.g. from 3 to 2, so the next scroll to
        // the bottom requests page 3 again.
        if (listProducts.size() == 0 || productsToAdd.size() == 0) {
            --page;
        }
        products.addAll(productsToAdd);
        if (products.size() == 0) {
            shopEmptyProducts();
        } else {
            try {
                // A fragment no longer attached to an activity has no resources to build cells
                // with, so they are skipped.
                if (this.isAdded()){
                    setProducts(productsToAdd);
                }
            } catch (Exception e) {
            }
        }
        // Set after the list is updated so a further page can load only once this response is in
        // place.
        canLoad = true;
    }

    @Override
    public void onConversionSuccessMaxRequest(int maxRequest) {
        this.maxRequest = maxRequest;
    }
}
