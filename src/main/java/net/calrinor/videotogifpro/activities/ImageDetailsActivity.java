/*
 * Opens a FragmentImageDetails for the path in the intent. It keeps one ImageResizer sized to the
 * whole screen, handed out by getImageResizer.
 */
package net.calrinor.videotogifpro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import net.calrinor.videotogifpro.utils.ImageResizer;

/**
 * Shows the image at the extra "imagepath" in a FragmentImageDetails.
 */
public class ImageDetailsActivity extends AppCompatActivity {

	private ImageResizer imageResizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Images are halved only while they still cover the screen: a 1600 px wide image on a 320
		// px screen loads at 400.
		imageResizer = new ImageResizer(metrics.widthPixels, metrics.heightPixels);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.add(android.R.id.content, FragmentImageDetails.newInstance(getIntent().getStringExtra("imagepath")))
			.commit();
		}
	}

	public ImageResizer getImageResizer() {
		return imageResizer;
	}
}
