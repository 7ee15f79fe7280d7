/*
 * Shows the current GIF settings as one text and passes the size text on to the activity. Its
 * button switches between gallery and settings through startTransaction.
 */
package net.calrinor.videotogifpro.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calrinor.videotogifpro.R;
import net.calrinor.videotogifpro.manager.SettingsManager;

/**
 * The GIF info panel: the current GIF settings, and a button that opens or closes the settings.
 */
public class FragmentVideo extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video, container, false);
		v.findViewById(R.id.button_settings).setOnClickListener(button -> {
			BaseActivity activity = (BaseActivity) getActivity();
			// Asks for the opposite of the current mode: settings while the gallery shows, and the
			// gallery while the settings show.
			activity.startTransaction(!activity.isGalleryMode());
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshGifInfo();
	}

	/**
	 * Needs the view, since getView() is null before onCreateView. Reverse and loop back appear as
	 * "on" or "off".
	 */
	public void refreshGifInfo() {
		BaseActivity activity = (BaseActivity) getActivity();
		SettingsManager s = activity.getSettingsManager();
		String size = getSizeVideoInfo();
		((TextView) getView().findViewById(R.id.gif_info)).setText(getString(R.string.gif_info, s.getFps(), size,
				s.getQuality(), s.getSpeed(), s.getRepeat(), s.isReverse() ? "on" : "off", s.isLoopBack() ? "on" : "off"));
		activity.updateGifSettings(size);
	}

	/** "auto" with auto size on, else the size in px. */
	public String getSizeVideoInfo() {
		SettingsManager s = ((BaseActivity) getActivity()).getSettingsManager();
		// For example, size 320 gives "320 px"; the size number is ignored while auto size is on.
		return s.isAutoSize() ? "auto" : s.getSize() + " px";
	}
}
