package com.igaworks.adpopcorn.interfaces;

/** Gets how many campaigns the user can still join and the reward they add up to. */
public interface IAPRewardInfoCallbackListener {
	/**
	 * totalReward comes as text, not a number.
	 */
	void OnEarnableTotalRewardInfo(boolean isSuccess, int totalCount, String totalReward);
}
