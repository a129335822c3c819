package com.zallanex.travels.busseat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/**
 * Same two-tab lower/upper layout as Seatsleepermain, but the tabs open Seat2 and Berth2.
 */
public class Seatsleepermain2 extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {// Override on create is used to execute function in the beginning of the page
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.ssselect);

		TabHost tabHost = getTabHost();

		// Tab for the lower deck
		TabHost.TabSpec photospec = tabHost.newTabSpec("Lower");
		// setting Title for the Tab
		photospec.setIndicator("Lower");
		Intent photosIntent = new Intent(this, Seat2.class);
		photospec.setContent(photosIntent);

		// Tab for the upper deck
		TabHost.TabSpec songspec = tabHost.newTabSpec("Upper");
		songspec.setIndicator("Upper");
		Intent songsIntent = new Intent(this, Berth2.class);
		songspec.setContent(songsIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(photospec); // Adding lower tab
		// Lower is added first, so it is the tab selected when the screen opens.
		tabHost.addTab(songspec); // Adding upper tab

	}

}
