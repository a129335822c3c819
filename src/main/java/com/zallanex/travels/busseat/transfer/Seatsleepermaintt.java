package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/**
 * Two-tab host for this layout: Seattt is the lower deck and Berthtt is the upper deck. Each tab
 * runs its own activity.
 */
public class Seatsleepermaintt extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssselect);

        TabHost tabHost = getTabHost();

        // Lower deck tab
        TabHost.TabSpec photospec = tabHost.newTabSpec("Lower");

        photospec.setIndicator("Lower");

        Intent photosIntent = new Intent(this, Seattt.class);

        photospec.setContent(photosIntent);

        // Upper deck tab
        TabHost.TabSpec songspec = tabHost.newTabSpec("Upper");

        songspec.setIndicator("Upper");

        Intent songsIntent = new Intent(this, Berthtt.class);

        songspec.setContent(songsIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(photospec);

        tabHost.addTab(songspec);

}

}
