/*
 * Authenticates against the platform API when the activity is created and, once a token arrives,
 * requests one store's information with it. Either the store name or any error message is logged
 * under the tag "APP". The store request can only run inside the authentication success callback,
 * because it needs the access token that callback delivers.
 */
package com.daltero;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.daltero.interfaces.AuthenticationResponseListener;
import com.daltero.interfaces.StoreConfigResponseListener;
import com.daltero.network.APIConnection;
import com.valvoro.plataformmodels.Store;

import org.json.JSONObject;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		authentication();
	}
	
	
	private void authentication(){
		APIConnection.getInstance().getConnectionAuthentication("traycommerce", "YOUR_CLIENT_SECRET", new AuthenticationResponseListener() {
			
			@Override
			public void onAuthenticationSuccess(String accessToken) {
				getStoreInformation(accessToken);
			}
			
			@Override
			public void onAuthenticationError(String errorMenssage) {
				Log.v("APP", errorMenssage);
			}
		});
	}
	
	private void getStoreInformation(String accessToken){
		APIConnection.getInstance().getStoreInformation(accessToken, "1035", new StoreConfigResponseListener() {
			
			@Override
			public void onResponseError(String erroMessage) {
				Log.v("APP", erroMessage);
			}
			
			@Override
			public void onResponseSuccess(JSONObject responseFull, Store store) {
				// The success callback may deliver a null store, so the name is logged only when
				// one exists.
				if(store != null)
					Log.v("APP", store.getName());
				
			}
		});
	}

}
