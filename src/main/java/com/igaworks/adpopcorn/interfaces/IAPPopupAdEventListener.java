package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APPopupAdError;

/** Told of the popup ad's load, show and close. */
public interface IAPPopupAdEventListener {
	void OnLoadPopupAdSuccess();

	/**
	 * The error carries the server's message.
	 */
	void OnLoadPopupAdFailure(APPopupAdError error);

	void OnShowPopupAdSuccess();

	void OnShowPopupAdFailure(APPopupAdError error);

	void OnPopupAdClose();
}
