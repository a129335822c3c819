package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/**
 * Two-tab host for this layout: Seat2tt is the lower deck and Berth2tt is the upper deck.
 */
public class Seatsleepermain2tt extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssselect);

        TabHost tabHost = getTabHost();

        // Lower deck tab
        TabHost.TabSpec photospec = tabHost.newTabSpec("Lower");

        photospec.setIndicator("Lower");

        Intent photosIntent = new Intent(this, Seat2tt.class);

        photospec.setContent(photosIntent);

        // Upper deck tab
        TabHost.TabSpec songspec = tabHost.newTabSpec("Upper");

        songspec.setIndicator("Upper");

        Intent songsIntent = new Intent(this, Berth2tt.class);

        songspec.setContent(songsIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(photospec);

        tabHost.addTab(songspec);

}

}
