package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.cores.session.ApiClient;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's further calls: rewards the app gives itself, the earnable total, and the SDK flags.
 */
public class IgawAdpopcornExtension {

	private static boolean fromPluginAPI;
	private static IAPClientRewardCallbackListener clientRewardListener;
	private static int exceptionPermissionList;

	/** Marks the caller as a plug-in bridge rather than the app's own code. */
	public static void setFromPluginAPI(Context context, boolean fromPlugin) {
		fromPluginAPI = fromPlugin;
	}

	public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener listener) {
		clientRewardListener = listener;
	}

	/** Asks the server for the user's pending reward items, for onGetRewardInfo. */
	public static void getClientPendingRewardItems(Context context) {
		ApiClient.post(context, "rewards/pending", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				JSONArray list = reply.optJSONArray("Items");
				// A missing Items list gives an empty array rather than null.
				APClientRewardItem[] items = new APClientRewardItem[list == null ? 0 : list.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = new APClientRewardItem(list.optJSONObject(i));
				}
				// Without a listener the reply is dropped.
				if (clientRewardListener != null) {
					// A reply with Result false still passes along any items it held.
					clientRewardListener.onGetRewardInfo(reply.optBoolean("Result"), IgawAdpopcorn.getUserId(), items);
				}
			}
		});
	}

	/** Tells the server that the app gave the reward item, for onDidGiveRewardItemResult. */
	public static void didGiveRewardItemWithRewardKey(Context context, String cv, String rewardKey) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("cv", cv);
			fields.put("reward_key", rewardKey);
		} catch (Exception e) {
		}
		ApiClient.post(context, "rewards/give", fields, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				if (clientRewardListener != null) {
					// optInt gives 0 when ResultCode is missing.
					clientRewardListener.onDidGiveRewardItemResult(reply.optBoolean("Result"), IgawAdpopcorn.getUserId(), reply.optInt("ResultCode"), reply.optString("ResultMsg"));
				}
			}
		});
	}

	/** How many campaigns the user has not joined yet, and the reward they add up to. */
	public static void getEarnableTotalRewardInfo(Context context, final IAPRewardInfoCallbackListener listener) {
		ApiClient.post(context, "rewards/total", null, new ApiClient.Callback() {
			@Override
			public void onReply(JSONObject reply) {
				listener.OnEarnableTotalRewardInfo(reply.optBoolean("Result"), reply.optInt("TotalCount"), reply.optString("TotalReward"));
			}
		});
	}

	/** Lets every SDK dialog show over the lock screen. */
	public static void useFlagShowWhenLocked(Context context, boolean use) {
		// The key is stored exactly as written, capital W included; reading it under another
		// spelling finds nothing.
		SdkPreferences.getInstance().setBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", use);
	}

	/** Says that the app gives cash rewards, which changes the privacy introduction. */
	public static void setCashRewardAppFlag(Context context, boolean cashReward) {
		SdkPreferences.getInstance().setBoolean(context, "adpopcorn_sdk_flag", "cash_reward_app_flag", cashReward);
	}

	/** Permissions that checkRequiredPermission leaves out: bit 1 READ_PHONE_STATE, bit 2 WRITE_EXTERNAL_STORAGE. */
	public static void setExceptionPermissionList(Context context, int permissionBits) {
		// Bit 1 leaves out READ_PHONE_STATE and bit 2 leaves out WRITE_EXTERNAL_STORAGE, so 3
		// leaves out both; checkRequiredPermission reads no other bits.
		exceptionPermissionList = permissionBits;
	}

	public static int getExceptionPermissionList() {
		return exceptionPermissionList;
	}
}
