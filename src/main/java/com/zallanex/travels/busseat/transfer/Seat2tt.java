/*
 * Shows a bus seat-picking screen. onCreate reads the schedule, route and date from the RathiData
 * store, builds a seat-layout request and starts SeatLayoutTask in the background, then binds
 * CheckBox slots to the layout views. When the fetch finishes, the fetched seat at position j is
 * paired with slot j: it gets the seat number as its text, and checkavail picks its icon and
 * whether it can be clicked. Every tap calls itemClicked, which recounts the ticked slots, writes
 * the count, seat numbers, names and total fare back into the store, and refreshes the summary
 * views. ssubmit opens TransferSelecturSeat.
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

public class Seat2tt extends Activity {
	/**
	 * String form of checkedSeatCount, which itemClicked passes to settotseat.
	 */
	public String checkedSeatCountText;

	ListAdapter adapter;
	/**
	 * Slot j pairs with fetched seat j. Several slots are bound to the same Ckbk view, so that
	 * view's checked state is read once for each of those slots.
	 */
	CheckBox[] seatChecks;
	/**
	 * Filled by SeatLayoutTask with one map per seat, in server order, keyed sname, snum, avail
	 * and lad. itemClicked reads names from it by slot index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	EditText inputSearch;
	RathiData dataStore;
	ProgressBar progressBar;
	ScrollView seatScroll;
	public ArrayList<String> checkedSeatNumbers, checkedSeatNames;
	public int checkedSeatCount = 0;
	TextView rupeesLabel;
	TextView seatNamesView;
	TextView fareView;
	String total2, seatCountText, fareText, seatNames;
	int bookedCount;
	ImageView busImage;
	String seatSummary;

	/**
	 * Any nonzero value maps to true, so -1 gives true and 0 gives false.
	 */
	private boolean convertIntToBool(int i) {
		boolean b = false;
		if (i != 0)
			b = true;

		return b;
	}

	/**
	 * Rebuilds the whole selection from the current checked states on every tap instead of
	 * tracking changes, so the counts and lists always match what is ticked now.
	 */
	public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		// Scans only slots 0 to 37, so slot 38 is never read here.
		for (int z = 0; z < 38; z++) {

			if (seatChecks[z].isChecked()) {

				checkedSeatNumbers.add(seatChecks[z].getText().toString());
				checkedSeatCount++;

			}

		}
		checkedSeatNames = new ArrayList<String>();
		for (int k = 0; k < 38; k++) {

			// The size check stops slots beyond the fetched seats from indexing past seatList.
			// Such slots add a number to the first list but no name to this one.
			if (seatChecks[k].isChecked() && k < seatList.size()) {

				checkedSeatNames.add(seatList.get(k).get("sname"));

			}

		}

		bookedCount = checkedSeatNumbers.size();
		String bs = Integer.toString(bookedCount);
		dataStore.insertseatcount(bs);
		// Both lists are stored in their toString form, for example "[3, 4]".
		dataStore.selecseat(checkedSeatNumbers.toString());
		dataStore.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		dataStore.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;
		fareText = dataStore.BusFare1only();
		// Total equals booked seats times the per-seat fare. For example, 2 seats at "450" gives
		// 900. parseInt throws if the stored fare is not a plain integer.
		int tf = bookedCount * Integer.parseInt(fareText);
		total2 = String.valueOf(tf);
		// The names are read back from the store and the brackets are stripped, so "[5, 6W]" is
		// shown as "5, 6W".
		seatNames = dataStore.GetSeatDetailname();
		seatNames = seatNames.replace("[", "");
		seatNames = seatNames.replace("]", "");
		seatNamesView.setText(seatNames);
		// An empty string means no ticked slot maps to a fetched seat. In that case the fare is
		// hidden and cleared in the store rather than stored as 0.
		if (seatNames.isEmpty()) {
			rupeesLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			dataStore.clearfare();
		} else {
			fareView.setText(total2);
			rupeesLabel.setVisibility(View.VISIBLE);
			dataStore.InsertTotalfare(total2);
		}
	}

	/**
	 * Finishing after startActivity takes this screen off the back stack, so Back from the next
	 * screen does not return here.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(),
				TransferSelecturSeat.class);
		startActivity(inn);
		finish();

	}

	// Picks the seat icon from the seat type (seat or berth) and its booked / ladies state.
	public CheckBox checkavail(CheckBox cc, String IsAvailable,
			String Availgender, String Seatname) {

		// Branch order matters. Both IsAvailable tests come before the Availgender tests, so "M"
		// or "F" always locks the box, and the gender branches apply only to other IsAvailable
		// values. A name in neither set keeps its default icon and clickability.
		if ((Seatname.equals("1") || Seatname.equals("2W")
				|| Seatname.equals("3W") || Seatname.equals("4")
				|| Seatname.equals("5") || Seatname.equals("6W")
				|| Seatname.equals("7W") || Seatname.equals("8")
				|| Seatname.equals("9") || Seatname.equals("10W")
				|| Seatname.equals("11W") || Seatname.equals("12")
				|| Seatname.equals("13") || Seatname.equals("14W")
				|| Seatname.equals("15W") || Seatname.equals("16")
				|| Seatname.equals("17") || Seatname.equals("18W")
				|| Seatname.equals("19"))
				&& (IsAvailable.equals("M"))) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
			cc.setClickable(false);
		} else if ((Seatname.equals("1") || Seatname.equals("2W")
				|| Seatname.equals("3W") || Seatname.equals("4")
				|| Seatname.equals("5") || Seatname.equals("6W")
				|| Seatname.equals("7W") || Seatname.equals("8")
				|| Seatname.equals("9") || Seatname.equals("10W")
				|| Seatname.equals("11W") || Seatname.equals("12")
				|| Seatname.equals("13") || Seatname.equals("14W")
				|| Seatname.equals("15W") || Seatname.equals("16")
				|| Seatname.equals("17") || Seatname.equals("18W")
				|| Seatname.equals("19"))
				&& (IsAvailable.equals("F"))) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
			cc.setClickable(false);
		} else if ((Seatname.equals("L1") || Seatname.equals("L2")
				|| Seatname.equals("L3") || Seatname.equals("L4") || Seatname
					.equals("L5")) && (IsAvailable.equals("M"))) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
			cc.setClickable(false);
		} else if ((Seatname.equals("L1") || Seatname.equals("L2")
				|| Seatname.equals("L3") || Seatname.equals("L4") || Seatname
					.equals("L5")) && (IsAvailable.equals("F"))) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
			cc.setClickable(false);
		} else if ((Seatname.equals("1") || Seatname.equals("2W")
				|| Seatname.equals("3W") || Seatname.equals("4")
				|| Seatname.equals("5") || Seatname.equals("6W")
				|| Seatname.equals("7W") || Seatname.equals("8")
				|| Seatname.equals("9") || Seatname.equals("10W")
				|| Seatname.equals("11W") || Seatname.equals("12")
				|| Seatname.equals("13") || Seatname.equals("14W")
				|| Seatname.equals("15W") || Seatname.equals("16")
				|| Seatname.equals("17") || Seatname.equals("18W") || Seatname
					.equals("19")) && (Availgender.equals("F"))) {
			// This branch and the next only change the icon and leave the box clickable.
			cc.setButtonDrawable(R.drawable.ladiesimage);

		} else if ((Seatname.equals("L1") || Seatname.equals("L2")
				|| Seatname.equals("L3") || Seatname.equals("L4") || Seatname
					.equals("L5")) && (Availgender.equals("F"))) {
			cc.setButtonDrawable(R.drawable.ladiesimage1);
		}

		// Returns the same CheckBox it was given, after changing it.
		return cc;

	}

	@Override
	public void onCreate(Bundle savedInstanceState1) {
		super.onCreate(savedInstanceState1);
		dataStore = new RathiData(getApplicationContext());
		// 43 slots are allocated but only indices 0 to 38 are assigned below. The rest stay null,
		// which the null check in onPostExecute skips.
		seatChecks = new CheckBox[43];
		String sch1 = dataStore.BusSchidonly();
		String to1 = dataStore.Toidonly();
		String from1 = dataStore.Fromidonly();
		String date1 = dataStore.dateonly();

		setContentView(R.layout.seattype3);
		seatScroll = (ScrollView) findViewById(R.id.sdsd);
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		// The stored ids and date are concatenated into the query unencoded.
		String lookfor = "http://bus-operator.example:9080/mobileapi/seatLayout?schedule_id="
				+ sch1 + "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date="
				+ date1;
		// The task starts before the slots are bound, but onPostExecute runs later on the UI
		// thread after onCreate returns, so seatChecks is filled by then.
		new SeatLayoutTask().execute(lookfor);

		rupeesLabel = (TextView) findViewById(R.id.textViewrup);
		TextView amt = (TextView) findViewById(R.id.textViewamt);
		seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);
		// Shows the per-seat fare. itemClicked multiplies the same stored value.
		amt.setText(dataStore.BusFare1only());
		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(dataStore.BusTypeonly());

		seatChecks[0] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[1] = (CheckBox) findViewById(R.id.CheckBoxberth1);
		seatChecks[2] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		seatChecks[3] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatChecks[4] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[5] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[6] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		seatChecks[7] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		seatChecks[8] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[9] = (CheckBox) findViewById(R.id.CheckBoxberth2);
		seatChecks[10] = (CheckBox) findViewById(R.id.CheckBoxseat05);
		seatChecks[11] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatChecks[12] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[13] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[14] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		seatChecks[15] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		seatChecks[16] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[17] = (CheckBox) findViewById(R.id.CheckBoxberth3);
		seatChecks[18] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		seatChecks[19] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		seatChecks[20] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[21] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[22] = (CheckBox) findViewById(R.id.CheckBoxseat011);
		seatChecks[23] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		seatChecks[24] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[25] = (CheckBox) findViewById(R.id.CheckBoxberth4);
		seatChecks[26] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		seatChecks[27] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		seatChecks[28] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[29] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[30] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		seatChecks[31] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		seatChecks[32] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[33] = (CheckBox) findViewById(R.id.CheckBoxberth5);
		seatChecks[34] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		seatChecks[35] = (CheckBox) findViewById(R.id.CheckBoxseat017);
		seatChecks[36] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		seatChecks[37] = (CheckBox) findViewById(R.id.Ckbk);
		seatChecks[38] = (CheckBox) findViewById(R.id.Ckbk);

	}

	public void raisetoast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Fetches and parses the seat layout off the UI thread, then applies it to the slots on the UI
	 * thread.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {

		private JSONArray lookfor, lookfar2, lookfor1;

		private java.lang.String url;

		private JSONObject summa, responseItem, seatJson;

		/**
		 * Set to 1 only when the response's success field reads "1". Otherwise it stays 0 and
		 * onPostExecute shows the error toast.
		 */
		int flag;

		private int tempCount;

		private ArrayList<HashMap<String, String>> fetchedSeats;

		private HashMap<String, String> map;
		String searchText;
		private HashMap<String, Boolean> map1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			try {
				// Relaxes StrictMode checks for the background thread running this task.
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				fetchedSeats = new ArrayList<HashMap<String, String>>();
				seatList = new ArrayList<HashMap<String, String>>();
				url = params[0];
				JSONObject json2;
				json2 = JSONfunctions.getJSONfromURL(url);
				JSONObject res = json2.getJSONObject("response");

				// Comparing via toString accepts success as either the number 1 or the string "1".
				if (res.get("success").toString().equals("1")) {
					flag = 1;
					System.out.println("yes");
					if (res.has("items")) {
						lookfor = res.getJSONArray("items");
						if (lookfor != null) {
							for (int i = 0; i < lookfor.length(); ++i) {

								map = new HashMap<String, String>();
								seatJson = lookfor.getJSONObject(i);
								String seatname = seatJson
										.getString("Seatname");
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

								// Leaves seatList pointing at the same list as fetchedSeats, so
								// the activity and the task share the entries.
								seatList = fetchedSeats;

							}
						}
					}

				}

			} catch (JSONException e) {
				System.out.println(e);
				// A JSON error closes the activity. Any other exception is only printed and leaves
				// flag at 0.
				finish();
			} catch (Exception e) {
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			HashMap<String, String> seat;
			// Bounded by both sizes, so extra seats or extra slots are ignored. For example, 45
			// fetched seats with 43 slots fills slots 0 to 42, skipping the null ones.
			for (int j = 0; j < fetchedSeats.size() && j < seatChecks.length; j++) {

				if (seatChecks[j] == null) {
					continue;
				}
				seat = fetchedSeats.get(j);
				String sname = seat.get("sname");
				String avail = seat.get("avail");
				String lad = seat.get("lad");
				seatChecks[j] = checkavail(seatChecks[j], avail, lad, sname);
				seatChecks[j].setText(seat.get("snum"));

			}
			// Locks the unused slots. With 30 fetched seats, slots 30 to 37 become unclickable.
			// With 38 or more, nothing is locked.
			for (int i = fetchedSeats.size(); i < 38; i++)
				if (seatChecks[i] != null)
					seatChecks[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			// The layout is revealed only now, after the icons and numbers are applied.
			progressBar.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);
		}
	}
}
