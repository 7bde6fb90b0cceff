package com.igaworks.adpopcorn.style;

/**
 * A width and height in dp, as the style keys that end in _SIZE give them.
 */
public class APSize {

	private int width;
	private int height;

	/**
	 * The values stay in dp, and nothing here checks them.
	 */
	public APSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
