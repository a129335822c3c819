/*
 * Hosts two tabs in the ssselect layout: "Lower" embeds the Sleeperlower activity and "Upper"
 * embeds Sleeperupper, so each deck loads and tracks its own seat map.
 */
package com.zallanex.travels.busseat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

public class Sleepermain extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssselect);
		TabHost tabHost = getTabHost();
		TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");
		lowerSpec.setIndicator("Lower");
		Intent lowerIntent = new Intent(this, Sleeperlower.class);
		lowerSpec.setContent(lowerIntent);

		TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");
		upperSpec.setIndicator("Upper");
		Intent upperIntent = new Intent(this, Sleeperupper.class);
		upperSpec.setContent(upperIntent);

		// Tabs appear in the order they are added, so Lower comes first and is the tab shown when
		// the screen opens.
		tabHost.addTab(lowerSpec);
		tabHost.addTab(upperSpec);
	}
}
