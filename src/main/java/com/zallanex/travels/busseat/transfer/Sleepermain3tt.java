/*
 * Hosts two tabs in the ssselect layout: "Lower" runs Seat3tt and "Upper" runs Berth3tt, each as
 * its own activity inside its tab. Tabs appear in addTab order, so Lower comes first and is shown
 * at start, and TabActivity needs the layout to contain a TabHost with the platform tabhost id.
 */
package com.zallanex.travels.busseat.transfer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallanex.travels.R;

public class Sleepermain3tt extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssselect);

        TabHost tabHost               = getTabHost();
        TabHost.TabSpec lowerSpec     = tabHost.newTabSpec("Lower");
        lowerSpec.setIndicator("Lower");
        
        Intent lowerIntent           = new Intent(this, Seat3tt.class);
        lowerSpec.setContent(lowerIntent);

        TabHost.TabSpec upperSpec      = tabHost.newTabSpec("Upper");
        upperSpec.setIndicator("Upper");
        
        Intent upperIntent            = new Intent(this, Berth3tt.class);
        upperSpec.setContent(upperIntent);
       
        tabHost.addTab(lowerSpec); 
        tabHost.addTab(upperSpec);
 }
}
