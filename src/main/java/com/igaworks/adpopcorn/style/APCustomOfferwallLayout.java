package com.igaworks.adpopcorn.style;

import android.view.ViewGroup;

/**
 * A host's own offerwall row: the layout resource and the ids of its views. A layout id of 0 means
 * no custom layout, and a view id of 0 means the layout has no such view. The background view is
 * the row's root LinearLayout, which the adapter gives this height.
 */
public class APCustomOfferwallLayout {

	/**
	 * Static, so one custom layout serves the whole process. Set it before the offerwall builds
	 * its rows.
	 */
	public static int layoutResId = 0;
	public static int backgroundLayoutResId = 0;
	public static int campaignIconIvResId = 0;
	public static int videoIconIvResId = 0;
	public static int titleTvResId = 0;
	public static int scheduleTvResId = 0;
	public static int rewardTvResId = 0;
	public static int badgeIconIvResId = 0;
	public static int partiTypeTvResId = 0;
	public static int conditionTvResId = 0;
	/**
	 * WRAP_CONTENT lets the row take its content's height; any other value is given to the row's
	 * root as is.
	 */
	public static int height = ViewGroup.LayoutParams.WRAP_CONTENT;
}
