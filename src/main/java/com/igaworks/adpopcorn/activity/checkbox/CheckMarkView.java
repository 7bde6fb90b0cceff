/*
 * Draws a round radio mark in onDraw, sized to the smaller inner side of the view.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.igaworks.adpopcorn.style.StyleConfig;

/**
 * A radio mark: a ring, with a dot in it when checked, both in COMMON_LIST_DIALOG_RADIO_DOT_COLOR.
 */
public class CheckMarkView extends View {

	private boolean checked;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckMarkView(Context context) {
		super(context);
		paint.setColor(StyleConfig.getInstance().getInt("COMMON_LIST_DIALOG_RADIO_DOT_COLOR"));
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// Calls for a redraw so the dot appears or disappears.
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, 40×48 with no padding gives size 40, a stroke of 5, a ring of radius 17.5
		// and a dot of radius 10.
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + size / 2f;
		float cy = getPaddingTop() + size / 2f;
		float stroke = Math.max(1f, size / 8f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		// Taking half the stroke off the radius keeps the ring inside the view.
		canvas.drawCircle(cx, cy, size / 2f - stroke / 2, paint);
		if (checked) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx, cy, size / 4f, paint);
		}
	}
}
