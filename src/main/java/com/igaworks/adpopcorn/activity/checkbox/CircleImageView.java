package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image view whose picture is clipped to a rectangle with corners of the given radius in px;
 * radius 0 leaves it square.
 */
public class CircleImageView extends ImageView {

	private float radius;
	private final Path clip = new Path();

	public CircleImageView(Context context, float radius) {
		super(context);
		this.radius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of 0 or below skips the clip, so the picture draws square and uncut.
		if (radius > 0) {
			clip.reset();
			// The path is rebuilt on every draw so it follows the view's current size.
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
			// The clip has to be set before super.onDraw draws the picture, or the corners would
			// show.
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
