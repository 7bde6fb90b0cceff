package com.igaworks.adpopcorn.cores.common;

/**
 * Why a popup ad request failed: the server's result code and message.
 */
public class APPopupAdError {

	private int errorCode;
	private String errorMessage;

	/**
	 * Keeps both values exactly as given, a null message included.
	 */
	public APPopupAdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
