/*
 * Robolectric tests that drive MainActivity on phone and tablet layouts. They cover the
 * first-start info dialog, saving settings on pause and loading them again through the
 * application, and the sliding settings menu. They also cover swapping settings and gallery in the
 * tablet container and opening GIFs. Each test builds its own fully set-up activity, and idle runs
 * posted main-thread work so fragment transactions apply before the checks.
 */
package net.calrinor.videotogifpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import net.calrinor.videotogifpro.activities.*;
import net.calrinor.videotogifpro.manager.SettingsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity a = c.get();

	/**
	 * Makes an empty file with a chosen modification time, which is all the gallery sorts by.
	 */
	private static File touch(File folder, String name, long modified) throws Exception {
		File f = new File(folder, name);
		folder.mkdirs();
		f.createNewFile();
		f.setLastModified(modified);
		return f;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment found(FragmentActivity activity, String tag) {
		idle();
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * The first file in the grid, that is, the first in the current sort order.
	 */
	private static Object firstShown(FragmentActivity activity) {
		return ((GridView) found(activity, "gallery").getView()).getItemAtPosition(0);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void phoneStartShowsInfoOnce() {
		// A phone has no container, and the settings live in the sliding menu frame.
		assertNull(a.findViewById(R.id.framelayout_container));
		assertNotNull(a.findViewById(R.id.slinding_frame).findViewById(R.id.gif_size));
		assertTrue(text(R.id.gif_info).contains("FPS: 10"));
		assertNotNull(found(a, "info"));
		c.pause().resume();
		assertNull(found(a, "info"));
		// Pause saves the settings, and rerunning the application's onCreate reloads them, so the
		// next activity sees isFirstTime false and shows no info.
		c.pause();
		a.getApplication().onCreate();
		assertNull(found(Robolectric.setupActivity(MainActivity.class), "info"));
	}

	@Test
	public void settingsSurvivePauseAndNextStart() {
		SettingsManager s = a.getSettingsManager();
		s.setFps(24); s.setQuality(50); s.setSize(480); s.setRepeat(3); s.setSpeed(150);
		s.setAutoSize(true); s.setAutoDelete(true); s.setLocked(true); s.setLoopBack(true); s.setReverse(true);
		s.setFolder("/gifs"); s.setOrder("asc");
		c.pause();
		a.getApplication().onCreate();
		// Fetched again because onCreate put a new SettingsManager in place of the old one.
		s = ((VideoToGif) a.getApplication()).getSettingsManager();
		// The last value is isFirstTime, which reads false once the first start has been saved.
		assertEquals("24 50 480 3 150 true true true true true /gifs asc false",
				s.getFps() + " " + s.getQuality() + " " + s.getSize() + " " + s.getRepeat() + " " + s.getSpeed()
				+ " " + s.isAutoSize() + " " + s.isAutoDelete() + " " + s.isLocked() + " " + s.isLoopBack()
				+ " " + s.isReverse() + " " + s.getFolder() + " " + s.getOrder() + " " + s.isFirstTime());
	}

	@Test
	public void phoneSettingsInSlidingMenu() {
		click(R.id.button_settings);
		assertTrue(a.findViewById(R.id.slinding_frame).isShown());
		// The camera button stays hidden because the phone layout has no container.
		assertFalse(a.findViewById(R.id.button_camera).isShown());
		((TextView) a.findViewById(R.id.fps)).setText("15");
		click(R.id.auto);
		assertTrue(text(R.id.gif_info).contains("FPS: 15"));
		assertEquals("GIF size: auto", text(R.id.gif_size));
		// The first back closes the menu; only the second finishes the activity.
		a.onBackPressed();
		assertFalse(a.findViewById(R.id.slinding_frame).isShown());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.pause();
		assertEquals(15, a.getSharedPreferences("Videotogif", 0).getInt("fps", 0));
	}

	@Test
	@Config(qualifiers = "w600dp-h1000dp")
	public void tabletSwapsSettingsAndGallery() throws Exception {
		File gifs = new File(a.getSettingsManager().getFolder());
		// new.png is newer, so the default newest-first order lists it first.
		File old = touch(gifs, "old.gif", 1000000), recent = touch(gifs, "new.png", 2000000);
		File camera = touch(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "c.jpg", 0);
		assertNotNull(found(a, "info"));
		click(R.id.button_settings);
		assertFalse(a.isGalleryMode());
		click(R.id.button_gifs);
		assertTrue(a.isGalleryMode());
		assertEquals(recent, firstShown(a));

		click(R.id.button_settings);
		// Switches the order to "asc", which the later GIF listing uses.
		click(R.id.order);
		click(R.id.button_camera);
		assertEquals(camera, firstShown(a));
		a.onBackPressed();
		// Back from the camera pictures lists the GIFs again, now oldest first.
		assertEquals(old, firstShown(a));

		click(R.id.button_settings);
		// Back while the settings fill the container returns to the gallery instead of finishing.
		a.onBackPressed();
		idle();
		assertTrue(a.isGalleryMode());
		click(R.id.button_settings);
		// Showing a GIF while the settings are shown brings the gallery back and starts the viewer
		// on that path.
		a.showGif(recent);
		idle();
		assertTrue(a.isGalleryMode());
		assertEquals(recent.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("imagepath"));
	}

	@Test
	public void phoneShowGifOpensGalleryActivity() throws Exception {
		File gif = touch(new File(a.getSettingsManager().getFolder()), "made.gif", 0);
		// On a phone, showGif starts a separate gallery activity. Built with that intent, it lists
		// the GIF first and opens the viewer itself.
		a.showGif(gif);
		Intent i = shadowOf(a).getNextStartedActivity();
		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, i).setup().get();
		Intent viewer = shadowOf(g).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(gif.getPath(), viewer.getStringExtra("imagepath"));
		assertEquals(gif, firstShown(g));
	}
}
