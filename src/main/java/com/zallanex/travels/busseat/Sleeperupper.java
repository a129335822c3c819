/*
 * Shows the upper berth deck of a sleeper bus from the sleeper2 layout as 32 check boxes, filled
 * from a seat-layout request, with a running selection kept in RathiData. onCreate binds the
 * summary views, reads the trip keys from RathiData, starts SeatLayoutTask and binds the boxes.
 * The task's onPostExecute labels and locks the boxes by index. On each click, itemClicked
 * rebuilds the chosen numbers and names, writes the count, seats, names and total fare to
 * RathiData and refreshes the summary. ssubmit hands off to Selecturseat.
 */
package com.zallanex.travels.busseat;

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
import com.zallanex.travels.activity2.Selecturseat;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sleeperupper extends Activity {

	private boolean convertIntToBool(int value) {
		return (value != 0);
	}

	ProgressBar progressBar;
	ImageView headerImage;
	/**
	 * Index i holds CheckBoxseat(i+1) and is paired with item i of the seat list, so layout order
	 * and server order must match.
	 */
	CheckBox[] seatCheckBoxes;
	ListAdapter adapter;
	EditText inputSearch;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	int seatCount;
	String seatCountText, seatSummary, seatDetailNames, fareText, total2;
	TextView seatNameText, totalFareText, rupeeLabel;
	/**
	 * Set on the worker thread by SeatLayoutTask and read on the UI thread in itemClicked, which
	 * takes names from its "sname" key.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	ScrollView seatScroll;

	RathiData rathiData;

	/**
	 * Recomputes the whole selection from all 32 boxes on every click. Entry i of seatList
	 * supplies the name for box i. Boxes without an entry are made unclickable in onPostExecute.
	 */
	public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		int i;
		// for counting and displaying summary
		for (i = 0; i < 32; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				// The label text is the server Seatnumber written in onPostExecute.
				checkedSeatNumbers.add(seatCheckBoxes[i].getText().toString());
				checkedSeatCount++;
			}
		}
		checkedSeatNames = new ArrayList<String>();
		// This loop walks the boxes in the same order as the one above, keeping the names aligned
		// with checkedSeatNumbers.
		for (i = 0; i < 32; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				checkedSeatNames.add((seatList.get(i).get("sname")));
			}
		}
		seatCount = checkedSeatNumbers.size();

		String bs = Integer.toString(seatCount);
		rathiData.insertseatcount(bs);
		// Reads the count straight back from RathiData and prints it with a marker text.
		System.out.println(rathiData.seatcountonly() + "HIIIIIIIIIIIIIIII count");
		rathiData.selecseat(checkedSeatNumbers.toString());
		rathiData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		rathiData.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;

		// The value must parse as an int, or NumberFormatException stops the handler before the
		// summary is shown. Example: "600" per seat with 2 seats checked gives "1200".
		fareText = rathiData.BusFare1only();
		int t = Integer.parseInt(fareText);
		int total = seatCount * t;
		total2 = String.valueOf(total);

		seatDetailNames = rathiData.GetSeatDetailname();
		// Removes list brackets, so a stored "[U1, U2]" reads "U1, U2", and a stored "[]" turns
		// into "" and clears the fare below.
		seatDetailNames = seatDetailNames.replace("[", "");
		seatDetailNames = seatDetailNames.replace("]", "");
		seatNameText.setText(seatDetailNames);
		// The branch is chosen from the name text, not from the count, to decide between clearing
		// and storing the fare.
		if (seatDetailNames.isEmpty() == true) {
			rupeeLabel.setVisibility(View.INVISIBLE);
			totalFareText.setText("");
			rathiData.clearfare();
		} else {

			totalFareText.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);

			rathiData.InsertTotalfare(total2);

		}
	}

	/**
	 * Starts Selecturseat and closes this activity. The selection travels only through RathiData,
	 * not through the Intent.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(), Selecturseat.class);
		startActivity(inn);
		finish();
	}

	/**
	 * Sets one box's look from its two server codes and hands back the same box. IsAvailable "M"
	 * or "F" each apply their own drawable and make the box unclickable. Failing those,
	 * Availgender "F" only swaps the drawable and leaves the seat selectable. Other values change
	 * nothing, and neither argument may be null.
	 */
	public CheckBox checkavail(CheckBox cc, String IsAvailable, String Availgender) {
		if (IsAvailable.equals("M")) {

			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
			cc.setClickable(false);
		} else if (IsAvailable.equals("F")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
			cc.setClickable(false);
		} else if (Availgender.equals("F")) {
			cc.setButtonDrawable(R.drawable.ladiesimage1);
		}
		return cc;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the trip keys are read below and before any click reads the fare.
		rathiData = new RathiData(getApplicationContext());
		seatCheckBoxes = new CheckBox[32];

		String sch1 =rathiData.BusSchidonly();
		String to1 = rathiData.Toidonly();
		String from1 = rathiData.Fromidonly();
		String date1 = rathiData.dateonly();

		setContentView(R.layout.sleeper2);
		// Found before the task starts, because onPostExecute makes this view visible when loading
		// ends.
		seatScroll = (ScrollView) findViewById(R.id.sdsdupper);

		seatNameText = (TextView) findViewById(R.id.textviewseat);
		totalFareText = (TextView) findViewById(R.id.textviewfare);
		rupeeLabel = (TextView) findViewById(R.id.textViewrup);

		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		// Launched before the boxes are bound. onPostExecute is delivered on the main thread after
		// onCreate returns, so the array is filled in time.
		new SeatLayoutTask().execute(
				"http://booking.example:9080/mobileapi/seatLayout?schedule_id=" + sch1 + "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date="
						+ date1);
		TextView amt = (TextView) findViewById(R.id.textViewamt);
		// Displays the per-seat fare that itemClicked multiplies by the number of checked seats.
		amt.setText(rathiData.BusFare1only());
		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(rathiData.BusTypeonly());
		// The array index is the id number minus one, and the task and the click handler both
		// depend on that order.
		seatCheckBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		seatCheckBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatCheckBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		seatCheckBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		seatCheckBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		seatCheckBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatCheckBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		seatCheckBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		seatCheckBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		seatCheckBoxes[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		seatCheckBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
		seatCheckBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		seatCheckBoxes[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		seatCheckBoxes[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		seatCheckBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		seatCheckBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		seatCheckBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
		seatCheckBoxes[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		seatCheckBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		seatCheckBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
		seatCheckBoxes[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
		seatCheckBoxes[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
		seatCheckBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
		seatCheckBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
		seatCheckBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
		seatCheckBoxes[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
		seatCheckBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
		seatCheckBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
		seatCheckBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		seatCheckBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		seatCheckBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
		seatCheckBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
	}

	/**
	 * Loads the seat layout on a worker thread into maps keyed sname, snum, avail and lad. It then
	 * styles, labels and locks the boxes on the UI thread once the fetch ends.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {
		private JSONObject e, e1, summa;
		private JSONArray lookfor, lookfor1, lookfar2;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		String searchText;
		private int tt;
		/**
		 * Remains 0 unless the server answers success "1", and it decides whether onPostExecute
		 * shows the error toast.
		 */
		int flag;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			try {

				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				fetchedSeats = new ArrayList<HashMap<String, String>>();
				seatList = new ArrayList<HashMap<String, String>>();

				this.url = params[0];

				JSONObject resp = JSONfunctions.getJSONfromURL(url);
				JSONObject obj = resp.getJSONObject("response");
				// A success value other than "1" leaves the list empty and flag at 0, so all boxes
				// lock and the toast shows.
				if (obj.get("success").toString().equals("1")) {
					flag = 1;
					if (obj.has("items")) {
						lookfor = obj.getJSONArray("items");
						if (lookfor != null) {
							for (int i = 0; i < lookfor.length(); i++) {
								map = new HashMap<String, String>();
								e = lookfor.getJSONObject(i);
								String seatname = "";
								String seatnumber = "";
								String availability = "";
								String ladies = "";
								// A missing key makes getString throw JSONException, which lands
								// in the catch that closes the screen.
								seatname = e.getString("Seatname");
								seatnumber = e.getString("Seatnumber");
								availability = e.getString("IsAvailable");
								ladies = e.getString("Availgender");
								map.put("sname", seatname);
								map.put("snum", seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);
								fetchedSeats.add(map);
								// Same list object as fetchedSeats, keeping names aligned with the boxes
								// set in onPostExecute.
								seatList = fetchedSeats;
							}
						}
					}

				}
			} catch (JSONException je) {
				System.out.println(je);
				// Malformed JSON closes the screen. Any other error is printed and ends in the error
				// toast, and items parsed before it still appear.
				finish();
			} catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// fetchedSeats is created first in doInBackground, so after an early failure nothing is
			// filled here.
			for (int i = 0; i < fetchedSeats.size(); i++) {
				HashMap<String, String> seat = fetchedSeats.get(i);
				String avail = seat.get("avail");
				String lad = seat.get("lad");
				// The same view comes back from checkavail, so the array is unchanged. More than
				// 32 items would index past the end of the array.
				seatCheckBoxes[i] = checkavail(seatCheckBoxes[i], avail, lad);
				seatCheckBoxes[i].setText(seat.get("snum"));
			}
			// Locks every box without a server item. For example, 30 items lock boxes 30 and 31.
			for (int i = fetchedSeats.size(); i < 32; i++)
				seatCheckBoxes[i].setClickable(false);
			// A successful response with an empty item list raises no toast but still locks every
			// box.
			if (flag != 1)
				raisetoast("Error! Please Try again");
			progressBar.setVisibility(View.GONE);
			// The grid becomes visible whether or not the fetch succeeded.
			seatScroll.setVisibility(View.VISIBLE);

		}

	}

	public void raisetoast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
