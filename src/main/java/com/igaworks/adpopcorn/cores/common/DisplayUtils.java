package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion. The scale factors compare the screen with the 720 x 1280 design
 * that the fixed layout numbers were drawn for.
 */
public class DisplayUtils {

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp gives 5 (4.5 rounds
		// up).
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static double getWidthScale() {
		// Uses the system's metrics, so a screen 1080 px wide gives 1.5, and 1280 px high gives
		// 1.0.
		return metrics().widthPixels / 720.0;
	}

	public static double getHeightScale() {
		return metrics().heightPixels / 1280.0;
	}

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}
}
