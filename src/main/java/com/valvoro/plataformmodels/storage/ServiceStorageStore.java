package com.valvoro.plataformmodels.storage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valvoro.plataformmodels.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the default Store in the SharedPreferences named by the storage name, serialized.
 */
public class ServiceStorageStore {

	private static final String DEFAULT_STORE = "DEFAULT_STORE";

	private SharedPreferences preferences;

	private ServiceStorageStore(Activity context, String storageName) {
		// Mode 0 is MODE_PRIVATE.
		this.preferences = context.getSharedPreferences(storageName, 0);
	}

	public static ServiceStorageStore getInstance(Activity context, String storageName) {
		// A new instance on each call; instances with the same name share one preferences file.
		return new ServiceStorageStore(context, storageName);
	}

	/**
	 * Answers whether the store was written.
	 */
	public boolean saveDefaultStore(Store store) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream output = new ObjectOutputStream(bytes);
			output.writeObject(store);
			output.close();
			// commit writes synchronously and answers whether the write happened. A serialization
			// failure returns false before anything is written.
			return preferences.edit().putString(DEFAULT_STORE, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The saved store, or null when none was saved or it can't be read.
	 */
	public Store getDefaultStore() {
		String saved = preferences.getString(DEFAULT_STORE, null);
		if (saved == null) {
			return null;
		}
		try {
			// Decoded with the same Base64 flags used to encode. Data that can't be read, such as
			// data from an incompatible Store class, gives null.
			ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
			return (Store) input.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
