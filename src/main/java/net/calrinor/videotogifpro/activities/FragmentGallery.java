/*
 * Lists the GIF, PNG or JPG files of one folder in a grid of square thumbnails, which an
 * ImageResizer decodes off the UI thread; a tap starts the viewer. The folder is either the GIFs
 * folder from the shared settings or the camera folder. Each switch, like each order change, lists
 * the folder again and then tells the adapter.
 */
package net.calrinor.videotogifpro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calrinor.videotogifpro.VideoToGif;
import net.calrinor.videotogifpro.manager.SettingsManager;
import net.calrinor.videotogifpro.utils.ImageResizer;

/**
 * A grid of the images in the GIFs folder or the camera folder, sorted by last change.
 */
public class FragmentGallery extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Backs the adapter directly, so it is only changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private final List<File> files = new ArrayList<>();
	private ArrayAdapter<File> adapter;
	private ImageResizer imageResizer;
	private File folder;
	private boolean cameraShown;
	private int thumbSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A quarter of the screen width, for example 270 px on a 1080 px screen. It sets the cell
		// size, the grid column width and the decode target.
		thumbSize = getResources().getDisplayMetrics().widthPixels / 4;
		imageResizer = new ImageResizer(thumbSize, thumbSize);
		// Resource 0 is never inflated, since getView builds its own ImageView.
		adapter = new ArrayAdapter<File>(getActivity(), 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView v = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				v.setLayoutParams(new GridView.LayoutParams(thumbSize, thumbSize));
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// loadImage first cancels the task still held by a reused view, so a late result
				// does not land in the wrong cell.
				imageResizer.loadImage(getItem(position).getAbsolutePath(), v, null);
				return v;
			}
		};
		// Listing ends with notifyDataSetChanged, so the adapter made above must already exist.
		showGifsFolder();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setColumnWidth(thumbSize);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return grid;
	}

	private SettingsManager settings() {
		return ((VideoToGif) getActivity().getApplication()).getSettingsManager();
	}

	public void showGifsFolder() {
		show(new File(settings().getFolder()), false);
	}

	public void showCameraPictures() {
		show(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), true);
	}

	private void show(File folder, boolean camera) {
		this.folder = folder;
		cameraShown = camera;
		sortGalleryBy(settings().getOrder());
	}

	/** Lists the folder shown again, "asc" oldest first, else newest first. */
	public void sortGalleryBy(final String order) {
		// Names are lowercased and must match whole, so "A.GIF" counts and "a.gif.bak" does not. A
		// missing or unreadable folder gives null and leaves the grid empty.
		File[] images = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(gif|png|jpg)"));
		files.clear();
		if (images != null)
			Collections.addAll(files, images);
		// Any order but "asc", null included, gives newest first: files changed at 1000 and 2000
		// list the 2000 one first. List.sort is stable, so equal times keep the listing order.
		files.sort((a, b) -> {
			int c = Long.compare(a.lastModified(), b.lastModified());
			return "asc".equals(order) ? c : -c;
		});
		adapter.notifyDataSetChanged();
	}

	/** From the camera pictures, back shows the GIFs again. */
	public boolean onBackPressed() {
		if (!cameraShown)
			return false;
		showGifsFolder();
		return true;
	}

	/**
	 * Relists before opening, so the new file is already in the grid.
	 */
	public void gifCreated(File gif) {
		showGifsFolder();
		open(gif);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(files.get(position));
	}

	private void open(File image) {
		startActivity(new Intent(getActivity(), ImageDetailsActivity.class).putExtra("imagepath", image.getAbsolutePath()));
	}
}
