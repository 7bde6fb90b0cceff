/*
 * Checks that TcpaCheckBox swaps its image as its selected state flips, using the colour of the
 * bitmap's centre pixel as a fingerprint of which image is showing.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TcpaCheckBoxTest {

	@Test
	public void togglesBetweenItsOnAndOffImages() {
		TcpaCheckBox box = new TcpaCheckBox(RuntimeEnvironment.getApplication());
		int off = centre(box);
		assertFalse(box.isSelected());
		box.setSelected(true);
		assertTrue(box.isSelected());
		assertNotEquals(off, centre(box));
		box.setSelected(false);
		assertFalse(box.isSelected());
		assertEquals(off, centre(box));
	}

	/**
	 * The cast assumes a BitmapDrawable; any other drawable throws ClassCastException. A 40 by 40
	 * bitmap, for example, would be sampled at (20, 20).
	 */
	private int centre(TcpaCheckBox box) {
		Bitmap bitmap = ((BitmapDrawable) box.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
