/*
 * Shows a 32-berth lower-deck layout as checkboxes, fills it from a seat-layout web request, and
 * keeps a running selection and fare. onCreate reads the schedule, route and date values from
 * dataStore, starts SeatLayoutTask and binds the views. The task parses the response on a
 * background thread into seatList, and onPostExecute then labels, styles or disables each box by
 * position. Each tap calls itemClicked, which gathers the chosen numbers and names, writes them
 * and the fare total through dataStore and refreshes the labels; ssubmit leaves for
 * TransferSelecturSeat.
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

public class Sleeperlowertt extends Activity {
	
	/**
	 * Box i shows item i of the response, and every loop here assumes exactly 32 slots.
	 */
	CheckBox[] seatBoxes;
	int seatCount;
	ImageView busImage;
	ListAdapter adapter;
	String seatRowTag;
	EditText inputSearch;
	ScrollView layoutScroll;

	ProgressBar progressBar;
	/**
	 * Set to a new list in each doInBackground run and, once items are parsed, to the task's
	 * fetchedSeats list; itemClicked looks up names in it by box index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	public ArrayList<String> checkedSeatNumbers,checkedSeatNames;
	RathiData dataStore;
	TextView seatNamesView,fareView,rupeesLabel;
	String seatCountText,fareText,seatDetail,total2;

	private boolean convertIntToBool(int value) {
		
		return  (value != 0);
	}
	/**
	 * Rebuilds the selection from all 32 boxes on every tap, so checking and unchecking both land
	 * here. onPostExecute makes boxes with no entry in seatList unclickable.
	 */
	public void itemClicked(View v) {
		
		total2 = null;
		checkedSeatCount = 0;
		
		checkedSeatNumbers = new ArrayList<String>();
		for (int i = 0; i < 32; i++) {
			if (seatBoxes[i].isChecked()) {
				// Box text is the seat number set in onPostExecute. checkedSeatNumbers holds numbers and
				// checkedSeatNames holds names for the same seats, in the same order.
				checkedSeatNumbers.add(seatBoxes[i].getText().toString());
				checkedSeatCount++;
			}
		
		}
		checkedSeatNames = new ArrayList<String>();
		for (int i = 0; i < 32; i++) {
			if (seatBoxes[i].isChecked()) {
				checkedSeatNames.add(seatList.get(i).get("sname"));
			}
		
		}
		
		seatCount = checkedSeatNumbers.size();
		
		String bs = Integer.toString(seatCount);
		
		// The count, numbers and names (each in List.toString form such as [5, 6]) and the seat
		// total all go to dataStore before the fare is computed.
		dataStore.insertseatcount(bs);
		dataStore.selecseat(checkedSeatNumbers.toString());
		dataStore.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText= Integer.toString(checkedSeatCount);
		dataStore.settotseat(checkedSeatCountText);
		
		seatCountText = checkedSeatCountText;
		fareText = dataStore.BusFare1only();
		
		// The fare must be a whole-number string: with fare "600" and two boxes checked, tf is
		// 1200 and total2 is "1200"; any other text makes parseInt throw NumberFormatException.
		int tf=seatCount*Integer.parseInt(fareText);
		total2 = String.valueOf(tf);
		seatDetail = dataStore.GetSeatDetailname();
		
		// Strips list brackets for display, turning [L1, L2] into L1, L2.
		seatDetail = seatDetail.replace("[", "");
		seatDetail = seatDetail.replace("]", "");
		seatNamesView.setText(seatDetail);
		// Nothing left after stripping means no names were stored, so the rupee label is hidden
		// and the saved fare is cleared rather than a total written.
		if(seatDetail.isEmpty()){
			rupeesLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			dataStore.clearfare();
		}else{
			fareView.setText(total2);
			rupeesLabel.setVisibility(View.VISIBLE);
			dataStore.InsertTotalfare(total2);
		}

	}

	/**
	 * Starting TransferSelecturSeat and then finishing keeps this layout off the back stack.
	 */
	public void ssubmit(View v) {
		Intent inn = new Intent(getApplicationContext(), TransferSelecturSeat.class);
		startActivity(inn);
		finish();
	}
	 /**
	  * Sets a box's look from two response fields and returns the same box. IsAvailable "M" or "F"
	  * wins first and both disable the box with a drawable; only for other values does Availgender
	  * "F" swap in a different drawable, and that box stays clickable. Neither argument may be
	  * null, as equals is called on both.
	  */
	 public CheckBox checkavail(CheckBox cc,String IsAvailable,String Availgender)
	 {
		 if(((IsAvailable.equals("M"))))
		 {
			 
			 cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);//make it disable
			 cc.setClickable(false);
		 }
		 else if(((IsAvailable.equals("F"))))
		 {
			 
			 cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);//make it disable
			 cc.setClickable(false);
		 }
		 else if(Availgender.equals("F"))
		 {
			 cc.setButtonDrawable(R.drawable.ladiesimage1);
		 }
		 return cc;
	 }
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataStore = new RathiData(getApplicationContext());
       
		seatBoxes = new CheckBox[32];
		
       
        // All four query values come from dataStore alone, not from the launching Intent.
        String seat1=dataStore.BusSchidonly();
        String toid2=dataStore.Toidonly();
        String fromid1=dataStore.Fromidonly();
        String dat2=dataStore.dateonly();
       setContentView(R.layout.sleeper);
       
		 layoutScroll = (ScrollView) findViewById(R.id.sdsdlower);
       
		 progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		 // execute calls onPreExecute right away on this thread, so progressBar has to be bound
		 // first; onPostExecute waits in the main-thread queue until onCreate returns, so the
		 // boxes bound below are ready by then.
		 SeatLayoutTask seatLayoutTask = new SeatLayoutTask();
		 seatLayoutTask.execute("http://busapi.example:9080/mobileapi/seatLayout?schedule_id="
					+ seat1 + "&from_id="+fromid1+"&to_id="+toid2+"&travel_date="+dat2);
		 // These views are bound after the task starts; onPostExecute never touches them, and only
		 // itemClicked, run by taps after onCreate, reads them.
		 rupeesLabel = (TextView) findViewById(R.id.textViewrup);
		 TextView amt=(TextView) findViewById(R.id.textViewamt);
		 seatNamesView = (TextView) findViewById(R.id.textviewseat);
		 fareView = (TextView) findViewById(R.id.textviewfare);
	        amt.setText(dataStore.BusFare1only());
		         TextView bbt=(TextView) findViewById(R.id.bustype2);
	         bbt.setText(dataStore.BusTypeonly());
	        
		 // Position in the array, not the view id, fixes which response item a box shows.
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

	}

	/**
	 * Matches checkedSeatNumbers.size() after each itemClicked, and checkedSeatCountText is its
	 * string form.
	 */
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	@SuppressLint("NewApi")
	class SeatLayoutTask extends AsyncTask<String, String, String> {
		String searchText, url;
		private int tempCount;

		private JSONObject seatJson,seatJson2;
		private JSONArray lookfor1, lookfar2,lookfor;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		private JSONObject response;
		int flag;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {

					// allow the network call without tripping StrictMode
					StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy1); 
					
					fetchedSeats = new ArrayList<HashMap<String, String>>();
				
					seatList = new ArrayList<HashMap<String, String>>();
					
					url = params[0];

					// Missing "response" or "success" keys throw JSONException and finish the
					// activity; any other exception is printed only, and onPostExecute still runs
					// on the current fetchedSeats.
					response = JSONfunctions.getJSONfromURL(url).getJSONObject(
							"response");
					
					String ttt = response.get("success").toString();
					
					// Any success value other than "1" leaves fetchedSeats empty, so every box is made
					// unclickable and an error toast is shown.
					if(ttt.equals("1")){
						
						flag=1;
						
						System.out.println("yes");
					
					// Success with no items leaves fetchedSeats empty while flag is 1, so every
					// box ends up disabled and no toast appears.
					if (response.has("items")) {

						lookfor = response.getJSONArray("items");

						 if (lookfor != null) {

							// Every item must have all four keys, because getString throws when
							// one is absent; items parsed before a throw are kept.
							for (int i = 0; i < (lookfor.length()); i++) {

								map = new HashMap<String, String>();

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
								seatList=fetchedSeats;

							}return null;
						}			}
					}
				
			} catch (JSONException e) {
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
			// Response order fixes the seats: with 30 items, boxes 0 to 29 get a number and style
			// and the next loop disables boxes 30 and 31, so at most 32 items fit.
			for(int i =0; i<fetchedSeats.size();i++){
	              HashMap<String, String> seat = fetchedSeats.get(i);
	              String avail = seat.get("avail");
	              String lad=seat.get("lad");
	              seatBoxes[i]=checkavail(seatBoxes[i],avail,lad);
	              
	              // This number is the box text later read by itemClicked.
	              seatBoxes[i].setText(seat.get("snum"));

	              }
			for (int i = fetchedSeats.size(); i < 32; i++)
				seatBoxes[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			progressBar.setVisibility(View.GONE);
			layoutScroll.setVisibility(View.VISIBLE);

			
		}
	
}
    
	/**
	 * Shows a short toast through the application context.
	 */
	public void raisetoast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();

	}
}
