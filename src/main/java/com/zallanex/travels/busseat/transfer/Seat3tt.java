/*
 * Shows a bus seat map for the trip stored in RathiData, fetches seat availability, and writes the
 * passenger's seat picks and total fare back into RathiData. onCreate reads the schedule, origin,
 * destination and date, starts SeatLayoutTask, then binds the check boxes to array slots. The task
 * parses the response into seatList on a background thread, and onPostExecute styles box i from
 * response item i through checkavail and locks boxes that have no item. itemClicked rescans every
 * box and stores the count, seat numbers, seat names and fare, and ssubmit then moves on to the
 * next screen.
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

public class Seat3tt extends Activity {

	ListAdapter adapter;
	RathiData rathiData;
	String seatReport;
	String seatSummary, fare;
	ScrollView seatLayoutView;
	ProgressBar progressBar;
	/**
	 * Filled by SeatLayoutTask with one map per response item, keyed sname, snum, avail and lad;
	 * itemClicked looks up seat names in it by box index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	int seatCount;
	TextView fareLabel;
	String seatNames;
	TextView seatNamesView;
	TextView fareView;
	String total2;
	/**
	 * Slot i holds the box for response item i; only slots 0 to 40 are filled and scanned.
	 */
	CheckBox[] seatCheckBoxes;
	EditText inputSearch;
	/**
	 * Rebuilt on every click in box order, so numbers and names line up by position with
	 * checkedSeatNames.
	 */
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	ImageView busImage;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;

	private boolean convertIntToBool(int val) {
		return (val != 0) ? true : false;
	}

	/**
	 * Click handler for every seat box. It rebuilds the selection from scratch on each click and
	 * stores it in RathiData. checkedSeatNumbers gets the box text, which is the seat number, and checkedSeatNames
	 * gets the seat name.
	 */
	public void itemClicked(View v) {
		// Counters and the total are reset so each click recounts from the current box states
		// rather than adding to the last result.
		total2 = null;
		checkedSeatCount = 0;

		checkedSeatNumbers = new ArrayList<>();

		// Unchecking a box needs no special handling: it simply drops out of the next rebuild.
		for (int i = 0; i < 41; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				String sr = seatCheckBoxes[i].getText().toString();
				checkedSeatNumbers.add(sr);
				checkedSeatCount++;

			}
		}
		checkedSeatNames = new ArrayList<>();

		for (int i = 0; i < 41; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				// Box i was filled from response item i, and onPostExecute makes boxes without an
				// item unclickable, so seatList holds an entry at every checked index.
				HashMap<String, String> seat = seatList.get(i);
				String sr = seat.get("sname");

				checkedSeatNames.add(sr);

			}
		}

		// seatCount and checkedSeatCount both hold the number of checked boxes; each is stored
		// under its own RathiData setter.
		seatCount = checkedSeatNumbers.size();
		String bs = Integer.toString(seatCount);
		rathiData.insertseatcount(bs);
		// ArrayList.toString gives bracketed text, for example [3, 7] for two seats.
		rathiData.selecseat(checkedSeatNumbers.toString());
		rathiData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		rathiData.settotseat(checkedSeatCountText);
		seatSummary = checkedSeatCountText;

		// The total fare is the seat count times the per-seat fare from RathiData, so 3 seats at
		// 450 give 1350. parseInt throws if the stored fare is not a plain integer.
		fare = rathiData.BusFare1only();
		int fare2 = Integer.parseInt(fare);
		int tf = seatCount * fare2;
		total2 = String.valueOf(tf);
		seatNames = rathiData.GetSeatDetailname();
		// Stripping the brackets turns [A1, A2] into A1, A2, and turns an empty selection [] into
		// an empty string.
		seatNames = seatNames.replace("[", "");
		seatNames = seatNames.replace("]", "");
		seatNamesView.setText(seatNames);

		// With nothing selected, the label is hidden, the fare is blanked and the stored fare is
		// cleared, so no stale total is left behind.
		if (seatNames.isEmpty()) {

			fareLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			rathiData.clearfare();

		} else {
			fareView.setText(total2);
			fareLabel.setVisibility(View.VISIBLE);
			rathiData.InsertTotalfare(total2);

		}

	}

	/**
	 * The selection this screen produces is already in RathiData from the last click. finish
	 * removes this screen so back does not return to it.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(),
				TransferSelecturSeat.class);
		startActivity(inn);
		finish();

	}

	// Sets the seat's drawable from its availability and gender; booked seats are made unclickable.
	public CheckBox checkavail(CheckBox cbak, String n1, String n3, String n2) {
		CheckBox cbnew = null;

		// Parameters arrive as n1 availability, n3 gender and n2 seat name, in the order
		// onPostExecute passes them. The first four tests lock the box. Names 1 to 21 with n1 M or
		// F get the nor drawables, and names L1 to L5 get the long ones; all of these are made
		// unclickable.
		if (!((n2.equals("1") || n2.equals("2") || n2.equals("3")
				|| n2.equals("4") || n2.equals("5") || n2.equals("6")
				|| n2.equals("7") || n2.equals("8") || n2.equals("9")
				|| n2.equals("10") || n2.equals("11") || n2.equals("12")
				|| n2.equals("13") || n2.equals("14") || n2.equals("15")
				|| n2.equals("16") || n2.equals("17") || n2.equals("18") || n2
					.equals("19")
				|| n2.equals("20") || n2.equals("21")) && (n1.equals("M")))) {

			if (!((n2.equals("1") || n2.equals("2") || n2.equals("3")
					|| n2.equals("4") || n2.equals("5") || n2.equals("6")
					|| n2.equals("7") || n2.equals("8") || n2.equals("9")
					|| n2.equals("10") || n2.equals("11") || n2.equals("12")
					|| n2.equals("13") || n2.equals("14") || n2.equals("15")
					|| n2.equals("16") || n2.equals("17") || n2.equals("18") || n2
						.equals("19")
					|| n2.equals("20") || n2.equals("21")) && (n1.equals("F")))) {

				if (!((n2.equals("L1") || n2.equals("L2") || n2.equals("L3")
						|| n2.equals("L4") || n2.equals("L5")) && (n1
							.equals("M")))) {

					if (!((n2.equals("L1") || n2.equals("L2")
							|| n2.equals("L3") || n2.equals("L4") || n2
								.equals("L5")) && (n1.equals("F")))) {

						// Seats that pass the first four tests stay clickable. When n3 is F, names
						// 1 to 21 get ladiesimage and L1 to L5 get ladiesimage1; for example, L3
						// with n1 of 1 and n3 of F. Any other name, such as 22, leaves the box as
						// it was.
						if (!((n2.equals("1") || n2.equals("2")
								|| n2.equals("3") || n2.equals("4")
								|| n2.equals("5") || n2.equals("6")
								|| n2.equals("7") || n2.equals("8")
								|| n2.equals("9") || n2.equals("10")
								|| n2.equals("11") || n2.equals("12")
								|| n2.equals("13") || n2.equals("14")
								|| n2.equals("15") || n2.equals("16")
								|| n2.equals("17") || n2.equals("18")
								|| n2.equals("19") || n2.equals("20") || n2
									.equals("21")) && (n3.equals("F")))) {

							if (!((n2.equals("L1") || n2.equals("L2")
									|| n2.equals("L3") || n2.equals("L4") || n2
										.equals("L5")) && (n3.equals("F")))) {
								System.out.println("Seat irukku");
								cbnew = cbak;

							} else {

								cbak.setButtonDrawable(R.drawable.ladiesimage1);
								cbnew = cbak;

							}
						} else {

							cbak.setButtonDrawable(R.drawable.ladiesimage);
							cbnew = cbak;
						}

					} else {

						cbak.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
						cbak.setClickable(false);
						cbnew = cbak;

					}
				} else {
					cbak.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
					cbak.setClickable(false);
					cbnew = cbak;

				}
			} else {
				cbak.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
				cbak.setClickable(false);
				cbnew = cbak;

			}
		} else {
			cbak.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
			cbak.setClickable(false);
			cbnew = cbak;

		}

		// The box passed in is returned in every branch.
		return cbnew;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rathiData = new RathiData(getApplicationContext());
		// Slots 0 to 40 are filled below; the remaining slots are not used.
		seatCheckBoxes = new CheckBox[43];

		String sch1 = rathiData.BusSchidonly();
		String to1 = rathiData.Toidonly();
		String from1 = rathiData.Fromidonly();
		String date1 = rathiData.dateonly();
		setContentView(R.layout.seattype2);
		seatLayoutView = (ScrollView) findViewById(R.id.sdsd);
		// progressBar must be looked up before execute, because onPreExecute runs on this thread
		// inside execute and makes it visible.
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);

		// The box lookups below still finish first, because onPostExecute is delivered to the main
		// thread only after onCreate returns. The query carries schedule, origin, destination and
		// travel date from RathiData.
		new SeatLayoutTask()
				.execute("http://busbooking.example:9080/mobileapi/seatLayout?schedule_id="
						+ sch1
						+ "&from_id="
						+ from1
						+ "&to_id="
						+ to1
						+ "&travel_date=" + date1);
		fareLabel = (TextView) findViewById(R.id.textViewrup);
		TextView amt = (TextView) findViewById(R.id.textViewamt);
		seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);

		// Shows the per-seat fare, the same value itemClicked multiplies by the seat count.
		String amtut = rathiData.BusFare1only();
		amt.setText(amtut);
		TextView bbt = (TextView) findViewById(R.id.bustype2);
		String bbtut = rathiData.BusTypeonly();
		bbt.setText(bbtut);
		seatCheckBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxberth1);
		seatCheckBoxes[1] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		seatCheckBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatCheckBoxes[4] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[5] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		seatCheckBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		seatCheckBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxberth2);
		seatCheckBoxes[9] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat05);
		seatCheckBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatCheckBoxes[12] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[13] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		seatCheckBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		seatCheckBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxberth3);
		seatCheckBoxes[17] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		seatCheckBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		seatCheckBoxes[20] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[21] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat011);
		seatCheckBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		seatCheckBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxberth4);
		seatCheckBoxes[25] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		seatCheckBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		seatCheckBoxes[28] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[29] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		seatCheckBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		seatCheckBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxberth5);
		seatCheckBoxes[33] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat017);
		seatCheckBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		seatCheckBoxes[36] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[37] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		seatCheckBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat20);
		seatCheckBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat21);

	}

	/**
	 * Each instance runs once; onCreate creates a new one for every fetch.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {
		private ArrayList<HashMap<String, String>> fetchedSeats;
		private JSONObject summa;
		private JSONObject seatJson;
		private JSONObject seatJson1;
		private JSONArray lookfar2;
		private JSONArray lookfor;
		private JSONArray lookfor1;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;

		private int totalCount;

		/**
		 * Set to 1 only when the response reports success 1. It stays 0 otherwise, and that
		 * triggers the error toast.
		 */
		int flag;
		String url;
		String searchText;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stays visible until onPostExecute swaps it for the seat map.
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {

			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				fetchedSeats = new ArrayList<HashMap<String, String>>();
				// Both lists are reset for each fetch. seatList ends up as the same list object
				// as fetchedSeats.
				seatList = new ArrayList<HashMap<String, String>>();

				url = params[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				JSONObject response = json.getJSONObject("response");
				// Items are read only when success is "1". Otherwise fetchedSeats stays empty and every box
				// is made unclickable.
				if (response.get("success").toString().equals("1")) {
					flag = 1;

					if (response.has("items")) {

						lookfor = response.getJSONArray("items");
						if (lookfor != null) {
							for (int i = 0; i < lookfor.length(); i++) {
								// Each response item becomes a map with keys sname, snum, avail
								// and lad. A missing field throws JSONException, which ends the
								// loop.
								map = new HashMap<String, String>();

								seatJson = lookfor.getJSONObject(i);
								String sname = seatJson.getString("Seatname");
								String s = seatJson.getString("Seatnumber");
								String avail = seatJson
										.getString("IsAvailable");
								String lad = seatJson.getString("Availgender");
								map.put("sname", sname);
								map.put("snum", s);
								map.put("avail", avail);
								map.put("lad", lad);

								fetchedSeats.add(map);
								seatList = fetchedSeats;

							}
						}

					}

				}

			} catch (JSONException e) {
				System.out.println(e);
				// A malformed or incomplete response closes the screen. Other exceptions are only
				// logged here; onPostExecute shows an error toast when success "1" was not read.
				Seat3tt.this.finish();

			} catch (Exception e) {
				System.out.println(e);
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Box i takes response item i. checkavail styles it from avail, lad and seat name,
			// then its text becomes the seat number that itemClicked later collects.
			for (int i = 0; i < fetchedSeats.size(); i++) {
				HashMap<String, String> seat = fetchedSeats.get(i);
				String sname = seat.get("sname");
				String avail = seat.get("avail");
				String lad = seat.get("lad");

				seatCheckBoxes[i] = checkavail(seatCheckBoxes[i], avail, lad,
						sname);
				seatCheckBoxes[i].setText(seat.get("snum"));

			}
			// Boxes with no matching item cannot be selected, so an empty or failed response locks
			// all 41.
			for (int i = fetchedSeats.size(); i < 41; i++)
				seatCheckBoxes[i].setClickable(false);

			// The seat map is revealed whether or not the fetch worked.
			progressBar.setVisibility(View.GONE);
			seatLayoutView.setVisibility(View.VISIBLE);
			if (flag != 1)
				raisetoast("Error! Please Try again");
		}
	}

	public void raisetoast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
