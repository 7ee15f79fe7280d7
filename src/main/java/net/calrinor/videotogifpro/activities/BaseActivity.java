/*
 * Hosts the main screen in one of two modes, chosen by whether the inflated layout contains a
 * framelayout_container view. With the container, gallery and settings fragments replace each
 * other inside it; without it, settings sit in a right-hand SlidingMenu. The settings object is
 * taken from the application in onCreate, shared with fragments through getSettingsManager, and
 * handed back and written to shared preferences in onPause. Fragments are looked up again by the
 * tags "gallery", "settings" and "info", which ties each lookup to the code that adds them.
 */
package net.calrinor.videotogifpro.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

import java.io.File;

import net.calrinor.videotogifpro.R;
import net.calrinor.videotogifpro.VideoToGif;
import net.calrinor.videotogifpro.manager.SettingsManager;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Created only in the layout without a container, so it stays null in container mode; its
	 * users check for the container first.
	 */
	private SlidingMenu optionsMenu;
	private SettingsManager settingsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the fragments are added, so getSettingsManager already returns the shared
		// object when they start.
		this.loadSavedData();
		setContentView(R.layout.activity_settings);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//Toolbar
		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		// The same view test appears in onBackPressed and startTransaction, so all three agree on
		// the mode.
		if(findViewById(R.id.framelayout_container) != null){
			//layout with a container: the gallery goes into it
			if (savedInstanceState == null) {
				FragmentGallery f = new FragmentGallery();
				getSupportFragmentManager().beginTransaction()
				.add(R.id.framelayout_container, f, "gallery")
				.commit();
			}
		} else {
			//no container: the settings go into a sliding menu
			setUpSlidingMenu();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();

		// The flag is cleared before the dialog is shown, so the info dialog appears once; the
		// cleared value is stored in onPause.
		if(settingsManager.isFirstTime()){
			settingsManager.setFirstTime(false);
			InfoDialogFragment newFragment = new InfoDialogFragment();
			newFragment.show(this.getSupportFragmentManager(), "info");
		}
	}

	@Override
	protected void onPause(){
		this.saveCurrentData();
		// An open info dialog is dismissed rather than kept; with the flag already false it does
		// not come back.
		InfoDialogFragment f = (InfoDialogFragment) getSupportFragmentManager().findFragmentByTag("info");
		if(f!=null)
			f.dismiss();
		super.onPause();
	}

	private void setUpSlidingMenu() {
		//configuring the SlidingMenu
		optionsMenu = new SlidingMenu(this);
		optionsMenu.setMode(SlidingMenu.RIGHT);
		// With TOUCHMODE_NONE the menu cannot be swiped open and moves only through toggle calls.
		optionsMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		optionsMenu.setShadowWidthRes(R.dimen.shadow_width);
		optionsMenu.setShadowDrawable(R.drawable.shadow);
		optionsMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		optionsMenu.setFadeDegree(0.35f);
		optionsMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		// setMenu inflates sliding_menu, which must contain slinding_frame before the settings
		// fragment is added into it.
		optionsMenu.setMenu(R.layout.sliding_menu);

		//set the settings menu
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		FragmentSettings s = new FragmentSettings();
		t.add(R.id.slinding_frame, s, "settings");
		t.commit();

		// Closing the menu refreshes the video fragment so it reflects changed settings; the
		// returned string is ignored.
		optionsMenu.setOnClosedListener(new OnClosedListener() {
			
			@Override
			public void onClosed() {
				updateGifInfo();
			}
		});
	}

	/**
	 * Returns null when no fragment sits at R.id.fragment_settings; otherwise it refreshes first,
	 * so the size text is current.
	 */
	protected String updateGifInfo() {
		FragmentVideo v = (FragmentVideo) getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
		String sizeInfo = null;
		if(v != null){
			v.refreshGifInfo();
			sizeInfo = v.getSizeVideoInfo();
		}
		return sizeInfo;
	}

	protected void updateGifSettings(String size) {
		FragmentSettings fg = (FragmentSettings) getSupportFragmentManager().findFragmentByTag("settings");
		if(fg != null)
			fg.updateGifSettings(size);
	}

	private void loadSavedData(){
		VideoToGif app = (VideoToGif) getApplication();
		settingsManager = app.getSettingsManager();
	}

	private void saveCurrentData(){
		VideoToGif app = (VideoToGif) getApplication();
		app.setSettingsManager(settingsManager);

		// These key names are the stored format; renaming one leaves earlier values under the old
		// key.
		SharedPreferences prefs = getSharedPreferences("Videotogif", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("fps", settingsManager.getFps());
		editor.putInt("quality", settingsManager.getQuality());
		editor.putInt("size", settingsManager.getSize());
		editor.putInt("repeat", settingsManager.getRepeat());
		editor.putBoolean("auto", settingsManager.isAutoSize());
		editor.putBoolean("delete", settingsManager.isAutoDelete());
		editor.putBoolean("locked", settingsManager.isLocked());
		editor.putString("folder", settingsManager.getFolder());
		editor.putString("order", settingsManager.getOrder());
		editor.putBoolean("loopback", settingsManager.isLoopBack());
		editor.putInt("speed", settingsManager.getSpeed());
		editor.putBoolean("reverse", settingsManager.isReverse());
		editor.putBoolean("isFirstTime", settingsManager.isFirstTime());

		editor.commit();
	}

	@Override
	public void onBackPressed() {
		if(findViewById(R.id.framelayout_container) == null){
			if(optionsMenu.isMenuShowing())
				optionsMenu.toggle();
			else
				super.onBackPressed();
		} else {
			FragmentGallery fg = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
			// A visible gallery gets first chance at the back key; a false return falls through to
			// the default, which also pops swaps pushed by switchFragments.
			if(fg == null || !fg.isVisible() || !fg.onBackPressed()){
				super.onBackPressed();
			}
		}
	}

	public void showGif(File gif){
		final FragmentGallery f = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
		// Without a gallery fragment the GIF opens in GalleryActivity; if one is already in the
		// task, activities above it are closed.
		if(f == null){
			Intent i = new Intent(this, GalleryActivity.class);
			i.putExtra("gifpath", gif.getAbsolutePath());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			if(!f.isVisible())
				switchFragments(true);
			f.gifCreated(gif);
		}
	}

	protected void sortGalleryBy(String dateOrder){
		final FragmentGallery f = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
		if(f != null)
			f.sortGalleryBy(dateOrder);
	}

	public void startTransaction(boolean showGallery){
		if(findViewById(R.id.framelayout_container) != null) {
			switchFragments(showGallery);
		} else {
			optionsMenu.toggle();
		}
	}

	private void switchFragments(boolean showGallery) {
		FragmentManager m = getSupportFragmentManager();
		FragmentTransaction t = m.beginTransaction();
		FragmentGallery fg = (FragmentGallery) m.findFragmentByTag("gallery");
		boolean doTransition = false;

		// A missing gallery is created, a hidden one is put back as the same instance, and false
		// with a visible gallery puts a new settings fragment in its place; other cases leave
		// doTransition false, so nothing empty is committed.
		if(showGallery){
			if(fg == null){
				FragmentGallery g = new FragmentGallery();
				t.replace(R.id.framelayout_container, g, "gallery");
				doTransition = true;
			} else if (!fg.isVisible()) { 
				t.replace(R.id.framelayout_container, fg, "gallery");
				doTransition = true;
			}
		} else {
			if(fg != null && fg.isVisible()) {
				FragmentSettings s = new FragmentSettings();
				t.replace(R.id.framelayout_container, s, "settings");
				doTransition = true;
			}
		}

		if(doTransition){
			t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Commit the transaction
			t.addToBackStack(null);
			// Allows committing after state was saved without an exception, though such a change
			// can be lost if the activity is recreated.
			t.commitAllowingStateLoss();
		}
	}

	public SettingsManager getSettingsManager(){
		return settingsManager;
	}

	public boolean isGalleryMode() {
		FragmentGallery fg = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
		return fg != null && fg.isVisible();
	}

	public void showMyGifs() {
		if(!isGalleryMode()){
			switchFragments(true);
		}
		setGifsFolder();
	}

	private void setGifsFolder() {
		final FragmentGallery f = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
		if(f != null)
			f.showGifsFolder();
	}

	public void showCameraPictures() {
		if(!isGalleryMode()){
			switchFragments(true);
		}
		setCameraPictures();
	}

	private void setCameraPictures() {
		final FragmentGallery f = (FragmentGallery) getSupportFragmentManager().findFragmentByTag("gallery");
		if(f != null)
			f.showCameraPictures();
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	protected void showAds() {}
}
