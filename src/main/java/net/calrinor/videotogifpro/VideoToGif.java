/*
 * Builds the one SettingsManager of the process at start. Each setting is filled from the private
 * preferences "Videotogif", with a fixed default for any key not yet saved. Activities and
 * fragments fetch it through getSettingsManager and change it in place.
 */
package net.calrinor.videotogifpro;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import net.calrinor.videotogifpro.manager.SettingsManager;

/**
 * Holds the SettingsManager, read at start from the preferences that BaseActivity writes on pause.
 */
public class VideoToGif extends Application {

	private SettingsManager settingsManager;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = getSharedPreferences("Videotogif", MODE_PRIVATE);
		SettingsManager s = new SettingsManager();
		s.setFps(prefs.getInt("fps", 10));
		s.setQuality(prefs.getInt("quality", 80));
		s.setSize(prefs.getInt("size", 320));
		s.setRepeat(prefs.getInt("repeat", 0));
		s.setAutoSize(prefs.getBoolean("auto", false));
		s.setAutoDelete(prefs.getBoolean("delete", false));
		s.setLocked(prefs.getBoolean("locked", false));
		// Without a saved folder, GIFs go to a VideoToGif folder inside the shared Pictures
		// directory.
		s.setFolder(prefs.getString("folder", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VideoToGif").getPath()));
		s.setOrder(prefs.getString("order", "desc"));
		s.setLoopBack(prefs.getBoolean("loopback", false));
		s.setSpeed(prefs.getInt("speed", 100));
		s.setReverse(prefs.getBoolean("reverse", false));
		// Defaults to true, so a start with no saved preferences counts as the first one.
		s.setFirstTime(prefs.getBoolean("isFirstTime", true));
		settingsManager = s;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	/**
	 * Replaces the shared instance; anything that already holds the old one keeps using that one.
	 */
	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}
}
