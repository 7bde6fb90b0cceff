package com.igaworks.adpopcorn.cores;

import android.content.Context;

/**
 * What the SDK knows of this device and app: the server's test flag and the app's cash-reward
 * flag.
 */
public class DeviceState {

	/** Set from the IsTest field of the server's replies. */
	public static boolean isTest = false;

	private Context context;

	private DeviceState(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new object on every call rather than a shared one; it holds nothing but the
	 * context.
	 */
	public static DeviceState getInstance(Context context) {
		return new DeviceState(context);
	}

	/** True when the app said it gives cash rewards (setCashRewardAppFlag). */
	public boolean useAlternativeIntroduction() {
		// Reads the "adpopcorn_sdk_flag" preferences file, and gives false until the flag has been
		// stored.
		return SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "cash_reward_app_flag", false);
	}
}
