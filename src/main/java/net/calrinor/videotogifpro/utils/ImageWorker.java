/*
 * Starts one background task per load that decodes through processBitmap. Back on the UI thread,
 * it sets the bitmap only if the view still belongs to that task.
 */
package net.calrinor.videotogifpro.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads a bitmap off the UI thread into an ImageView; the view's tag holds the running task.
 */
public abstract class ImageWorker {

	public interface ImageWorkerCallback {
		void onImageLoaded();
	}

	public void loadImage(Object data, ImageView imageView, ImageWorkerCallback callback) {
		// A reused view drops its old task, so only the latest load finishes.
		cancelWork(imageView);
		BitmapWorkerTask task = new BitmapWorkerTask(imageView, callback);
		// Tagged before execute, so onPostExecute can tell whether a newer load replaced this one;
		// any other tag on the view is overwritten.
		imageView.setTag(task);
		task.execute(data);
	}

	public static void cancelWork(ImageView imageView) {
		Object task = imageView.getTag();
		if (task instanceof BitmapWorkerTask)
			((BitmapWorkerTask) task).cancel(true);
	}

	/** Decodes the bitmap for data; runs on a background thread. */
	protected abstract Bitmap processBitmap(Object data);

	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		private final ImageView imageView;
		private final ImageWorkerCallback callback;

		BitmapWorkerTask(ImageView imageView, ImageWorkerCallback callback) {
			this.imageView = imageView;
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(Object... data) {
			return processBitmap(data[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled() || imageView.getTag() != this)
				return;
			// A null bitmap from a failed decode clears the view, and the callback still runs.
			imageView.setImageBitmap(bitmap);
			if (callback != null)
				callback.onImageLoaded();
		}
	}
}
