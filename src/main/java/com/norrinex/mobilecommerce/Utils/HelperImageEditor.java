/*
 * Sets a bitmap on an ImageView from an AsyncTask. The background step only posts setImageBitmap
 * to the main looper, since views must be changed on the UI thread, and nothing happens until
 * execute is called.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class HelperImageEditor extends AsyncTask<Void, Void, Void>{
	private Activity context;
	private Bitmap bitmap;
	private ImageView imageView;

	public HelperImageEditor(Activity context, ImageView imageView, Bitmap bitmap){
		this.context = context;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	protected Void doInBackground(Void... params) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
			}
		});
		
		return null;
	}
}
