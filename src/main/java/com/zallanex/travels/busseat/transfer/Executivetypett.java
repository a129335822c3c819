/*
 * Shows a 34-seat layout using the executive layout and records the chosen seats and fare in myDb
 * for the transfer flow. On creation it reads the trip parameters from myDb, launches
 * SeatLayoutTask and binds the 34 checkboxes. When the task's rows arrive, each box is styled by
 * availability, given its seat number as text, or disabled when no row exists for it. itemClicked
 * turns the checked boxes into seat numbers, seat names, counts and a total that it stores in myDb
 * and displays. ssubmit continues to TransferSelecturSeat.
 */
package com.zallanex.travels.busseat.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activity2.TransferSelecturSeat;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Executivetypett extends Activity {

	public ArrayList<String> checkedSeatNumbers, checkedSeatNames;

	/**
	 * Count of boxes found checked in the latest itemClicked pass, zeroed at the start of that
	 * pass.
	 */
	public int checkedSeatCount = 0;

	int allocatedSeatCount;
	public String checkedSeatCountText;
	ImageView placeholderImage;
	ScrollView layoutScroll;
	ProgressBar progressBar;
	/**
	 * Array of 34 seat boxes; box i corresponds to row i of the parsed response.
	 */
	CheckBox[] checker;
	RathiData myDb;
	EditText inputSearch;
	ListAdapter adapter;

	/**
	 * Rows filled by SeatLayoutTask with the keys sname, snum, avail and lad, looked up by box
	 * index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	TextView seatNamesView, totalView, rupeeLabel;
	String trupvalue, ftvalue, stvalue, total2, fare;

	@SuppressWarnings("unchecked")
	public void itemClicked(View v) {
		// code to check if this checkbox is checked!

		total2 = null;
		// All selection state is rebuilt on every call from the current box states, not adjusted
		// one seat at a time.
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		// Walks all 34 boxes by position, collecting each checked box's text, which is the seat
		// number set in onPostExecute.
		for (int i = 0; i < 34; i++) {
			if (checker[i].isChecked()) {
				checkedSeatNumbers.add(checker[i].getText().toString());
				checkedSeatCount++;

			}

		}
		checkedSeatNames = new ArrayList<String>();
		for (int i = 0; i < 34; i++) {
			if (checker[i].isChecked()) {
				// Uses the checkbox position as the row index into seatList, so the response
				// order must match the box order.
				checkedSeatNames.add(seatList.get(i).get("sname"));

			}

		}
		// Stored as List.toString text, e.g. two checked boxes labelled 10 and 11 give "[10, 11]"
		// and "2".
		allocatedSeatCount = checkedSeatNumbers.size();
		String bs = Integer.toString(allocatedSeatCount);
		myDb.insertseatcount(bs);
		System.out.println(myDb.seatcountonly()+"HIIIIIIIIIIIIIIII count");
		myDb.selecseat(checkedSeatNumbers.toString());
		myDb.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		myDb.settotseat(checkedSeatCountText);
		myDb.insertseatcount(bs);
		fare = myDb.BusFare1only();
		// Example: 3 seats at a stored fare of 300 give a total of "900". A fare text that is not
		// a plain integer makes parseInt throw NumberFormatException.
		int bcc = allocatedSeatCount * Integer.parseInt(fare);
		total2 = String.valueOf(bcc);

		String c = "";
		c = myDb.GetSeatDetailname();

		// Removes the square brackets from the name text that myDb returns. When that text is list
		// text like the one stored above, no selection leaves an empty string.
		c = c.replace("[", "");
		c = c.replace("]", "");
		seatNamesView.setText(c);

		// An empty name text hides the rupee label and clears the stored fare; otherwise the total
		// is shown and saved.
		if (c.isEmpty()) {

			rupeeLabel.setVisibility(View.INVISIBLE);
			totalView.setText("");
			myDb.clearfare();

		} else {
			totalView.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			myDb.InsertTotalfare(total2);
		}

	}

	/**
	 * Starts TransferSelecturSeat, then finishes this activity so it is not kept on the back
	 * stack.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(),
				TransferSelecturSeat.class);
		startActivity(inn);
		finish();
	}

	/**
	 * Sets one box's look from the seat codes and returns that box. An IsAvailable of "M" or "F"
	 * gives its own drawable and disables clicking. Only when IsAvailable is neither is
	 * Availgender checked, with "F" giving the ladies drawable while the box stays clickable.
	 */
	public CheckBox checkavail(CheckBox cc, String IsAvailable,
			String Availgender) {
		if (IsAvailable.equals("M")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);

			cc.setClickable(false);
		} else if (IsAvailable.equals("F")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);

			cc.setClickable(false);
		} else if (Availgender.equals("F")) {
			cc.setButtonDrawable(R.drawable.ladiesimage);
		}
		return cc;
	}

	private boolean convertIntToBool(int val) {
		return val != 0;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myDb = new RathiData(getApplicationContext());

		checker = new CheckBox[34];

		// Trip parameters read from myDb and appended to the request below as query values.
		String sch1 = myDb.BusSchidonly();
		String to1 = myDb.Toidonly();
		String from1 = myDb.Fromidonly();
		String date1 = myDb.dateonly();
	

		setContentView(R.layout.executive);
		layoutScroll = (ScrollView) findViewById(R.id.sdsd);
		rupeeLabel = (TextView) findViewById(R.id.textViewrup);

		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		seatNamesView = (TextView) findViewById(R.id.textviewseat);
		totalView = (TextView) findViewById(R.id.textviewfare);
		// Started before the boxes are bound. onPostExecute is delivered on the main thread after
		// onCreate returns, so the array is complete by then.
		new SeatLayoutTask()
				.execute("http://travels.example:9080/mobileapi/seatLayout?schedule_id="
						+ sch1
						+ "&from_id="
						+ from1
						+ "&to_id="
						+ to1
						+ "&travel_date=" + date1);

		TextView amt = (TextView) findViewById(R.id.textViewamt);
		amt.setText(myDb.BusFare1only());
		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(myDb.BusTypeonly());
		checker[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		checker[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		checker[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		checker[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		checker[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		checker[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		checker[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		checker[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		checker[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);

		checker[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		checker[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
		checker[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		checker[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		checker[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		checker[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		checker[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		checker[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
		checker[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);

		checker[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		checker[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
		checker[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
		checker[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
		checker[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
		checker[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
		checker[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
		checker[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
		checker[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
		checker[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
		checker[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		checker[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		checker[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
		checker[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
		checker[32] = (CheckBox) findViewById(R.id.CheckBoxseat33);
		checker[33] = (CheckBox) findViewById(R.id.CheckBoxseat34);

	}

	/**
	 * Background fetch and parse of the layout response; the result is applied to the boxes in
	 * onPostExecute. flag is 0 until success "1" is read.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {

		private JSONArray lookfor, lookfor1, lookfar2;
		private JSONObject seatJson, summa, itemJson;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		private int unusedCount;
		String url, searchText;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... args) {
			try {
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				fetchedSeats = new ArrayList<HashMap<String, String>>();
				// Emptied before parsing. After the first row it refers to the same list as
				// fetchedSeats.
				seatList = new ArrayList<HashMap<String, String>>();

				url = args[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url)
						.getJSONObject("response");

				// toString on success lets either a numeric 1 or the text "1" count as success.
				if (json.get("success").toString().equals("1")) {

					flag = 1;

					if (json.has("items")) {

						lookfor = json.getJSONArray("items");

						if (lookfor != null) {

							for (int i = 0; i < lookfor.length(); i++) {

								map = new HashMap<String, String>();

								// Each item must carry Seatname, Seatnumber, IsAvailable and
								// Availgender; a missing key throws JSONException, stopping the
								// loop and finishing the activity in the catch below.
								seatJson = lookfor.getJSONObject(i);
								String seatname = seatJson.getString("Seatname");
								String seatnumber = seatJson
										.getString("Seatnumber");
								String availability = seatJson
										.getString("IsAvailable");
								String ladies = seatJson
										.getString("Availgender");

								map.put("sname", seatname);
								map.put("snum", seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);
								fetchedSeats.add(map);
								seatList = fetchedSeats;

							}
						}
					}

				}

			}

			catch (JSONException je) {
				System.out.println(je);
				finish();
			}

			catch (Exception je) {
				// Network or other errors are logged only here, and the layout appears with the rows
				// parsed so far, with an error toast when success "1" was not read.
				System.out.println(je);

			}
			return null;
		}

		protected void onPostExecute(String file_url) {

			super.onPostExecute(file_url);

			// Applies row i to box i and labels the box with its seat number, which itemClicked
			// later collects.
			for (int i = 0; i < fetchedSeats.size(); i++) {


				HashMap<String, String> seat = fetchedSeats.get(i);
				String avail = seat.get("avail");

				String lad = seat.get("lad");
				checker[i] = checkavail(checker[i], avail, lad);
				checker[i].setText(seat.get("snum"));

			}
			// Every box beyond the returned rows is disabled: 30 rows leave boxes 30 to 33
			// unclickable.
			for (int i = fetchedSeats.size(); i < 34; i++)
				checker[i].setClickable(false);
			progressBar.setVisibility(View.GONE);
			layoutScroll.setVisibility(View.VISIBLE);
			// Without a success "1" read, whether from a failed fetch, a parse error or another
			// success value, the user gets an error toast.
			if (flag != 1)
				raisetoast("Error! Please Try again");

		}

	}

	public void raisetoast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
