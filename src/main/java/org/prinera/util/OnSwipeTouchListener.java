/*
 * Detects horizontal swipes by comparing the finger's x at touch-down with its x at lift; a
 * subclass overrides the empty onSwipeRight and onSwipeLeft hooks.
 */
package org.prinera.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a swipe to the right or to the left on the view it listens to.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private float downX;

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			// A move of 100 pixels or less either way does nothing: going from x 50 to x 160 is
			// 110, which counts as a right swipe.
			float distance = event.getX() - downX;
			if (distance > SWIPE_DISTANCE) {
				onSwipeRight();
			} else if (distance < -SWIPE_DISTANCE) {
				onSwipeLeft();
			}
			return true;
		}
		return false;
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}
}
