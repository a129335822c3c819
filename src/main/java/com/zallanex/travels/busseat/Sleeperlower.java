/*
 * Shows the lower deck of a sleeper bus as 32 seat check boxes, fills them from a seat-layout
 * request and keeps the chosen seats and fare in RathiData. onCreate reads the schedule, route and
 * date from RathiData, starts SeatLayoutTask and binds the boxes. The task parses the items into
 * seatList, and its onPostExecute labels and locks the boxes by index. Each box click runs
 * itemClicked, which rebuilds the selection, stores the count, numbers, names and fare through
 * RathiData and updates the summary text. ssubmit moves on to Selecturseat and closes this screen.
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

public class Sleeperlower extends Activity {

	private boolean convertIntToBool(int value) {
	    return (value != 0);
	}
	ProgressBar progressBar;
	ImageView headerImage;
	ScrollView seatScroll;
	/**
	 * Holds the 32 boxes in layout order, CheckBoxseat1 to CheckBoxseat32, and index i is matched
	 * to item i of the server list.
	 */
	CheckBox[] seatCheckBoxes;
	ListAdapter adapter;
	EditText inputSearch;
	RathiData rathiData;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	int seatCount;
	String seatCountText, seatSummary,seatDetailNames,fareText,total2;
	TextView seatNameText,totalFareText,rupeeLabel;
	/**
	 * Replaced by the background task and read by itemClicked, so seat names exist only after the
	 * task has filled it.
	 */
	public ArrayList<HashMap<String, String>> seatList;

	/**
	 * Rebuilds the selection from every box on each click, so unchecking a box drops that seat.
	 * Box i pairs with entry i of seatList. Boxes without an entry are made unclickable in
	 * onPostExecute.
	 */
	public void itemClicked(View v) {
		total2 =null;
		checkedSeatCount = 0;
		checkedSeatNumbers=new ArrayList<String>();
		int i;
		// for counting and displaying summary
		for (i = 0; i < 32; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				// The box text is the Seatnumber written in onPostExecute, so this list collects
				// seat numbers, not names.
				checkedSeatNumbers.add(seatCheckBoxes[i].getText().toString());
				checkedSeatCount++;
			}
		}
		checkedSeatNames=new ArrayList<String>();
		// This loop walks the boxes in the same order as the one above, so the names line up entry
		// by entry with checkedSeatNumbers.
		for (i = 0; i < 32; i++) {
			if (seatCheckBoxes[i].isChecked()) {
				checkedSeatNames.add((seatList.get(i).get("sname")));
			}
		}
		// Equals checkedSeatCount, since both grow once per checked box, and this value drives the
		// fare.
		seatCount=checkedSeatNumbers.size();

		String bs = Integer.toString(seatCount);
		rathiData.insertseatcount(bs);
		rathiData.selecseat(checkedSeatNumbers.toString());
		rathiData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		rathiData.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;

		// The per-seat fare comes back as text and must parse as a whole number, or parseInt
		// throws NumberFormatException and the handler stops before the summary is updated.
		// Example: a fare of "450" with 3 checked seats gives a total of 1350.
		fareText=rathiData.BusFare1only();
		int t = Integer.parseInt(fareText);
		int total = seatCount*t;
		total2 = String.valueOf(total);

		seatDetailNames = rathiData.GetSeatDetailname();
		// Strips list brackets, so a stored "[L1, L2]" displays as "L1, L2", and a stored "[]"
		// becomes "" and takes the empty branch below.
		seatDetailNames = seatDetailNames.replace("[" , "");
		seatDetailNames = seatDetailNames.replace("]" , "");
		
		seatNameText.setText(seatDetailNames);
		// Emptiness is tested on the stored name text, not on seatCount, so the fare is hidden and
		// cleared only when that text is empty.
		if(seatDetailNames.isEmpty() == true)
		{
			rupeeLabel.setVisibility(View.INVISIBLE);
			totalFareText.setText("");
			rathiData.clearfare();
		}
		else
		{
			totalFareText.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			rathiData.InsertTotalfare(total2);
		}
	}

	/**
	 * Starts Selecturseat and finishes this activity. The selection reaches the next screen only
	 * through what itemClicked stored in RathiData, not through the Intent.
	 */
	public void ssubmit(View v){
		Intent inn =new Intent(getApplicationContext(),Selecturseat.class);
		startActivity(inn);
		finish();
	}
	/**
	 * Styles one box from a seat's IsAvailable and Availgender codes and returns the same box. An
	 * IsAvailable of "M" or "F" sets its own drawable and locks the box. Otherwise an Availgender
	 * of "F" changes only the drawable, and the seat stays selectable. Any other pair of codes
	 * leaves the box as laid out. Both strings must be non-null.
	 */
	public CheckBox checkavail(CheckBox cc, String IsAvailable, String Availgender) {
		if (IsAvailable.equals("M")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
			cc.setClickable(false);
		}else if (IsAvailable.equals("F")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
			cc.setClickable(false);
		}else if (Availgender.equals("F")) {
			cc.setButtonDrawable(R.drawable.ladiesimage1);
		}
		return cc;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because the trip keys below and the fare used in itemClicked all come from
		// it.
		rathiData = new RathiData(getApplicationContext());
		seatCheckBoxes = new CheckBox[32];
		String sch1=rathiData.BusSchidonly();
		String to1=rathiData.Toidonly();
		String from1=rathiData.Fromidonly();
		String date1=rathiData.dateonly();
		setContentView(R.layout.sleeper);
		seatScroll=(ScrollView)findViewById(R.id.sdsdlower);

		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		// The task starts before the boxes are bound. This works because onPostExecute is
		// delivered on the main thread only after onCreate returns, so the array is full by then.
		new SeatLayoutTask().execute("http://booking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1);
		rupeeLabel=(TextView) findViewById(R.id.textViewrup);
		TextView amt=(TextView)findViewById(R.id.textViewamt);
		seatNameText=(TextView)findViewById(R.id.textviewseat);
		totalFareText=(TextView) findViewById(R.id.textviewfare);
		// Shows the per-seat fare that itemClicked later multiplies by the seat count.
		amt.setText(rathiData.BusFare1only());
		TextView bbt=(TextView)findViewById(R.id.bustype2);

		bbt.setText(rathiData.BusTypeonly());
		// Each id number minus one gives the array index, and both onPostExecute and itemClicked
		// rely on this order.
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
	 * Fetches the seat layout off the main thread. doInBackground builds maps with the keys sname,
	 * snum, avail and lad, and onPostExecute applies them to the boxes on the UI thread.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String>
	{
		private JSONObject e,e1,summa;
		private JSONArray lookfor,lookfor1,lookfar2;
		private HashMap<String,String> map;
		private HashMap<String,Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		String searchText;
		private int tt;
		/**
		 * Stays 0 unless the response reports success "1", and onPostExecute uses it to decide on
		 * the error toast.
		 */
		int flag;
		String url;
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			try {

				StrictMode.ThreadPolicy policy1=new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				fetchedSeats=new ArrayList<HashMap<String,String>>();
				seatList=new ArrayList<HashMap<String,String>>();

				this.url = params[0];

				JSONObject resp = JSONfunctions.getJSONfromURL(url);
				JSONObject obj = resp.getJSONObject("response");
				// Any other success value leaves fetchedSeats empty and flag at 0, so every box is
				// locked and the error toast appears.
				if(obj.get("success").toString().equals("1"))
				{
					flag=1;
					System.out.println("yes");
					if(obj.has("items"))
					{
						lookfor=obj.getJSONArray("items");
						if(lookfor!=null){
							for(int i=0;i<lookfor.length();i++){
								map=new HashMap<String,String>();
								e=lookfor.getJSONObject(i);
								String seatname="";
								String seatnumber="";
								String availability="";
								String ladies="";
								// getString throws JSONException when a key is absent, which sends
								// control to the catch below and closes the screen.
								seatname=e.getString("Seatname");
								seatnumber=e.getString("Seatnumber");
								availability=e.getString("IsAvailable");
								ladies=e.getString("Availgender");
								map.put("sname",seatname);
								map.put("snum", seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);
								fetchedSeats.add(map);
								// Points at the same list object, so seatList grows with
								// fetchedSeats as items are added.
								seatList=fetchedSeats;
							}
						}
					}

				}
			} catch(JSONException je){
				System.out.println(je);
				// Closes the screen on malformed JSON. Other errors are printed and end in the error
				// toast, and any items parsed so far are still shown.
				finish();
			}
			catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}
		protected void onPostExecute( String result)
		{
			super.onPostExecute(result);
			// fetchedSeats is set first in doInBackground, so after an early failure this loop runs zero
			// times.
			for(int i=0;i<fetchedSeats.size();i++){
				HashMap<String, String> seat = fetchedSeats.get(i);
				String avail = seat.get("avail");
				String lad=seat.get("lad");
				// checkavail returns the box it was given, so the array keeps the same views. The
				// list must hold at most 32 items, since item 32 would fall outside the array.
				seatCheckBoxes[i]=checkavail(seatCheckBoxes[i], avail, lad);
				seatCheckBoxes[i].setText(seat.get("snum"));
			}
			// Locks the boxes that have no server item. For example, 28 items lock boxes 28 to 31.
			for(int i=fetchedSeats.size();i<32;i++)
				seatCheckBoxes[i].setClickable(false);
			// A successful response with no items shows no toast, yet it still leaves every box
			// locked.
			if(flag!=1)
				raisetoast("Error! Please Try again");
			progressBar.setVisibility(View.GONE);
			// The seat grid is revealed here whether the load worked or not.
			seatScroll.setVisibility(View.VISIBLE);

		}

	}
	public void raisetoast(String message){
		Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
	}
}
