/*
 * Chains two asynchronous requests through the platform API. Store information comes first, and
 * the categories are requested only for an active store. When the second request succeeds, the
 * home activity opens and this one finishes, so Back does not return here. Every failure of either
 * step goes to tryAgain with a flag naming the step, so a retry restarts only the step that
 * failed.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvabex.vtex.ServiceApiMapper;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.interfaces.ConvertListObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;

import java.util.ArrayList;

/**
 * The start: loads the store, then its categories, then opens the home screen. A store that is
 * not active stops here with a dialog; a failed step is tried again after the connection error.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		loadStore();
	}

	private void loadStore() {
		ServiceApiMapper.getApi(this).getStoreInformation(new ConvertObjectListener() {
			@Override
			public void onConversionSuccess(Object object) {
				Store store = (Store) object;
				// An inactive store shows the unavailable dialog, and no further request is made.
				if (store.isActive()) {
					loadCategories();
				} else {
					Dialogs.unvailableStore(LauncherActivity.this, store.getName());
				}
			}

			@Override
			public void onConversionError(String error) {
				// Conversion errors and connection errors are handled the same way.
				tryAgain(true);
			}

			@Override
			public void onConnectionError(String error) {
				tryAgain(true);
			}
		});
	}

	private void loadCategories() {
		ServiceApiMapper.getApi(this).getCategories(new ConvertListObjectListener() {
			@Override
			public void onConversionSuccess(ArrayList<?> objects) {
				startActivity(new Intent(LauncherActivity.this, HomeActivityEnterprise.class));
				finish();
			}

			@Override
			public void onConversionError(String error) {
				tryAgain(false);
			}

			@Override
			public void onConnectionError(String error) {
				tryAgain(false);
			}
		});
	}

	private void tryAgain(final boolean store) {
		// The handler is given to the connection error dialog. Any message it receives reruns the
		// failed step on the main thread; store=false, for example, reloads only the categories.
		Dialogs.connectionError(this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (store) {
					loadStore();
				} else {
					loadCategories();
				}
			}
		});
	}
}
