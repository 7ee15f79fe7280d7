/*
 * Binds each field and checkbox of the settings layout to the activity's SettingsManager. Text
 * fields write on every edit and checkboxes on every change. Each write is followed by
 * updateGifInfo on BaseActivity, so the info panel follows at once. The order box also resorts the
 * gallery. On the tablet, two buttons switch the container back to the gallery or to the camera
 * pictures.
 */
package net.calrinor.videotogifpro.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.calrinor.videotogifpro.R;
import net.calrinor.videotogifpro.manager.SettingsManager;

/**
 * Every setting that BaseActivity saves, written back to its SettingsManager as it changes.
 */
public class FragmentSettings extends Fragment {

	/**
	 * Set in onCreateView; until then updateGifSettings does nothing.
	 */
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_settings, container, false);
		final BaseActivity activity = (BaseActivity) getActivity();
		final SettingsManager s = activity.getSettingsManager();
		number(R.id.fps, s.getFps(), s::setFps);
		number(R.id.quality, s.getQuality(), s::setQuality);
		number(R.id.size, s.getSize(), s::setSize);
		number(R.id.repeat, s.getRepeat(), s::setRepeat);
		number(R.id.speed, s.getSpeed(), s::setSpeed);
		text(R.id.folder, s.getFolder(), s::setFolder);
		check(R.id.auto, s.isAutoSize(), s::setAutoSize);
		check(R.id.delete, s.isAutoDelete(), s::setAutoDelete);
		check(R.id.locked, s.isLocked(), s::setLocked);
		check(R.id.loopback, s.isLoopBack(), s::setLoopBack);
		check(R.id.reverse, s.isReverse(), s::setReverse);
		// Checked stands for "asc" and unchecked for "desc".
		check(R.id.order, "asc".equals(s.getOrder()), asc -> {
			s.setOrder(asc ? "asc" : "desc");
			activity.sortGalleryBy(s.getOrder());
		});

		// Only the tablet has a container whose gallery these buttons can bring back.
		if (activity.findViewById(R.id.framelayout_container) != null) {
			root.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
			root.findViewById(R.id.button_gifs).setOnClickListener(v -> activity.showMyGifs());
			root.findViewById(R.id.button_camera).setOnClickListener(v -> activity.showCameraPictures());
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Asks the activity for the GIF info once both exist, before any setting has changed.
		super.onActivityCreated(savedInstanceState);
		((BaseActivity) getActivity()).updateGifInfo();
	}

	/**
	 * size is text such as "320 px" or "auto"; for example, "auto" shows as "GIF size: auto".
	 */
	public void updateGifSettings(String size) {
		if (root != null)
			((TextView) root.findViewById(R.id.gif_size)).setText(getString(R.string.gif_size, size));
	}

	private void text(int id, String value, final Consumer<String> setter) {
		TextView v = root.findViewById(id);
		// The value is set before the watcher is added, so showing the stored value writes nothing
		// back.
		v.setText(value);
		v.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable text) {
				setter.accept(text.toString());
				((BaseActivity) getActivity()).updateGifInfo();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	/** A field that holds no number leaves the setting as it was. */
	private void number(int id, int value, IntConsumer setter) {
		// Empty or non-number text, such as "", "12a" or a value past the int range, keeps the old
		// setting, yet updateGifInfo still runs. A negative number like "-5" is stored.
		text(id, String.valueOf(value), text -> {
			try {
				setter.accept(Integer.parseInt(text));
			} catch (NumberFormatException e) {}
		});
	}

	private void check(int id, boolean value, Consumer<Boolean> setter) {
		CheckBox box = root.findViewById(id);
		// The box is checked before the listener is set, so the starting state fires no change.
		box.setChecked(value);
		box.setOnCheckedChangeListener((b, checked) -> {
			setter.accept(checked);
			((BaseActivity) getActivity()).updateGifInfo();
		});
	}
}
