package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

/** Told whether loadVideoAd got an ad. */
public interface IAPLoadVideoAdEventListener {
	/**
	 * Called after loadVideoAd got an ad.
	 */
	void OnLoadVideoAdSuccess();

	/**
	 * The error carries the server's message.
	 */
	void OnLoadVideoAdFailure(APVideoError error);
}
