package com.zallanex.travels.busseat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/*
 * this is a template used for lower upper berth of sleeper
 * */

public class Seatsleepermain extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {// Override on create is used to execute function in the beginning of the page
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.ssselect);

		// TabActivity requires the layout to contain a TabHost with the id android:id/tabhost, or
		// getTabHost throws.
		TabHost tabHost = getTabHost();

		// Tab for the lower deck
		TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");
		// setting Title for the Tab
		lowerSpec.setIndicator("Lower");
		Intent lowerIntent = new Intent(this, Seat.class);//redirects to seat class
		lowerSpec.setContent(lowerIntent);

		// Tab for the upper deck
		TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");
		upperSpec.setIndicator("Upper");
		Intent upperIntent = new Intent(this, Berth.class);//redirects to berth class
		upperSpec.setContent(upperIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(lowerSpec); // Adding lower tab
		// Tabs appear in the order they are added. Lower is added first, so it is the tab that
		// opens by default.
		tabHost.addTab(upperSpec); // Adding upper tab

	}

}
