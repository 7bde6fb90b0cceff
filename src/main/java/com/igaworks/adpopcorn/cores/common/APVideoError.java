package com.igaworks.adpopcorn.cores.common;

/**
 * Why a video ad request failed: the server's result code and message.
 */
public class APVideoError {

	private int errorCode;
	private String errorMessage;

	/**
	 * Keeps both values exactly as given, a null message included.
	 */
	public APVideoError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
