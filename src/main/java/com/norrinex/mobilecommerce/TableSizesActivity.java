/*
 * Shows the size-table images in a ViewPager, one ImageView per TABLES entry, built on demand by
 * an inline PagerAdapter. Each page registers the activity as its click listener, so a tap takes
 * the same path as the back key, which hands closing to HelperAnimations.callVtexTableSizesOut.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

/**
 * The size tables, one page each; a tap or back closes them.
 */
public class TableSizesActivity extends Activity implements View.OnClickListener {

	/**
	 * Array order is page order, and getCount reads the length, so adding a drawable here adds a
	 * page.
	 */
	private static final int[] TABLES = {R.drawable.medidas_feminino, R.drawable.medidas_masculina, R.drawable.medidas_jeans};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_sizes);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TABLES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so comparing identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(TableSizesActivity.this);
				image.setImageResource(TABLES[position]);
				image.setOnClickListener(TableSizesActivity.this);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Dropped pages leave the container and are rebuilt by instantiateItem when swiped
				// back.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so closing depends entirely on the helper.
		HelperAnimations.callVtexTableSizesOut(this);
	}
}
