/*
 * Reuses the month grid, but stores the picked day as the transfer date and returns to
 * Activity_Transfer instead of the search screen.
 */
package com.zallanex.travels.calender;

import com.zallanex.travels.activity.Activity_Transfer;
import com.zallanex.travels.data.RathiData;

/**
 * The month grid for the transfer date; Activity_Transfer is shown again with the picked day.
 */
public class CalenderTrans extends CalenderRathi {

	@Override
	protected void onDatePicked(String date) {
		new RathiData(getApplicationContext()).InserttransferDate(date);
		showAgain(Activity_Transfer.class);
	}
}
