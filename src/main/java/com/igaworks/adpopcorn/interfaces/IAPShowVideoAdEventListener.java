package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

/** Told when showVideoAd shows the loaded ad, can't, and when the ad is closed. */
public interface IAPShowVideoAdEventListener {
	void OnShowVideoAdSuccess();

	/**
	 * The error carries the reason the ad couldn't be shown.
	 */
	void OnShowVideoAdFailure(APVideoError error);

	void OnVideoAdClose();
}
