/*
 * Displays one image file inside ImageDetailsActivity, with a caption giving its date, size and
 * resolution. Files ending in gif are decoded by a background task into a GifView that animates
 * itself, while other images go through the activity's ImageResizer, which calls onImageLoaded to
 * hide the spinner. The rotation angle is shared state: the rotate menu action steps it, and both
 * the image view and GifView's drawing use it. Leaving the fragment cancels pending work, and the
 * GIF's animation thread stops once isAdded turns false.
 */
package net.calrinor.videotogifpro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import net.calrinor.videotogifpro.R;
import net.calrinor.videotogifpro.utils.AsyncTask;
import net.calrinor.videotogifpro.utils.GifDecode;
import net.calrinor.videotogifpro.utils.ImageResizer;
import net.calrinor.videotogifpro.utils.ImageWorker;
import net.calrinor.videotogifpro.utils.Utils;

/**
 * Shows a single image or animated GIF for {@link ImageDetailsActivity}.
 */
public class FragmentImageDetails extends Fragment implements ImageWorker.ImageWorkerCallback {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";

	private RecyclingImageView mImageView;
	private String mImagePath;
	private ImageResizer mImageResizer;
	private ProgressBar pbLoader;
	private FrameLayout gifFrame;
	private FrameLayout.LayoutParams params;
	private LoadGifAsyncTask gifLoadTask;
	/**
	 * Degrees, one of 0, 90, 180 or 270; read by GifView.onDraw and passed to the image view.
	 */
	private int angle = 0;
	private TextView gifText;

	/**
	 * Factory method to generate a new instance of the fragment given an image path.
	 *
	 * @param imagePath The image file path to load
	 * @return A new instance of FragmentImageDetails with the image path extra
	 */
	public static FragmentImageDetails newInstance(String imagePath) {
		final FragmentImageDetails f = new FragmentImageDetails();

		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imagePath);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor, required as per {@link Fragment} docs.
	 */
	public FragmentImageDetails() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		mImagePath = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate and locate the main ImageView
		final View v = inflater.inflate(R.layout.fragment_details, container, false);
		mImageView = v.findViewById(R.id.imageView);
		pbLoader = v.findViewById(R.id.pbLoading);
		gifFrame = v.findViewById(R.id.gif_frame);
		gifText = v.findViewById(R.id.gif_textinfo);
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// GIFs are decoded here, other images are loaded through the parent activity's ImageResizer
		System.gc();
		// Nothing loads unless the host is ImageDetailsActivity, whose ImageResizer handles files
		// that are not GIFs.
		if (ImageDetailsActivity.class.isInstance(getActivity())) {
			pbLoader.setVisibility(View.VISIBLE);
			File file = new File(mImagePath);
			if(file.exists() && !file.isDirectory()){
				
				setGifTextInfo(file);
				
				// The test ignores case, so clip.GIF also takes the GIF path.
				if(file.getName().toLowerCase(Locale.getDefault()).endsWith("gif")){
					// A still-running earlier task is cancelled so that a second GifView is not
					// added to the frame.
					if(gifLoadTask != null && gifLoadTask.getStatus() != AsyncTask.Status.FINISHED){
						gifLoadTask.cancel(true);
					}
					gifLoadTask = new LoadGifAsyncTask();
					gifLoadTask.execute(mImagePath);
				} else {
					mImageResizer = ((ImageDetailsActivity) getActivity()).getImageResizer();
					// Passing this as the callback lets onImageLoaded hide the spinner once the
					// image is shown.
					mImageResizer.loadImage(mImagePath, mImageView, this);
				}
			}
		}

		// Pass clicks on the ImageView to the parent activity to handle
		if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasHoneycomb()) {
			mImageView.setOnClickListener((View.OnClickListener) getActivity());
		}
	}

	/**
	 * Cancels the image load (if it hasn't started yet) and stops and clears drawables and bitmaps
	 * from ImageViews.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageView != null) {
			// Cancel any pending image work
			ImageWorker.cancelWork(mImageView);
			// The GIF task is cancelled too, and clearing the drawable drops the view's hold on
			// its bitmap.
			if(gifLoadTask != null && gifLoadTask.getStatus() != AsyncTask.Status.FINISHED){
				gifLoadTask.cancel(true);
			}
			mImageView.setImageDrawable(null);
		}
		System.gc();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_viewer, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_share:
			actionShare();
			break;
		case R.id.action_rotate:
			actionRotate();
			break;
		}
		return true;
	}

	protected void actionRotate() {
		// Steps a quarter turn: 0, 90, 180, 270, then back to 0.
		angle += 90;
		if(angle == 360)
			angle = 0;
		// Invalidating the frame makes the GifView redraw with the new angle.
		gifFrame.invalidate();
		mImageView.setAngle(angle);
	}

	private void setGifTextInfo(File file) {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.setTimeInMillis(file.lastModified());
		String date = DateFormat.getDateFormat(getActivity().getApplicationContext()).format(c.getTime());
		String time = DateFormat.getTimeFormat(getActivity().getApplicationContext()).format(c.getTime());
		String size = humanReadableByteCount(file.length(), true);
		String imageResolution = this.getImageResolution(file);
		gifText.setText(date + " - " + time + "\n" + size + " - " + imageResolution);
	}
	
	private void hideGifTextInfo() {
		if(gifText != null)
			gifText.setVisibility(View.GONE);
	}
	
	private void showGifTextInfo() {
		if(gifText != null)
			gifText.setVisibility(View.VISIBLE);
	}


	private String getImageResolution(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read, filling outWidth and outHeight without allocating pixels; if
		// decoding fails both stay -1, giving -1x-1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return options.outWidth + "x" + options.outHeight;
	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		// The logarithm picks the largest unit not above the value: 1500 with si gives exp 1,
		// prefix k and 1.5 kB; 2048 without si gives 2.0 KiB; 999 stays 999 B. The decimal
		// separator follows the default locale.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	protected void actionShare() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
	}

	@Override
	public void onImageLoaded() {
		pbLoader.setVisibility(View.GONE);
	}

	protected class LoadGifAsyncTask extends AsyncTask<String, Void, GifView> {

		private boolean isError = false;

		@Override
		protected GifView doInBackground(String... paths) {
			GifView gif = null;
			if (paths != null) {
				try {
					// Decodes the whole GIF off the main thread; an OutOfMemoryError is caught and
					// recorded so the UI step can report it.
					gif = new GifView(getActivity(), paths[0]);
				} catch (OutOfMemoryError e) {
					isError = true;
				}
			}
			return gif;
		}

		@Override
		protected void onCancelled() {
			if (isError && getActivity() != null) {
				Toast.makeText(getActivity(), R.string.trying_to_cancel_process, Toast.LENGTH_LONG).show();
			}
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(GifView result) {
			// The spinner is hidden whether or not decoding worked.
			pbLoader.setVisibility(View.GONE);
			if (result != null && !isCancelled()) {
				gifFrame.addView(result, params);
			} else if (isError && getActivity() != null) {
				Toast.makeText(getActivity(), R.string.out_of_memory_viewgif, Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);
		}
	}

	protected class GifView extends View implements Runnable {
		private int w, h;
		private GifDecode decode;
		private int index;
		private int gifCount;
		private Bitmap frame;
		private Paint paint;

		/**
		 * The file is decoded completely here and the animation thread starts at once, before the
		 * view is attached.
		 */
		public GifView(Context context, String path) {
			super(context);
			decode = new GifDecode();
			decode.read(path);
			index = 0;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			gifCount = decode.getFrameCount();
			frame = decode.getFrame(0);
			Thread t = new Thread(this);
			t.start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Stored for onDraw; both are 0 before the first layout, which makes the scale 0 and
			// the drawn rectangle empty.
			this.w = w;
			this.h = h;
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (frame != null) {
				int bw = frame.getWidth();
				int bh = frame.getHeight();
				float scale;
				// Fits the frame plus a 40 pixel margin into the view, caps at 3.5x and centres
				// it: a 200x100 frame in a 1080x1920 view gives sx 4.5 and sy about 13.7, so 4.5,
				// capped to 3.5, drawing 700x350 at left 190, top 785.
				float sx = (float) w / (float) (bw + 40);
				float sy = (float) h / (float) (bh + 40);
				if (sx > sy) {
					scale = sy;
				} else {
					scale = sx;
				}
				if (scale > 3.5f) {
					scale = 3.5f;
				}
				bw *= scale;
				bh *= scale;
				int addL = 0;
				int addT = 0;
				if (w - bw > 0) {
					addL = (w - bw) / 2;
				}
				if (h - bh > 0) {
					addT = (h - bh) / 2;
				}
				canvas.save();
				// Rotates about the canvas centre by the fragment's angle; save and restore keep
				// the rotation from touching later drawing.
				canvas.rotate(angle, canvas.getWidth()/2, canvas.getHeight()/2);
				canvas.drawBitmap(frame, null, new Rect(addL, addT, bw + addL,
						bh + addT), paint);
				canvas.restore();
				// Each draw advances one frame. index follows it, so run() sleeps for the delay of
				// the frame drawn next.
				frame = decode.next();
				index++;
				if (index == gifCount) {
					index = 0;
				}
			}
		}

		@Override
		public void run() {
			// The loop ends once the fragment is gone. Every exception, including interruption, is
			// swallowed, and the sleep uses the current frame's delay.
			while (isAdded()) {
				try {
					postInvalidate();
					Thread.sleep(decode.getDelay(index));
				} catch (Exception e) {

				}
			}
		}
	}
}
