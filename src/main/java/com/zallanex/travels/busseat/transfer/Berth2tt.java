/*
 * Shows a 39-slot berth layout for the transfer flow, lets the user tick seats, and keeps the
 * chosen seats and total fare in RathiData. onCreate reads the schedule, stop ids and date from
 * RathiData, binds the views and starts SeatLayoutTask. That task fetches the seat list off the
 * main thread, then styles each bound checkbox as booked, ladies or open. itemClicked rebuilds the
 * selection on every tap, using seatList by the same index as seatCheckBoxes. ssubmit hands over
 * to TransferSelecturSeat.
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

public class Berth2tt extends Activity {

	TextView fareView, rupeeLabel, seatNamesView;
	ImageView seatImage;
	RathiData rathiData;
	/**
	 * Sized 43, but only slots 0 to 38 are assigned in onCreate, and every loop in this class
	 * stops at 39.
	 */
	CheckBox[] seatCheckBoxes;
	/**
	 * Filled by SeatLayoutTask and read by position in itemClicked; slot i and response item i
	 * must describe the same berth.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	public int checkedSeatCount = 0;
	String selectedSeatRaw, fareText, seatDetailName, total2,seatCountText;
	// Listview Adapter
	ListAdapter adapter;
	int selectedCount; 
	// Search EditText
	EditText inputSearch;
	public String checkedSeatCountText;
	ScrollView seatLayoutScroll;
	ProgressBar progressBar;

	private boolean convertIntToBool(int value) {
		return value != 0;
	}

	/**
	 * Recomputes the selection from all 39 slots on every tap and stores the count, numbers, names
	 * and total fare in RathiData. Example: two berths ticked at a fare of "800" give a count of 2
	 * and a total of 1600.
	 */
	public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;

		checkedSeatNumbers = new ArrayList<String>();

		// Slots without a response item were made unclickable, so only fetched berths can be
		// ticked.
		for (int i = 0; i <39; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				checkedSeatNumbers.add(seatCheckBoxes[i].getText().toString());
				checkedSeatCount++;
			}
		}

		
		checkedSeatNames = new ArrayList<String>();
		for (int i = 0; i < 39; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				// Item i of the response gives the seat name for slot i. Slots past the last item
				// are made unclickable in onPostExecute.
				checkedSeatNames.add(seatList.get(i).get("sname"));
			}
		}
		
		selectedCount = checkedSeatNumbers.size();
		
		
		String bs = Integer.toString(selectedCount);
	    rathiData.insertseatcount(bs);
	    
		// Stored in toString form, for example "[B1, B2]", not as separate values.
		rathiData.selecseat(checkedSeatNumbers.toString());
		rathiData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		rathiData.settotseat(checkedSeatCountText);
		seatCountText=checkedSeatCountText;
		fareText = rathiData.BusFare1only();

		// The stored fare must parse as a plain integer; with no berths ticked the total is 0.
		int tf = selectedCount * Integer.parseInt(fareText);

		total2 = String.valueOf(tf);

		seatDetailName = rathiData.GetSeatDetailname();
		// Strips the brackets, so "[U1, L2]" shows as "U1, L2" and "[]" becomes empty, which
		// selects the branch below.
		seatDetailName = seatDetailName.replace("[", "");
		seatDetailName = seatDetailName.replace("]", "");

		seatNamesView.setText(seatDetailName);

		// An empty selection hides the currency label and clears the stored fare instead of
		// showing 0.
		if (seatDetailName.isEmpty()) {
			rupeeLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			rathiData.clearfare();
		}

		else {
			// Fare amount display
			fareView.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			rathiData.InsertTotalfare(total2);
		}
	}

	/**
	 * finish() removes this screen, so going back from the transfer screen skips the layout.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(), TransferSelecturSeat.class);
		startActivity(inn);
		finish();
	}

	// "M"/"F" availability marks a booked seat; gender "F" marks a ladies seat
	public CheckBox checkavail(CheckBox cc, String IsAvailable,
			String Availgender,String Seatname) {

		// Booked states are tested before gender, so a booked berth is never clickable and the
		// ladies drawable marks only open berths.
		if (IsAvailable.equals("M")) {

			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);

			cc.setClickable(false);

		} else if (IsAvailable.equals("F")) {

			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);

			cc.setClickable(false);

		} else if (Availgender.equals("F")) {

			// A ladies berth keeps its clickable state and can still be chosen.
			cc.setButtonDrawable(R.drawable.ladiesimage1);

		}

		return cc;

	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rathiData = new RathiData(getApplicationContext());

		seatCheckBoxes = new CheckBox[43];



		    // These four stored values become the query parameters of the seat-layout request.
		    String sch1 = rathiData.BusSchidonly();
		    String to1= rathiData.Toidonly();
		    String from1=rathiData.Fromidonly();
		    String date1=rathiData.dateonly();
		     
		setContentView(R.layout.seat34);

		seatLayoutScroll = (ScrollView) findViewById(R.id.sdsd);
		 
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		
		seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);
		TextView amt = (TextView) findViewById(R.id.textViewamt);
		rupeeLabel = (TextView) findViewById(R.id.textViewrup);
		
		
		// All labels the task touches are bound above this call. The checkboxes below are bound
		// later, which still works because onPostExecute runs on the main thread only after
		// onCreate returns.
		new SeatLayoutTask()
				.execute("http://busbooking.example:9080/mobileapi/seatLayout?schedule_id="
						+ sch1 + "&from_id=" + from1 + "&to_id=" + to1
						+ "&travel_date=" + date1);

		amt.setText(rathiData.BusFare1only());
		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(rathiData.BusTypeonly());

		// Slot i is bound to a berth view or to R.id.Ckbk. Every Ckbk slot gets whatever single
		// view findViewById returns for that id, so those slots share one checkbox.
		seatCheckBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatCheckBoxes[1] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[2] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[3] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		seatCheckBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatCheckBoxes[6] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[7] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		seatCheckBoxes[9] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[10] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[11] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		seatCheckBoxes[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		seatCheckBoxes[14] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[15] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		seatCheckBoxes[17] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[18] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[19] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
		seatCheckBoxes[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
		seatCheckBoxes[22] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[23] = (CheckBox) findViewById(R.id.Ckbk);

		seatCheckBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxseat26);
		seatCheckBoxes[25] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[26] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[27] = (CheckBox) findViewById(R.id.Ckbk);
		
		seatCheckBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		seatCheckBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		seatCheckBoxes[30] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[31] = (CheckBox) findViewById(R.id.Ckbk);
		
		seatCheckBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxseat34);
		seatCheckBoxes[33] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[34] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[35] = (CheckBox) findViewById(R.id.Ckbk);
		
		// Slot 36 is a Ckbk slot, while slots 37 and 38 bind berth views, so the last three slots
		// do not follow the four-slot rhythm used above.
		seatCheckBoxes[36] = (CheckBox) findViewById(R.id.Ckbk);
		seatCheckBoxes[37] = (CheckBox) findViewById(R.id.CheckBoxseat37);
		seatCheckBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat38);

	}

	public void raisetoast(String a) {
		Toast.makeText(getApplicationContext(), a, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs the seat-layout request in the background and applies the result to the berth
	 * checkboxes in onPostExecute on the main thread.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {

		private JSONObject currentSeatJson;
		private JSONObject summa;
		String url;
		String searchText;
		private JSONArray lookfor;
		private JSONArray lookfar2;
		private JSONArray lookfor1;
		private JSONObject unusedSeatJson;
		private int unusedCount;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		/**
		 * Set to 1 only for a response with success "1"; any other outcome leaves it 0, and
		 * onPostExecute then shows the error toast.
		 */
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... joson) {

			try {
				// Lifts StrictMode restrictions for the thread that runs this task.
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				// Created before the request, so a failed fetch leaves an empty list rather than
				// null for onPostExecute.
				fetchedSeats = new ArrayList<HashMap<String, String>>();
				seatList = new ArrayList<HashMap<String, String>>();
					url = joson[0];

					JSONObject json = JSONfunctions
							.getJSONfromURL(url);

					JSONObject category = json.getJSONObject("response");

					String isSuccess = category.get("success").toString();

					// If success is anything other than "1", the list stays empty, every seat is
					// made unclickable and an error toast is shown.
					if (isSuccess.equals("1"))
					{
						flag = 1;

						// Without an items array, a successful response yields no berths, so every
						// slot becomes unclickable and no toast is shown.
						if (category.has("items")) {
							lookfor = category.getJSONArray("items");
							    
							if (lookfor != null) {

								for (int i = 0; i < lookfor.length(); i++) {

									map = new HashMap<String, String>();

									currentSeatJson = lookfor
											.getJSONObject(i);
									String seatname = currentSeatJson
											.getString("Seatname");
									String seatnumber = currentSeatJson
											.getString("Seatnumber");
									String availability = currentSeatJson
											.getString("IsAvailable");
									String ladies = currentSeatJson
											.getString("Availgender");
									// These short keys are the ones read back by onPostExecute and
									// itemClicked.
									map.put("sname", seatname);
									map.put("snum", seatnumber);
									map.put("avail", availability);
									map.put("lad", ladies);

									fetchedSeats.add(map);
									// seatList refers to the same list, so itemClicked reads
									// names by the same index used for the checkboxes.
									seatList = fetchedSeats;

								}
							}
						}

					}

			} catch (JSONException se) {
				// A malformed response or a missing field closes the screen; onPostExecute still
				// runs afterwards.
				System.out.println(se);
				
				 finish();

			} catch (Exception rr) {

				// Other failures are only printed; the layout then shows with every slot disabled
				// and an error toast.
				System.out.println(rr);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Item i styles slot i, so the response must list at most 39 berths in slot order.
			for (int i = 0; i < fetchedSeats.size(); i++) {

				HashMap<String, String> seat = fetchedSeats.get(i);

				// The seat name is passed to checkavail along with the state, but styling uses
				// only availability and gender.
				String sname = seat.get("sname");
				String avail = seat.get("avail");
				String lad = seat.get("lad");
				seatCheckBoxes[i] = checkavail(seatCheckBoxes[i], avail,
						lad, sname);
				seatCheckBoxes[i].setText(seat.get("snum"));
			}
			// Slots 0 to 38 beyond the last item are disabled, which keeps itemClicked from
			// indexing past the end of seatList.
			for (int i = fetchedSeats.size(); i < 39; i++)
				seatCheckBoxes[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			


			progressBar.setVisibility(View.GONE);
			// The layout is shown only once the berths are styled, so the user never sees the
			// unstyled state.
			seatLayoutScroll.setVisibility(View.VISIBLE);
		}
	}
	// end of asynctask
}
