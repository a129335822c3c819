/*
 * Shows a 49-box seat map for a transfer trip and writes the user's checked seats back through
 * RathiData. onCreate reads the schedule, from and to ids and the date from RathiData, starts
 * SeatLayoutTask on that query, and binds the 49 CheckBoxes of the check layout. The task's
 * onPostExecute pairs each box with the item at the same index, locks some boxes, and reveals the
 * seat scroll view. Each itemClicked call recomputes the selection and the total fare, and ssubmit
 * continues to TransferSelecturSeat. itemClicked reads seatList by box index, so it relies on the
 * task having filled that list first.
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

public class Multiaxle1tt extends Activity 
{
	int seatCount;
	ProgressBar progressBar;
	ListAdapter adapter;
	ImageView seatImage;
	EditText inputSearch;
	CheckBox[] seatBoxes;
	RathiData data;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	public ArrayList<HashMap<String, String>> seatList;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	TextView rupeeLabel;
	TextView seatNamesText;
	TextView fareLabel;
	String seatCountText;
	String fareText;
	String total2;
	String seatDetailNames;
	String seatStatus;
 ScrollView seatScroll;
	private boolean convertIntToBool (int numBool) 
	{
	     return numBool != 0;
	}
	public void itemClicked(View v) 
	{
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		for (int i = 0; i < 37; i++)
		{if (seatBoxes[i].isChecked()) {
		checkedSeatNumbers.add(seatBoxes[i].getText().toString());
		checkedSeatCount++;
		}
		}
		
		// Holds Seatname for the same checked positions. onPostExecute makes every box without an
		// entry in seatList unclickable, so each checked index has one.
		checkedSeatNames = new ArrayList<String>();
		for (int i = 0; i < 37; i++) {
			if (seatBoxes[i].isChecked()) {
			checkedSeatNames.add(seatList.get(i).get("sname"));
			}
			}
		
		seatCount = checkedSeatNumbers.size();
		String bs = Integer.toString(seatCount);
		data.insertseatcount(bs);
		data.selecseat(checkedSeatNumbers.toString());
		data.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		data.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;
		fareText = data.BusFare1only();
		int tf = seatCount * Integer.parseInt(fareText);
		total2 = String.valueOf(tf);
       seatDetailNames = data.GetSeatDetailname();
		
		seatDetailNames = seatDetailNames.replace("[", "");
		seatDetailNames = seatDetailNames.replace("]", "");

		seatNamesText.setText(seatDetailNames);
		
		if (seatDetailNames.isEmpty()) {
			rupeeLabel.setVisibility(View.INVISIBLE);
			fareLabel.setText("");
			
				data.clearfare();
			
		} else {
			
			fareLabel.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			data.InsertTotalfare(total2);
		}
	}
	public void ssubmit(View v) 
	{
	
		Intent inn = new Intent( getApplicationContext(),TransferSelecturSeat.class);
		startActivity(inn);
		finish();
		
	}
	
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
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		data = new RathiData(getApplicationContext());
	
		seatBoxes = new CheckBox[37];
		

		
		
		
		 String sch1 = data.BusSchidonly();
		 String to1 = data.Toidonly();
		String from1 = data.Fromidonly();
		String date1 = data.dateonly();
		 

		setContentView(R.layout.multiaxle);
		seatScroll = (ScrollView)findViewById(R.id.sdsd);
		 rupeeLabel = (TextView) findViewById(R.id.textViewrup);
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		
		 seatNamesText = (TextView) findViewById(R.id.textviewseat);
		 fareLabel = (TextView) findViewById(R.id.textviewfare);
		 
		new SeatLayoutTask().execute("http://seats-api.example:9080/mobileapi/seatLayout?schedule_id=" + sch1+ "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date=" + date1);
 
		TextView amt= ((TextView) findViewById(R.id.textViewamt));
		   
		amt.setText(data.BusFare1only());
		
		
		TextView bbt= ((TextView) findViewById(R.id.bustype2));   
		bbt.setText(data.BusTypeonly());
		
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
		
		
	}
	
	
	
	public void raisetoast(String message) 
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	class SeatLayoutTask extends AsyncTask<String, String, String> 
	{
	
		String url;
		int flag;
		private JSONArray lookfor;
		private JSONArray lookfar2;
		private JSONArray lookfor1;
		private JSONObject summa;
		private JSONObject item;
		private JSONObject spareItem;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		private int retryCount;
		String searchText;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressBar.setVisibility(ProgressBar.VISIBLE);

		}
		@SuppressLint("NewApi") @Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
						.build();
				StrictMode.setThreadPolicy(policy);
				// Both fields point to the same list from here on, so seatList holds exactly
				// the parsed items.
				fetchedSeats = new ArrayList<HashMap<String, String>>();
				seatList = new ArrayList<HashMap<String, String>>();

				url = params[0];
				
				JSONObject jso = JSONfunctions.getJSONfromURL(url);
       				jso = jso.getJSONObject("response");
    				if (jso.get("success").toString().equals("1")) 
    				{
    					flag = 1;
                      System.out.println("yes");
    					// Items are read only when success is "1" and "items" is present.
    					// Otherwise the list stays empty and every box is made unclickable.
    					if (jso.has("items")) 
    					{
                          lookfor = jso.getJSONArray("items");

						if (lookfor != null) 
						{
							for (int i = 0; i < lookfor.length(); i++) {

								map = new HashMap<String, String>();

								item = lookfor.getJSONObject(i);
								String seatname = item.getString("Seatname");
								String seatnumber = item.getString("Seatnumber");
								String availability= item.getString("IsAvailable");
								String ladies= item.getString("Availgender");
								
								map.put("sname",seatname);	
								map.put("snum",seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);
								
								fetchedSeats.add(map);
								seatList=fetchedSeats;
								
							}
						}
					}
				}

			} catch (JSONException je) {
				// A JSON error closes the screen. Other errors only print here, and the boxes keep
				// whatever items were parsed before the failure, with an error toast when success
				// "1" was not read.
				System.out.println(je);
				Multiaxle1tt.this.finish();
			} catch (Exception e) {
				System.out.println(e);

			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			for (int i = 0; i < fetchedSeats.size(); i++) {
				HashMap<String, String> map = fetchedSeats.get(i);
				
				String avail = map.get("avail");
				String lad = map.get("lad");
				
				seatBoxes[i]=checkavail(seatBoxes[i], avail,lad);
				
				seatBoxes[i].setText(map.get("snum"));
				
				
				
				
			}
			for (int i = fetchedSeats.size(); i < 37; i++)
				seatBoxes[i].setClickable(false);
			progressBar.setVisibility(ProgressBar.GONE);
			seatScroll.setVisibility(View.VISIBLE);
			if (flag != 1)
				raisetoast("Error! Please Try again");
		
		}
	}
}
