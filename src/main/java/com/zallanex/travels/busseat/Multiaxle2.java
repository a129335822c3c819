/*
 * Shows a 49-seat bus layout from the check layout, loads seat states for the journey stored in
 * RathiData, and saves the chosen seats and fare back into it. onCreate reads the journey ids,
 * starts SeatLayoutTask and binds the 49 checkboxes. Because the task's onPostExecute runs on the
 * UI thread only after onCreate returns, the boxes are bound before it styles and labels them via
 * checkavail. itemClicked recomputes the selection each time and stores count, seat numbers, seat
 * names and total fare. ssubmit continues to Selecturseat.
 */
package com.zallanex.travels.busseat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.zallanex.travels.activity2.Selecturseat;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Multiaxle2 extends Activity {

	EditText inputSearch;
	RathiData busData;
	TextView rupeesLabel, seatNamesView, fareView;
	String fareText;
	String seatCountText;
	int selectedCount;
	String total2;
	String seatDetailName;
	ProgressBar progressBar;
	ScrollView seatScroll;
	ImageView layoutImage;

	/**
	 * Rebuilt by itemClicked: labels of the checked boxes, which onPostExecute set to seat
	 * numbers, in box order.
	 */
	public ArrayList<String> checkedSeatNumbers;
	/**
	 * Rebuilt by itemClicked: the "sname" of each checked box's seatList entry, in box order.
	 */
	public ArrayList<String> checkedSeatNames;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	/**
	 * Holds the fetched seat maps; entry i, with keys "sname", "snum", "avail" and "lad", belongs
	 * to box i.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	String seatSummary;

	/**
	 * Sized 49 in onCreate; itemClicked and onPostExecute use the literal 49 as their bound.
	 */
	CheckBox[] seatBoxes;

	ListAdapter adapter;

	/**
	 * Nonzero maps to true, zero to false.
	 */
	private boolean convertIntToBool(int num) {
		return (num != 0);
	}

	/**
	 * Starts from empty lists and zero counts each call, so the stored selection always matches
	 * what is checked now.
	 */
	public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		// Index order, not click order, sets the order of the stored seat numbers.
		for (int i = 0; i < 49; i++) {

			if (seatBoxes[i].isChecked()) {
				checkedSeatNumbers.add(seatBoxes[i].getText().toString());
				checkedSeatCount++;
			}
		}

		checkedSeatNames = new ArrayList<String>();
		// Names are taken by box index, so checked box i needs entry i in seatList. Boxes past
		// the fetched list's end are made unclickable in onPostExecute.
		for (int i = 0; i < 49; i++) {
			if (seatBoxes[i].isChecked()) {
				checkedSeatNames.add(seatList.get(i).get("sname"));
			}
		}
		// Equal to checkedSeatCount, since both count the checked boxes.
		selectedCount = checkedSeatNumbers.size();

		String bs = Integer.toString(selectedCount);
		busData.insertseatcount(bs);

		// Stored as ArrayList.toString text, e.g. "[5, 6]"; the count is saved before this and the
		// total afterwards.
		busData.selecseat(checkedSeatNumbers.toString());
		busData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		busData.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;
		fareText = busData.BusFare1only();

		// fareText must parse as an int or this throws. Example: fare "300" and 4 checked boxes
		// give 1200.
		int tf = selectedCount * (Integer.parseInt(fareText));
		total2 = String.valueOf(tf);
		seatDetailName = busData.GetSeatDetailname();
		// Removes the brackets, e.g. "[B1, B2]" becomes "B1, B2".
		seatDetailName = seatDetailName.replace("[", "");
		seatDetailName = seatDetailName.replace("]", "");
		seatNamesView.setText(seatDetailName);

		// Empty names text, e.g. from "[]", means no seats: the rupee label is hidden and the fare
		// cleared on screen and in RathiData. Otherwise the total is displayed and saved.
		if (seatDetailName.isEmpty()) {
			rupeesLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			busData.clearfare();
		} else {

			fareView.setText(total2);
			rupeesLabel.setVisibility(View.VISIBLE);
			busData.InsertTotalfare(total2);
		}
	}

	/**
	 * Starts Selecturseat and finishes this screen, so it is dropped from the back stack.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(), Selecturseat.class);
		startActivity(inn);
		finish();

	}

	/**
	 * Returns the same box after styling it. IsAvailable wins over Availgender: "M" or "F" each
	 * set a drawable and disable clicks. Only for other values does Availgender "F" set
	 * ladiesimage, leaving the box clickable. Null arguments are not handled.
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

	/**
	 * Background fetch of the seat layout. flag becomes 1 only when success reads "1";
	 * onPostExecute uses it to decide on the error toast, while the returned string is always
	 * null.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {

		String url, searchText;
		int flag;

		private JSONArray lookfar2 = null;

		private JSONObject altSeatJson = null;

		private JSONArray lookfor1 = null;
		private JSONArray lookfor = null;
		private JSONObject seatJson = null;
		private JSONObject summa = null;
		private int seatTotal;

		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;

		private ArrayList<HashMap<String, String>> fetchedSeats;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... arg0) {

			try {
				// Relaxes StrictMode on the worker thread before the network call.
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				fetchedSeats = new ArrayList<HashMap<String, String>>();

				seatList = new ArrayList<HashMap<String, String>>();

				url = arg0[0];

				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// All fields below are read from "response"; a missing key throws JSONException.
				json = json.getJSONObject("response");

				// Text comparison accepts both the number 1 and the string "1".
				if (((json.get("success")).toString()).equals("1")) {
					flag = 1;

					// A success response without "items" leaves flag at 1: no toast, and all 49
					// boxes end up unclickable.
					if (json.has("items")) {
						lookfor = json.getJSONArray("items");

						if (lookfor != null) {
							for (int i = 0; i < lookfor.length(); i++) {
								map = new HashMap<String, String>();

								seatJson = lookfor.getJSONObject(i);

								// Each of these four keys is required; a missing one throws
								// JSONException.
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
								// Prints the whole list after every item.
								System.out.println("insert" + seatList);
							}
						} else
							return null;
					} else {
						return null;
					}
				} else
					return null;

			} catch (JSONException e) {
				// A JSONException finishes the activity. Any other exception is printed and the
				// layout still appears, with an error toast.
				System.out.println(e);
				finish();
			} catch (Exception e) {
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Bounded by both sizes: items beyond 49 are dropped, and boxes without an item are
			// made unclickable below.
			for (int i = 0; i < fetchedSeats.size() && i < seatBoxes.length; i++) {
				HashMap<String, String> seat = fetchedSeats.get(i);

				String avail = seat.get("avail");
				String lad = seat.get("lad");
				seatBoxes[i] = checkavail(seatBoxes[i], avail, lad);
				seatBoxes[i].setText(seat.get("snum"));
			}
			// Begins at the fetched count; an empty list disables all 49 boxes.
			for (int i = fetchedSeats.size(); i < 49; i++)
				seatBoxes[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			// Spinner and layout visibility change whether the load worked or not.
			progressBar.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		busData = new RathiData(getApplicationContext());
		seatBoxes = new CheckBox[49];

		String sch1 = busData.BusSchidonly();
		String to1 = busData.Toidonly();
		String from1 = busData.Fromidonly();
		String date1 = busData.dateonly();

		setContentView(R.layout.check);
		TextView amt = (TextView) findViewById(R.id.textViewamt);

		seatScroll = (ScrollView) findViewById(R.id.sdsd);
		rupeesLabel = (TextView) findViewById(R.id.textViewrup);
		seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		String url = "http://seatapi.example:9080/mobileapi/seatLayout?"
				+ "schedule_id=" + sch1 + "&from_id=" + from1 + "&to_id="
				+ to1 + "&travel_date=" + date1;

		new SeatLayoutTask().execute(url);

		// The single-seat fare; itemClicked multiplies this same stored value.
		amt.setText(busData.BusFare1only());

		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(busData.BusTypeonly());

		// Box i is CheckBoxseat(i+1); this index ties each box to entry i of the fetched list.
		seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		seatBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		seatBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		seatBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		seatBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		seatBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		seatBoxes[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		seatBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
		seatBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		seatBoxes[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		seatBoxes[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		seatBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		seatBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		seatBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
		seatBoxes[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		seatBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		seatBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
		seatBoxes[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
		seatBoxes[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
		seatBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
		seatBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
		seatBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
		seatBoxes[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
		seatBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
		seatBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
		seatBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		seatBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
		seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
		seatBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxseat33);
		seatBoxes[33] = (CheckBox) findViewById(R.id.CheckBoxseat34);
		seatBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat35);
		seatBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat36);
		seatBoxes[36] = (CheckBox) findViewById(R.id.CheckBoxseat37);

		seatBoxes[37] = (CheckBox) findViewById(R.id.CheckBoxseat38);
		seatBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat39);
		seatBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat40);
		seatBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat41);
		seatBoxes[41] = (CheckBox) findViewById(R.id.CheckBoxseat42);
		seatBoxes[42] = (CheckBox) findViewById(R.id.CheckBoxseat43);
		seatBoxes[43] = (CheckBox) findViewById(R.id.CheckBoxseat44);
		seatBoxes[44] = (CheckBox) findViewById(R.id.CheckBoxseat45);
		seatBoxes[45] = (CheckBox) findViewById(R.id.CheckBoxseat46);
		seatBoxes[46] = (CheckBox) findViewById(R.id.CheckBoxseat47);
		seatBoxes[47] = (CheckBox) findViewById(R.id.CheckBoxseat48);
		seatBoxes[48] = (CheckBox) findViewById(R.id.CheckBoxseat49);
	}

	/**
	 * Short toast built on the application context.
	 */
	public void raisetoast(String messege) {
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, messege, duration);
		toast.show();

	}
}
