package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the SDK's bundled images, which ship in the assets folder under their file names, and
 * finds the SDK's resources by name.
 */
public class BadgeImageLoader {

	/**
	 * Sets the bundled image on the view. keepColorFilter false clears the view's colour filter;
	 * true keeps it. An image that can't be read leaves the view as it was.
	 */
	public static void loadAssetImage(Context context, String assetName, ImageView view, boolean keepColorFilter) {
		try {
			// The name is a path inside the assets folder. A missing file throws and is caught
			// below, leaving the view as it was.
			InputStream in = context.getAssets().open(assetName);
			try {
				view.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				// Closed in finally so the stream is let go even when decoding throws.
				in.close();
			}
			// The colour filter is only touched after the image was set, so a failed read keeps
			// the old filter too.
			if (!keepColorFilter) {
				view.clearColorFilter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The id of the resource of that name and type in the app, 0 when there is none. */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
