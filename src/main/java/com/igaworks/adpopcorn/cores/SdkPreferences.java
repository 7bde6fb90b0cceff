/*
 * Reads and writes boolean flags in the app's private shared preferences. Each call looks the
 * value up by file name and key, so the shared instance caches nothing.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;

/**
 * The SDK's stored flags and values, each in a named preferences file.
 */
public class SdkPreferences {

	private static SdkPreferences instance;

	public static synchronized SdkPreferences getInstance() {
		if (instance == null) {
			instance = new SdkPreferences();
		}
		return instance;
	}

	public boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public void setBoolean(Context context, String file, String key, boolean value) {
		// commit writes to disk before it returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
