/*
 * Hosts a two-tab seat picker. The Lower tab runs Seat2tt and the Upper tab runs Berth2tt, and
 * TabHost starts each tab's activity from its intent. Tabs appear in the order they are added, so
 * Lower comes first and is shown on open.
 */
package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

public class Seatsleepermain2tt extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssselect);

        // getTabHost needs the TabHost from the ssselect layout, so setContentView must run first.
        TabHost tabHost = getTabHost();

        // Lower deck tab
        TabHost.TabSpec lowerSpec = tabHost.newTabSpec("Lower");

        lowerSpec.setIndicator("Lower");

        Intent lowerIntent = new Intent(this, Seat2tt.class);

        lowerSpec.setContent(lowerIntent);

        // Upper deck tab
        TabHost.TabSpec upperSpec = tabHost.newTabSpec("Upper");

        upperSpec.setIndicator("Upper");

        Intent upperIntent = new Intent(this, Berth2tt.class);

        upperSpec.setContent(upperIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(lowerSpec);

        tabHost.addTab(upperSpec);

}

}
