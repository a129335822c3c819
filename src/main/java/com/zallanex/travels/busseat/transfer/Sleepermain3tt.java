package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

/**
 * Two-tab seat picker. "Lower" runs Seat3tt and "Upper" runs Berth3tt, each as its own activity
 * inside its tab.
 */
public class Sleepermain3tt extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ssselect must hold a TabHost with the id TabActivity expects, or getTabHost throws.
        setContentView(R.layout.ssselect);

        TabHost tabHost               = getTabHost();
        TabHost.TabSpec photospec     = tabHost.newTabSpec("Lower");
        photospec.setIndicator("Lower");
        
        Intent photosIntent           = new Intent(this, Seat3tt.class);
        photospec.setContent(photosIntent);

        TabHost.TabSpec songspec      = tabHost.newTabSpec("Upper");
        songspec.setIndicator("Upper");
        
        Intent songsIntent            = new Intent(this, Berth3tt.class);
        songspec.setContent(songsIntent);
       
        // Tabs appear in the order added, so Lower opens first.
        tabHost.addTab(photospec); 
        tabHost.addTab(songspec);
 }
}
