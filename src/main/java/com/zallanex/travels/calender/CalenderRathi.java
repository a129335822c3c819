/*
 * Shows one month as a grid of day numbers, with blank cells in front so that day 1 falls under
 * its weekday column. The shared month calendar stays on day 1 while the user browses; previous
 * and next move it by a month and rebuild the days list the adapter shows. Tapping a numbered cell
 * sets that day and passes the formatted date to onDatePicked, which a subclass overrides to store
 * a different date and return to a different screen.
 */
package com.zallanex.travels.calender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.ak1;
import com.zallanex.travels.data.RathiData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month grid to pick the travel date. The picked day is stored as dd-MM-yyyy and the search
 * screen is shown again, since it reads the date when it is created.
 */
public class CalenderRathi extends Activity {

	/**
	 * Starts at today; onCreate moves it to day 1, and showMonth relies on that.
	 */
	private final Calendar month = Calendar.getInstance();
	private final ArrayList<String> days = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		title = (TextView) findViewById(R.id.title);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ArrayAdapter<String>(this, R.layout.calendar_item, R.id.date, days);
		gridview.setAdapter(adapter);
		// Day 1 must be set before showMonth, which reads DAY_OF_WEEK as the weekday of the
		// month's first day; adding months to day 1 never clips to a shorter month's end.
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();

		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Blank padding cells are ignored; any other cell's text is the day number.
				if (days.get(position).length() > 0) {
					month.set(Calendar.DAY_OF_MONTH, Integer.parseInt(days.get(position)));
					onDatePicked(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(month.getTime()));
				}
			}
		});
	}

	private void showMonth() {
		// MMMM yyyy with Locale.US gives the English month name and the year as the title.
		title.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()));
		days.clear();
		// Adds one blank for each weekday before day 1: Calendar.SUNDAY is 1, so a month starting
		// on Wednesday (4) gets three blanks.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(String.valueOf(day));
		}
		adapter.notifyDataSetChanged();
	}

	protected void onDatePicked(String date) {
		new RathiData(getApplicationContext()).InsertDate(date);
		showAgain(ak1.class);
	}

	protected void showAgain(Class<?> caller) {
		Intent i = new Intent(this, caller);
		// CLEAR_TOP drops the screens above an existing instance of the target, so the target is
		// built again and reads the newly stored date.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
