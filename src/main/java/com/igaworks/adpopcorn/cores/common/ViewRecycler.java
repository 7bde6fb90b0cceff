package com.igaworks.adpopcorn.cores.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the images a view tree holds once it is no longer shown.
 */
public class ViewRecycler {

	/**
	 * Walks the whole tree. Only image views are changed, so their drawables can be collected once
	 * nothing else holds them.
	 */
	public static void recycle(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycle(group.getChildAt(i));
			}
		}
	}
}
