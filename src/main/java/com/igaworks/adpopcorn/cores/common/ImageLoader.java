package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches campaign images by URL on a background thread and hands them over on the main thread,
 * to the view and to the listener. Loaded images are kept in a small memory cache.
 */
public class ImageLoader {

	public interface OnLoadListener {
		/** Called on the main thread; the bitmap is null when the image could not be loaded. */
		void onLoaded(Bitmap bitmap);
	}

	/**
	 * Two threads, so at most two images download at once; the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static LruCache<String, Bitmap> cache;

	/** Makes the memory cache, once. */
	public static synchronized void prepare(Context context) {
		if (cache == null) {
			// sizeOf isn't overridden, so the limit counts entries, not bytes: 40 bitmaps of any
			// size.
			cache = new LruCache<String, Bitmap>(40);
		}
	}

	/**
	 * Loads the image, scaled to width x height when both are above 0. A view whose tag has since
	 * been set to another URL is left alone, as it now shows another row. view and listener may
	 * be null.
	 */
	public static void loadImage(Context context, final String url, final ImageView view, final int width, final int height, final OnLoadListener listener) {
		prepare(context);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// This part runs on the main thread, the only one allowed to touch views.
						// A null or non-String tag still gets the image.
						Object tag = view == null ? null : view.getTag();
						if (view != null && bitmap != null && (!(tag instanceof String) || tag.equals(url))) {
							view.setImageBitmap(bitmap);
						}
						if (listener != null) {
							listener.onLoaded(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, int width, int height) {
		// A null or empty URL makes no request; the listener is still called, with null.
		if (url == null || url.length() == 0) {
			return null;
		}
		// The size is part of the key, so one URL at two sizes is stored twice, e.g.
		// "a.png@100x100" and "a.png@50x50".
		String key = url + "@" + width + "x" + height;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap != null && width > 0 && height > 0) {
				// Only the scaled copy is cached and returned, never the original.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
