package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text styling shared by the SDK's views, and the badge colours and texts of each campaign type.
 */
public class TextStyler {

	/**
	 * Sets the text, its size in dp and colour, the typeface and style (bold when asked), and for
	 * maxLines above 0 that many lines with the given ellipsis; 0 leaves the line count free.
	 */
	public static void applyStyle(TextView view, String text, int sizeDp, int color, Typeface typeface, int style, int maxLines, TextUtils.TruncateAt truncateAt, boolean bold) {
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		view.setTextColor(color);
		// bold wins over style. Without it, the given style is used as is.
		view.setTypeface(typeface, bold ? Typeface.BOLD : style);
		// 1 sets single-line mode, above 1 a line limit. At 0 or below, lines and ellipsis are
		// left as they were.
		if (maxLines == 1) {
			view.setSingleLine();
		} else if (maxLines > 1) {
			view.setMaxLines(maxLines);
		}
		if (maxLines > 0) {
			view.setEllipsize(truncateAt);
		}
	}

	public static int getBadgeTextColor(int campaignType) {
		return Color.WHITE;
	}

	/** Install blue, run green, join orange, video red, reward check purple, the rest grey. */
	public static int getBadgeBackgroundColor(int campaignType) {
		// These case numbers match getBadgeText. Change both together, so that a badge's colour
		// and text stay paired.
		switch (campaignType) {
		case 1: return 0xff4169e1;
		case 2: return 0xff2e7d32;
		case 7: case 23: return 0xffef6c00;
		case 16: case 26: case 27: return 0xffc62828;
		case 25: return 0xff6a1b9a;
		// Any type not listed, including unknown ones, gets grey here and the action text.
		default: return 0xff616161;
		}
	}

	public static String getBadgeText(Labels labels, int campaignType) {
		switch (campaignType) {
		case 1: return labels.installTypeText;
		case 2: return labels.runTypeText;
		case 7: case 23: return labels.joinTypeText;
		case 16: case 26: case 27: return labels.videoTypeText;
		case 25: return labels.checkTypeText;
		default: return labels.actionTypeText;
		}
	}

	/** The colour as "#AARRGGBB" with its alpha set to the given percentage. */
	public static String toAlphaColorString(int color, int alphaPercent) {
		// Integer division: 50 gives 127 (0x7f), so red at 50 becomes "#7fff0000". The input's own
		// alpha is dropped. Expects 0 to 100.
		return String.format("#%02x%06x", alphaPercent * 255 / 100, color & 0xffffff);
	}
}
