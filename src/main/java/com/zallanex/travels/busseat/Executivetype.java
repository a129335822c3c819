/*
 * Shows a 34-seat layout as check boxes, loads each seat's state from the seat-layout service and
 * keeps the chosen seats, their count and the fare total in RathiData. onCreate reads trip
 * parameters from RathiData, starts SeatLayoutTask with them and binds the 34 boxes. The task
 * parses the response off the main thread, and onPostExecute styles and numbers one box per item
 * and locks the rest. itemClicked recomputes the selection from all boxes each time and writes
 * counts, seat lists and the total; ssubmit opens Selecturseat and closes this screen.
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

public class Executivetype extends Activity{

	/**
	 * 34 seat boxes; the loops in itemClicked and onPostExecute use the same bound, and box i
	 * pairs with seatList item i.
	 */
	CheckBox[] cc;

	EditText inputSearch;
	ListAdapter adapter;
	/**
	 * Shared with SeatLayoutTask: after the first parsed item it is the task's fetchedSeats list
	 * itself.
	 */
	public ArrayList<HashMap<String,String>> seatList;
	TextView seatNamesView,totalView,rupeeLabel;
	String seatDetail,fare,seatText;
	ImageView imageView;
	int seatCount;
	String seatCountText,checkedSeatCountText,total2;
	RathiData rathiData;
	ProgressBar progressBar;
	ScrollView layoutScroll;
	public int checkedSeatCount=0;

	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	private boolean convertIntToBool(int i) {
		return i != 0;
	}
	/**
	 * Rebuilds the selection from every box each time, so stored values follow the current checked
	 * state rather than only the box just clicked.
	 */
	public void itemClicked(View v){
		//code to check if this checkbox is checked!
		total2=null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		for(int i = 0; i <34; i++ )
		{
			if(cc[i].isChecked())
			{
				checkedSeatNumbers.add(cc[i].getText().toString());
				checkedSeatCount++;
			}
		}

		checkedSeatNames = new ArrayList<String>();
		for(int i = 0; i <34; i++ )
		{
			if(cc[i].isChecked())
			{
				// A checked box at index i reads item i of seatList; onPostExecute leaves boxes
				// past the response's last item unclickable.
				checkedSeatNames.add(seatList.get(i).get("sname"));
			}
		}
		seatCount=checkedSeatNumbers.size();
		String bs = Integer.toString(seatCount);
		// Count stored as text, for example "3"; it is written again below with the same value.
		rathiData.insertseatcount(bs);
		System.out.println(rathiData.seatcountonly()+"HIIIIIIIIIIIIIIII count");
		// List texts come from ArrayList.toString, for example "[5, 6]".
		rathiData.selecseat(checkedSeatNumbers.toString());
		rathiData.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		rathiData.settotseat(checkedSeatCountText);
		rathiData.insertseatcount(bs);

		seatCountText=checkedSeatCountText;
		fare=rathiData.BusFare1only();
		 // Example: three seats at fare "500" give tf = 1500; a fare that is not a plain integer
		 // throws NumberFormatException and the display below is not updated.
		 int tf=seatCount*Integer.parseInt(fare);
		 total2=String.valueOf(tf);


		// Brackets are stripped for display: "[B1, B2]" shows as "B1, B2", and "[]" becomes empty,
		// taking the no-selection branch.
		seatDetail=(rathiData.GetSeatDetailname());
		seatDetail=seatDetail.replace("[", "");
		seatDetail=seatDetail.replace("]", "");
		seatNamesView.setText(seatDetail);
		// No seat names: hide the rupee label and clear the stored total.
		if(seatDetail.isEmpty()){
			rupeeLabel.setVisibility(View.INVISIBLE);
			totalView.setText("");
			rathiData.clearfare();
		}
		else
		{
			totalView.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			rathiData.InsertTotalfare(total2);
		}
	}

	/**
	 * Finishing here keeps this layout out of the back stack; no extras go on the intent.
	 */
	public void ssubmit(View view){
		Intent inn = new Intent(getApplicationContext(), Selecturseat.class);
		startActivity(inn);
		finish();
	}


	/**
	 * Downloads and parses the layout for the URL in params[0]; parsed items go to fetchedSeats,
	 * which onPostExecute applies to the boxes.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String>
	{
		private JSONObject seatItem, seatItemAlt;
		private JSONArray lookfor,lookfor1, lookfar2;
		private JSONObject summa;
		private ArrayList<HashMap<String,String>> fetchedSeats;
		private HashMap<String,String> map;
		private HashMap<String,Boolean> map1;
		String url,searchText;
		private int tt;
		/**
		 * 1 only after a successful response; otherwise onPostExecute shows the error toast.
		 */
		int flag;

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
				// setThreadPolicy applies permitAll to the worker thread only.
				StrictMode.setThreadPolicy(policy1);
				fetchedSeats = new ArrayList<HashMap<String,String>>();
				// Empty until the first item is parsed, then the same list as fetchedSeats.
				seatList= new ArrayList<HashMap<String,String>>();
				url = params[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				JSONObject response = json.getJSONObject("response");
				// Both a numeric 1 and a string "1" pass; anything else leaves fetchedSeats empty.
				if (response.get("success").toString().equals("1"))
				{
					flag =1;
					if(response.has("items"))
					{
						lookfor = response.getJSONArray("items");
						if(lookfor!=null)
						{
							for(int i = 0; i <lookfor.length(); i++)
							{
								map = new HashMap<String,String>();
								seatItem = lookfor.getJSONObject(i);

								// A missing key throws JSONException, which stops parsing and
								// finishes the activity; earlier items stay in fetchedSeats.
								String seatname = seatItem.getString("Seatname");
								String seatnumber = seatItem.getString("Seatnumber");
								String availability = seatItem.getString("IsAvailable");
								String ladies = seatItem.getString("Availgender");

								map.put("sname", seatname);
								map.put("snum", seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);

								fetchedSeats.add(map);
								seatList=fetchedSeats;
							}
						}
					}
				}
			}
			catch (JSONException e) { 
				// finish() does not cancel the task, so onPostExecute still styles the items
				// parsed so far.
				System.out.println(e);
				finish();
			}
			catch (Exception e) 
			{
				// Other failures are only printed; whether the toast appears depends on whether
				// flag was set before the failure.
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			// Runs on the main thread after onCreate has returned, so all 34 slots of cc are
			// bound.
			for(int i=0;i<fetchedSeats.size();i++)
			{
				HashMap<String,String> seat = fetchedSeats.get(i);
				String avail=seat.get("avail");
				String lad=seat.get("lad");
				cc[i]=checkavail(cc[i], avail, lad);
				cc[i].setText(seat.get("snum"));
			}
			// Example: 30 items lock boxes 30 to 33, which keep their layout text.
			for (int i = fetchedSeats.size(); i < 34; i++)
				cc[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");

			progressBar.setVisibility(View.GONE);
			// The seat grid is shown whether or not the load succeeded.
			layoutScroll.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Locks the box with a booked image for availability "M" or "F"; otherwise it stays clickable
	 * and gets the ladies image when the gender code is "F". Returns the box it was given.
	 */
	public CheckBox checkavail(CheckBox cc, String avil, String ladi)
	{

		if(avil.equals("M"))
		{
			// makes checkbox click false and doesn't allow to select seat
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
			cc.setClickable(false);
		}
		else if(avil.equals("F"))
		{
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
			// doesn't allow to select seat
			cc.setClickable(false);
		}
		else
		{
			if(ladi.equals("F"))
			{
				// changes the image to ladies seat and allows to select
				cc.setButtonDrawable(R.drawable.ladiesimage);
			}
			else
			{
				// leaves the seat unchanged and selectable
			}
		}
		return cc;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		rathiData = new RathiData(getApplicationContext());
		// Sized before the task starts; the slots are filled at the end of this method, before any
		// task callback can index them.
		cc = new CheckBox[34];

		String sch1=rathiData.BusSchidonly();
		String to1=rathiData.Toidonly();
		String from1=rathiData.Fromidonly();

		String date1=rathiData.dateonly();


		setContentView(R.layout.executive);
		layoutScroll = (ScrollView) findViewById(R.id.sdsd);
		rupeeLabel=(TextView) findViewById(R.id.textViewrup);
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		seatNamesView=(TextView) findViewById(R.id.textviewseat);
		totalView=(TextView) findViewById(R.id.textviewfare);

		SeatLayoutTask seatLayoutTask = new SeatLayoutTask();
		// The task starts now, but onPostExecute waits for onCreate to return, so binding the
		// boxes afterward is enough.
		seatLayoutTask.execute("http://bus-operator.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1);



		TextView amt = (TextView) findViewById(R.id.textViewamt);
		// The per-seat fare shown here is the one itemClicked multiplies by the seat count.
		amt.setText(rathiData.BusFare1only());

		TextView bbt = (TextView) findViewById(R.id.bustype2);
		bbt.setText(rathiData.BusTypeonly());

		// cc[k] is box k+1, and response item k is drawn on it.
		cc[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		cc[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		cc[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		cc[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		cc[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		cc[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		cc[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		cc[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		cc[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		cc[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		cc[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
		cc[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		cc[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		cc[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		cc[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		cc[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		cc[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
		cc[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		cc[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		cc[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
		cc[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
		cc[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
		cc[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
		cc[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
		cc[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
		cc[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
		cc[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
		cc[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
		cc[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		cc[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		cc[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
		cc[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
		cc[32] = (CheckBox) findViewById(R.id.CheckBoxseat33);
		cc[33] = (CheckBox) findViewById(R.id.CheckBoxseat34);

	}

	/**
	 * Short toast on the application context, used for the load-failure message.
	 */
	public void raisetoast(String tst){
		Toast myToast = Toast.makeText(getApplicationContext(),tst, Toast.LENGTH_SHORT);
		myToast.show();
	}
}
