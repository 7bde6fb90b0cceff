package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

/** Gets the rewards pending for the user, and the answer to giving one. */
public interface IAPClientRewardCallbackListener {
	/**
	 * items describes the rewards pending for userId.
	 */
	void onGetRewardInfo(boolean isSuccess, String userId, APClientRewardItem[] items);

	/**
	 * responseCode and message are the reply to giving the reward.
	 */
	void onDidGiveRewardItemResult(boolean isSuccess, String userId, int responseCode, String message);
}
