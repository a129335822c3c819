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
		TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");
		// setting Title for the Tab
		lowerSpec.setIndicator("Lower");
		Intent lowerIntent = new Intent(this, Seat2.class);
		lowerSpec.setContent(lowerIntent);

		// Tab for the upper deck
		TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");
		upperSpec.setIndicator("Upper");
		Intent upperIntent = new Intent(this, Berth2.class);
		upperSpec.setContent(upperIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(lowerSpec); // Adding lower tab
		// Lower is added first, so it is the tab selected when the screen opens.
		tabHost.addTab(upperSpec); // Adding upper tab

	}

}
