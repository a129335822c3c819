/*
 * Builds the same two-tab host on ssselect as Sleepermain, but the "Lower" tab embeds the Seat3
 * activity and the "Upper" tab embeds Berth3.
 */
package com.zallanex.travels.busseat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

public class Sleepermain3 extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssselect);
		TabHost tabHost = getTabHost();
		TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");
		lowerSpec.setIndicator("Lower");
		Intent lowerIntent = new Intent(this, Seat3.class);
		lowerSpec.setContent(lowerIntent);

		TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");
		upperSpec.setIndicator("Upper");
		Intent upperIntent = new Intent(this, Berth3.class);
		upperSpec.setContent(upperIntent);

		// Adding Lower first puts it in the first position and makes it the tab shown when the
		// screen opens.
		tabHost.addTab(lowerSpec);
		tabHost.addTab(upperSpec);
	}
}
