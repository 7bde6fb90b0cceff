package com.igaworks.adpopcorn.interfaces;

/** Told when the user closes the offerwall. */
public interface IAdPOPcornEventListener {
	/**
	 * The only event this listener gets.
	 */
	void OnClosedOfferWallPage();
}
