package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves; only the members BaseActivity
 * calls. It shows the menu over the window's content at the right, with the shadow at its edge.
 */
public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	public interface OnClosedListener {
		void onClosed();
	}

	private final LinearLayout behind;
	private View content;
	private int shadowWidth;
	private int shadowDrawable;
	private int behindOffset;
	private float fadeDegree;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new LinearLayout(activity);
		behind.setVisibility(GONE);
	}

	/** The menu always sits at the right and opens only through toggle(). */
	public void setMode(int mode) {}

	public void setTouchModeAbove(int touchMode) {}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** How much the content dims while the menu shows. */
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
		View shadow = new View(getContext());
		shadow.setBackgroundResource(shadowDrawable);
		behind.addView(shadow, shadowWidth, LayoutParams.MATCH_PARENT);
		behind.addView(LayoutInflater.from(getContext()).inflate(layoutId, behind, false),
				getResources().getDisplayMetrics().widthPixels - behindOffset, LayoutParams.MATCH_PARENT);
		addView(behind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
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
