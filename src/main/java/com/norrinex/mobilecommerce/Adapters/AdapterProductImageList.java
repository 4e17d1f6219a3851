/*
 * Feeds a list view from a list of image URLs. Each row inflates the product image layout once and
 * is then reused, and the shared ImageLoader fills the row's image view from the URL at that
 * position.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

/**
 * Rows of a product's images, one image each.
 */
public class AdapterProductImageList extends BaseAdapter {

    private Activity context;
    private ArrayList<String> images;
    private ImageLoader imageLoader;

    public AdapterProductImageList(Activity context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        // One loader is built from the activity for each adapter and serves every row.
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation. The image is still set on every call, so a reused row
        // shows the URL for its new position.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.product_view_image, parent, false);
        }
        imageLoader.DisplayImage(images.get(position), (ImageView) convertView.findViewById(R.id.product_view_image));
        return convertView;
    }
}
