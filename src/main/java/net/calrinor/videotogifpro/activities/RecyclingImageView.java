/*
 * An ImageView that can be inflated from a layout. setAngle sets the view rotation in degrees, so
 * 90 turns the image a quarter clockwise.
 */
package net.calrinor.videotogifpro.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The viewer's ImageView; setAngle turns the still image.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAngle(int angle) {
		setRotation(angle);
	}
}
