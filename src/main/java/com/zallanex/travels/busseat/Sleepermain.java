package com.zallanex.travels.busseat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/**
 * Two tabs, Lower and Upper, each hosting its own seat activity, which fetches its own layout. The
 * first tab added is shown first.
 */
public class Sleepermain extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssselect);
		TabHost tabHost = getTabHost();
		TabHost.TabSpec photospec = tabHost.newTabSpec("Lower");
		photospec.setIndicator("Lower");
		Intent photosIntent = new Intent(this, Sleeperlower.class);
		photospec.setContent(photosIntent);

		TabHost.TabSpec songspec = tabHost.newTabSpec("Upper");
		songspec.setIndicator("Upper");
		Intent songsIntent = new Intent(this, Sleeperupper.class);
		songspec.setContent(songsIntent);

		tabHost.addTab(photospec);
		tabHost.addTab(songspec);
	}
}
