/*
 * Shows a full-screen splash with the bus image sliding in, then after a fixed delay opens
 * HomeActivity if the stored session reports a login, otherwise Loginhome, finishing itself either
 * way.
 */
package com.zallanex.travels.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zallanex.travels.R;
import com.zallanex.travels.data.RathiData;

public class SplashScreen extends Activity {
	ImageView img;
	RathiData dataStore;
	ConnectionDetector connectionDetector;
	Boolean loggedIn;

	/**
	 * loggedIn is read once in onCreate before this runs, so a change in login state during the
	 * delay is not seen.
	 */
	Runnable launchNext = new Runnable() {

		@Override
		public void run() {
			if (loggedIn) {
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				overridePendingTransition(R.anim.side_in, R.anim.side_out);
				finish();
			} else {
				Intent i = new Intent(getApplicationContext(), Loginhome.class);
				startActivity(i);
				overridePendingTransition(R.anim.side_in, R.anim.side_out);
				finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);

		dataStore = new RathiData(getApplicationContext());
		loggedIn = dataStore.isLoggedIn();

		img = (ImageView) findViewById(R.id.imageViewsplashbus);
		img.setVisibility(View.VISIBLE);
		// The image starts 1000 px to the left and slides to its layout position over 3000 ms;
		// setFillAfter keeps it there, and the 4000 ms post leaves about a second at rest before
		// the next screen.
		TranslateAnimation moveLefttoRight = new TranslateAnimation(-1000, 0,
				0, 0);
		moveLefttoRight.setDuration(3000);
		moveLefttoRight.setFillAfter(true);
		img.startAnimation(moveLefttoRight);

		Handler h = new Handler();
		h.postDelayed(launchNext, 4000);

	}

}
