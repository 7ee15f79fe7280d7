/*
 * Chooses a power-of-two sample size from the image bounds, then decodes the file once with it.
 */
package net.calrinor.videotogifpro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down by a power of two to about the given size.
 */
public class ImageResizer extends ImageWorker {

	private final int width;
	private final int height;

	public ImageResizer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		String path = String.valueOf(data);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while one more halving still covers both targets: 1600x2400 for 320x480 gives 4
		// (400x600), as 8 would give 200 wide. An unreadable file leaves the bounds at -1, so the
		// final decode returns null.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
