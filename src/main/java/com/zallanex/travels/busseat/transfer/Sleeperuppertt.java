/*
 * Shows a 32-berth seat map, fills it from the seat layout service, and keeps the rider's choice
 * and fare in the shared RathiData store. onCreate reads the schedule, route and date from the
 * store and starts SeatLayoutTask, then binds the 32 boxes. The task's onPostExecute later labels
 * and styles box p from server item p. Each box click runs itemClicked, which rebuilds the whole
 * selection from the boxes and writes seat numbers, names, count and total fare back to the store.
 * ssubmit moves on with an intent that carries no extras.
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

public class Sleeperuppertt extends Activity
{

	EditText inputSearch;
	/**
	 * Seat boxes in layout order: b[0] is CheckBoxseat1 and b[31] is CheckBoxseat32, and
	 * onPostExecute pairs index p with server item p.
	 */
	CheckBox b[];
	public String checkedSeatCountText;
	private boolean convertIntToBool(int num) {

		return num==0 ? false: true;
	}
	int m;
	String aa,rr;
	/**
	 * Shared store that supplies the trip keys, fare and bus type, and receives the selection on
	 * each click.
	 */
	RathiData database;
	ScrollView seatScroll;
	ListAdapter adapter;
	String total2;
	String ss,rs;
	TextView amt4,amt5;
	int k;
	TextView seatNos,dis2;
	/**
	 * After itemClicked this always equals the size of checkedSeatNumbers, because both are
	 * counted in the same loop.
	 */
	public int checkedSeatCount=0;
	ImageView iv;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	int x;
	/**
	 * Rebuilds the selection from all 32 boxes on every click. checkedSeatNumbers gets each box's label (the
	 * seat number) and checkedSeatNames gets the seat name at the same index.
	 */
	public void itemClicked (View v)//collects the checked seats and updates the fare
	{
		total2=null;
		checkedSeatCount=0;
		checkedSeatNumbers = new ArrayList<String>();
		for(x=0;x<32;x++)
		{
			if(b[x].isChecked())
			{
					checkedSeatNumbers.add(b[x].getText().toString());
				checkedSeatCount=checkedSeatCount+1;
				}

		}
		checkedSeatNames = new ArrayList<String>();
		for(x=0;x<32;x++)
		{
			if(b[x].isChecked())
			{

				// Index x into seatList only lines up because onPostExecute writes server item
				// p into b[p]. This needs the layout loaded first.
				checkedSeatNames.add(seatList.get(x).get("sname"));
			}
		}

		// k is the same count as checkedSeatCount; the stored count and the fare both use it.
		k= checkedSeatNumbers.size();
		aa=Integer.toString(k);
		database.insertseatcount(aa);
		System.out.println(database.seatcountonly()+"HIIIIIIIIIIIIIIII count");
		// The lists are stored in their toString form, so seats 3 and 7 are saved as "[3, 7]".
		database.selecseat(checkedSeatNumbers.toString());
		database.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText=Integer.toString(checkedSeatCount);
		database.settotseat(checkedSeatCountText);
		ss=checkedSeatCountText;
		aa= database.BusFare1only();
		// The total is the per-seat fare times the seat count: 3 seats at a fare of "450" give m =
		// 1350. A fare string that is not a plain integer makes parseInt throw
		// NumberFormatException.
		m=k*Integer.parseInt(aa);
		total2=String.valueOf(m);
		// The shown names are read back from the store and their square brackets are removed, so a
		// value of "[U1, U2]" is shown as "U1, U2".
		rr=database.GetSeatDetailname();
		rr=rr.replace("[", "");
		rr=rr.replace("]", "");
		seatNos.setText(rr);
		// An empty string here (as from "[]" when no box is checked) hides the rupee label and
		// clears the stored fare, so the last total is not left behind.
		if(rr.isEmpty())
		{
			amt4.setVisibility(View.INVISIBLE);
			totalfare_tv.setText("");
			database.clearfare();

		}
		else
		{
			totalfare_tv.setText(total2);
			amt4.setVisibility(View.VISIBLE);
			database.InsertTotalfare(total2);
		}


	}
	public void ssubmit(View v)
	{
		// The intent has no extras, so the next screen receives the selection only through what
		// itemClicked has already written to the store.
		Intent inn=new Intent(getApplicationContext(), TransferSelecturSeat.class);
		startActivity(inn);

		// Closing this screen means Back from the next screen does not come back to a stale seat
		// map.
		finish();
	}

	/**
	 * Styles one box from its availability code str and its gender code str3, then returns the
	 * same box. A str of "M" or "F" locks the box, each with its own drawable. A gender "F" only
	 * swaps the drawable and leaves the box clickable. Any other pair leaves the box as the layout
	 * drew it.
	 */
	public CheckBox checkavail(CheckBox b, String str,String str3)//method to change image for layout
	{
		CheckBox uu;
		uu=b;
		if(str.equals("M"))
		{
			uu.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
			uu.setClickable(false);

		}
		else if(str.equals("F"))
		{
			uu.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
			uu.setClickable(false);
		}
		else if(str3.equals("F"))
		{
			uu.setButtonDrawable(R.drawable.ladiesimage1);
		}

		return uu;
	}
	TextView totalfare_tv;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		database=new RathiData(getApplicationContext());
		b= new CheckBox[32];


		// The four trip keys feed only the query string of the seat layout request.
		final String sch1=database.BusSchidonly();
		final String to1=database.Toidonly();
		final String from1=database.Fromidonly();
		final String date1=database.dateonly();
		setContentView(R.layout.sleeper2);
		seatScroll = (ScrollView) findViewById(R.id.sdsdupper);
		seatNos = (TextView) findViewById(R.id.textviewseat);
		totalfare_tv = (TextView) findViewById(R.id.textviewfare);
		amt4 = (TextView) findViewById(R.id.textViewrup);
		mProgressBar2=(ProgressBar) findViewById(R.id.progressBar11) ;

		// The task starts before b is filled. This still works because onPostExecute runs on the
		// main thread only after onCreate has returned.
		SeatLayoutTask seatLayoutTask = new SeatLayoutTask();
	seatLayoutTask.execute("http://travels.example:9080/mobileapi/seatLayout?schedule_id="+ sch1 +"&from_id="+ from1+"&to_id=" + to1+"&travel_date=" +date1 );
		amt5 = (TextView) findViewById(R.id.textViewamt);
		amt5.setText(database.BusFare1only());
		dis2 = (TextView) findViewById(R.id.bustype2);
		dis2.setText(database.BusTypeonly());

		b[0]=(CheckBox)findViewById(R.id.CheckBoxseat1);
		b[1]=(CheckBox) findViewById(R.id.CheckBoxseat2);
		b[2]=(CheckBox) findViewById(R.id.CheckBoxseat3);
		b[3]=(CheckBox) findViewById(R.id.CheckBoxseat4);
		b[4]=(CheckBox) findViewById(R.id.CheckBoxseat5);
		b[5]=(CheckBox) findViewById(R.id.CheckBoxseat6);
		b[6]=(CheckBox) findViewById(R.id.CheckBoxseat7);
		b[7]=(CheckBox) findViewById(R.id.CheckBoxseat8);
		b[8]=(CheckBox) findViewById(R.id.CheckBoxseat9);
		b[9]=(CheckBox) findViewById(R.id.CheckBoxseat10);
		b[10]=(CheckBox) findViewById(R.id.CheckBoxseat11);
		b[11]=(CheckBox) findViewById(R.id.CheckBoxseat12);
		b[12]=(CheckBox) findViewById(R.id.CheckBoxseat13);
		b[13]=(CheckBox) findViewById(R.id.CheckBoxseat14);
		b[14]=(CheckBox) findViewById(R.id.CheckBoxseat15);
		b[15]=(CheckBox) findViewById(R.id.CheckBoxseat16);
		b[16]=(CheckBox) findViewById(R.id.CheckBoxseat17);
		b[17]=(CheckBox) findViewById(R.id.CheckBoxseat18);
		b[18]=(CheckBox) findViewById(R.id.CheckBoxseat19);
		b[19]=(CheckBox) findViewById(R.id.CheckBoxseat20);
		b[20]=(CheckBox) findViewById(R.id.CheckBoxseat21);
		b[21]=(CheckBox) findViewById(R.id.CheckBoxseat22);
		b[22]=(CheckBox) findViewById(R.id.CheckBoxseat23);
		b[23]=(CheckBox) findViewById(R.id.CheckBoxseat24);
		b[24]=(CheckBox) findViewById(R.id.CheckBoxseat25);
		b[25]=(CheckBox) findViewById(R.id.CheckBoxseat26);
		b[26]=(CheckBox) findViewById(R.id.CheckBoxseat27);
		b[27]=(CheckBox) findViewById(R.id.CheckBoxseat28);
		b[28]=(CheckBox) findViewById(R.id.CheckBoxseat29);
		b[29]=(CheckBox) findViewById(R.id.CheckBoxseat30);
		b[30]=(CheckBox) findViewById(R.id.CheckBoxseat31);
		b[31]=(CheckBox) findViewById(R.id.CheckBoxseat32);
	}
	public void raisetoast(String s)
	{
		Toast toast= Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Only a response whose "success" is "1" fills the list. A missing "items" array leaves it
	 * empty, and every box keeps its layout text but is made unclickable.
	 */
	class SeatLayoutTask extends AsyncTask<String,String,String>//method to get seat lay out from server
	{
		private JSONObject summa;
		/**
		 * Starts at 0 and is set to 1 only when success is "1"; onPostExecute shows the error
		 * toast for any other value.
		 */
		int flag;
		private HashMap<String,String> map;
		private HashMap<String,Boolean> map1;

		private JSONArray lookfar2;
		private JSONArray lookfor;
		private JSONArray lookfor1;
		/**
		 * Seats in server order. onPostExecute reads it by index, so item p styles box p.
		 */
		private ArrayList<HashMap<String,String>> fetchedSeats;
		String searchText;
		private int totalCount=0;
		private JSONObject seatJson,seatJson1;

		String url;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressBar2.setVisibility(View.VISIBLE);
		}
		@SuppressLint("NewApi") @Override
        protected String doInBackground(String... params)
		{
			try
			{
				// setThreadPolicy only changes the policy of the thread that calls it, which here
				// is the worker thread running this method.
				StrictMode.ThreadPolicy policy1=new StrictMode.ThreadPolicy.Builder().permitAll().build();

				StrictMode.setThreadPolicy(policy1);
				fetchedSeats = new ArrayList<HashMap<String,String>>();

				// Reset before the fetch so an old layout is never read. After parsing it is the
				// same list object as fetchedSeats.
				seatList= new ArrayList<HashMap<String,String>>();

				String seatname="";
				String seatnumber="";
				String availability="";
				String ladies="";

				url=params[0];
				JSONObject json=JSONfunctions.getJSONfromURL(url);
				// The reply must have the shape {"response":{"success":...,"items":[...]}}. A
				// missing "response" or "success" key throws JSONException before flag is set.
				JSONObject response=json.getJSONObject("response");
				String xx1=response.get("success").toString();
				if(xx1.equals("1"))
				{
					flag=1;
					if(response.has("items"))
					{

						lookfor=response.getJSONArray("items");
						if(lookfor!=null)
						{
							for(int i=0;i<lookfor.length();i++)//getting all datas from json into arraylist
							{
								// Each item becomes a map with keys sname, snum, avail and lad.
								// onPostExecute and itemClicked read these keys back. If an item
								// lacks one of its four fields, getString throws and ends the
								// loop, and the earlier items are kept.
								map=new HashMap<String,String>();
								seatJson=lookfor.getJSONObject(i);
								seatname=seatJson.getString("Seatname");
								seatnumber=seatJson.getString("Seatnumber");
								availability=seatJson.getString("IsAvailable");
								ladies=seatJson.getString("Availgender");

								map.put("sname", seatname);
								map.put("snum", seatnumber);
								map.put("avail",availability);
								map.put("lad",ladies);

								fetchedSeats.add(map);
								seatList=fetchedSeats;

							}
						}

					}

				}
			}



			catch(JSONException e)
			{
				// A JSON error closes the screen. Any other error is logged, and whatever items
				// were parsed so far are still applied. onPostExecute shows an error toast unless
				// success was "1".
				System.out.println(e);
				finish();

			}

			catch(Exception e)
			{
				System.out.println(e);


			}


			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			HashMap<String, String> seat;

			String avail,lad;

			for(int p=0;p<fetchedSeats.size();p++)//apply each seat's availability and number to its checkbox
			{


				seat=fetchedSeats.get(p);


				avail=seat.get("avail");
				lad=seat.get("lad");


				// The item's number becomes the box label, which itemClicked later collects as the
				// seat number.
				b[p]=checkavail(b[p], avail,lad);
				b[p].setText(seat.get("snum"));

			}
			// Boxes with no server item are locked. With 30 items, for example, b[30] and b[31]
			// cannot be picked.
			for(int p=fetchedSeats.size();p<32;p++)
				b[p].setClickable(false);
			if(flag!=1)
				raisetoast("Error! Please Try again");

			// The seat map becomes visible only once the boxes have been styled, so the rider
			// never sees unstyled boxes.
			mProgressBar2.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);

		}

	}
	public ArrayList<HashMap<String, String>> seatList;

	ProgressBar mProgressBar2;
}
