/*
 * Puts a gallery fragment over the whole window. When started with a GIF path, it lists the GIFs
 * folder and starts the viewer for that file.
 */
package net.calrinor.videotogifpro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Holds a FragmentGallery; started with the extra "gifpath", it opens that GIF.
 */
public class BaseGalleryActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			FragmentGallery f = new FragmentGallery();
			// commitNow runs the fragment's onCreate here, so its list and adapter exist before
			// gifCreated uses them; after a recreation the restored fragment is kept and the GIF
			// is not reopened.
			getSupportFragmentManager().beginTransaction()
			.add(android.R.id.content, f, "gallery")
			.commitNow();
			String gifPath = getIntent().getStringExtra("gifpath");
			if (gifPath != null)
				f.gifCreated(new File(gifPath));
		}
	}
}
