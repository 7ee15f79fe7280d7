package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves; only the members BaseActivity
 * calls. It shows the menu over the window's content at the right, without a shadow, and only
 * through toggle(). The content dims while the menu shows.
 */
public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	public interface OnClosedListener {
		void onClosed();
	}

	private View behind;
	private View content;
	private int behindOffset;
	private float fadeDegree;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	/**
	 * The mode argument is ignored and the menu always sits at the right, unlike the library,
	 * where setMode chooses the side the menu opens from.
	 */
	public void setMode(int mode) {}

	public void setTouchModeAbove(int touchMode) {}

	public void setShadowWidthRes(int resId) {}

	public void setShadowDrawable(int resId) {}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setMenu(int layoutId) {
		behind = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}

	public void toggle() {
		boolean closing = isMenuShowing();
		behind.setVisibility(closing ? GONE : VISIBLE);
		content.setAlpha(closing ? 1 : 1 - fadeDegree);
		if (closing && onClosedListener != null)
			onClosedListener.onClosed();
	}
}
