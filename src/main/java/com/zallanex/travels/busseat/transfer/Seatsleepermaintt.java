/*
 * Hosts a two-tab seat picker. The Lower tab runs Seattt and the Upper tab runs Berthtt, and
 * TabHost starts each tab's activity from its intent. Tabs appear in the order they are added, so
 * Lower comes first and is shown on open.
 */
package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

public class Seatsleepermaintt extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssselect);

        // getTabHost needs the TabHost from the ssselect layout, so setContentView must run first.
        TabHost tabHost = getTabHost();

        // Lower deck tab
        TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");

        lowerSpec.setIndicator("Lower");

        Intent lowerIntent = new Intent(this, Seattt.class);

        lowerSpec.setContent(lowerIntent);

        // Upper deck tab
        TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");

        upperSpec.setIndicator("Upper");

        Intent upperIntent = new Intent(this, Berthtt.class);

        upperSpec.setContent(upperIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(lowerSpec);

        tabHost.addTab(upperSpec);

}

}
