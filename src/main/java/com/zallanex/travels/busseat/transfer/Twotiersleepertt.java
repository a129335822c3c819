/*
 * Shows a 24-berth two-tier seat map built from the seat layout service and stores the rider's
 * choice in RathiData. onCreate reads the trip keys from the store, starts SeatLayoutTask and
 * binds boxes b[0] to b[23]. Once the task's onPostExecute has run, box p carries server item p's
 * number and state. itemClicked turns every click into a fresh seat list, name list, count and
 * fare in the store. ssubmit then opens the next screen without passing any extras.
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

public class Twotiersleepertt extends Activity
{

	EditText inputSearch;
	/**
	 * 24 boxes: b[i] is CheckBoxseat(i+1), and onPostExecute matches it with server item i.
	 */
	CheckBox b[];
	public String checkedSeatCountText;
	private boolean convertIntToBool(int num) {

		return num==0 ? false: true;
	}
	int m;
	String aa,rr;
	RathiData database;
	ScrollView seatScroll;
	ListAdapter adapter;
	String total2;
	String ss,rs;
	int k;
	int x;
	TextView amt5,amt4,dis2;
	TextView seatNos;
	public int checkedSeatCount=0;

	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	ImageView iv;
	/**
	 * Rebuilds the selection from all 24 boxes on each click. checkedSeatNumbers gets box labels (seat
	 * numbers) and checkedSeatNames gets seat names at the same index.
	 */
	public void itemClicked (View v)//collects the checked seats and updates the fare
	{
		total2=null;
		checkedSeatCount=0;
		checkedSeatNumbers = new ArrayList<String>();
		// The selection is rebuilt from every box rather than updated from v, so it always matches
		// what is on screen.
		for(x=0;x<24;x++)
		{
			if(b[x].isChecked())
			{
				checkedSeatNumbers.add(b[x].getText().toString());
				checkedSeatCount=checkedSeatCount+1;
			}

		}
		checkedSeatNames = new ArrayList<String>();
		for(x=0;x<24;x++)
		{
			if(b[x].isChecked())
			{
				// The name comes from seatList at the box's own index, so it matches only because
				// onPostExecute styled b[p] from item p. It needs the layout to have loaded.
				checkedSeatNames.add(seatList.get(x).get("sname"));
			}

		}

		k= checkedSeatNumbers.size();
		aa=Integer.toString(k);
		database.insertseatcount(aa);
		System.out.println(database.seatcountonly()+"HIIIIIIIIIIIIIIII count");
		// Seat numbers are saved as a bracketed list, so boxes labelled 5 and 9 give "[5, 9]".
		database.selecseat(checkedSeatNumbers.toString());
		database.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText=Integer.toString(checkedSeatCount);
		database.settotseat(checkedSeatCountText);
		ss=checkedSeatCountText;
		aa= database.BusFare1only();
		// Per-seat fare times seat count: 2 seats at "600" give m = 1200. A fare string that is
		// not an integer makes parseInt throw.
		m=k*Integer.parseInt(aa);
		total2=String.valueOf(m);
		// The stored names lose their brackets before display, so "[L1, L2]" is shown as "L1, L2".
		rr=database.GetSeatDetailname();
		rr=rr.replace("[", "");
		rr=rr.replace("]", "");
		seatNos.setText(rr);
		// When nothing is left after the brackets are removed, the label is hidden and the fare is
		// cleared in the store; otherwise the new total is shown and saved.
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
		Intent inn=new Intent(getApplicationContext(), TransferSelecturSeat.class);
		startActivity(inn);
		// Finishing here means Back from the next screen does not return to this seat map.
		finish();
	}
	/**
	 * A str of "M" or "F" locks the box behind a drawable of its own. Otherwise a gender of "F"
	 * only changes the drawable. The box passed in is returned.
	 */
	public CheckBox checkavail(CheckBox b, String str,String str3)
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
		else if(str3.equals("F"))//seat reserved for ladies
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

		final String sch1=database.BusSchidonly();
		final String to1=database.Toidonly();
		final String from1=database.Fromidonly();
		final String date1=database.dateonly();
		b= new CheckBox[24];

		setContentView(R.layout.twotier);
		seatScroll = (ScrollView) findViewById(R.id.sdsd);
		amt4 = (TextView) findViewById(R.id.textViewrup);
		mProgressBar2=(ProgressBar) findViewById(R.id.progressBar11) ;

		// The task can start before b is bound, because onPostExecute is delivered on the main
		// thread only after onCreate ends.
		SeatLayoutTask seatLayoutTask = new SeatLayoutTask();
		seatLayoutTask.execute("http://travels.example:9080/mobileapi/seatLayout?schedule_id="+ sch1 +"&from_id="+ from1+"&to_id=" + to1+"&travel_date=" +date1 );

		amt5 = (TextView) findViewById(R.id.textViewamt);
		seatNos = (TextView) findViewById(R.id.textviewseat);
		totalfare_tv = (TextView) findViewById(R.id.textviewfare);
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
	}
	public void raisetoast(String s)
	{
		Toast toast= Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
		toast.show();
	}

	class SeatLayoutTask extends AsyncTask<String,String,String>
	{
		private JSONObject summa;
		/**
		 * Set to 1 only when the reply's success is "1"; any other outcome leads to the error
		 * toast.
		 */
		int flag;
		private HashMap<String,String> map;
		private HashMap<String,Boolean> map1;

		private JSONArray lookfar2;
		private JSONArray lookfor;
		private JSONArray lookfor1;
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
				StrictMode.ThreadPolicy policy1=new StrictMode.ThreadPolicy.Builder().permitAll().build();

				StrictMode.setThreadPolicy(policy1);
				fetchedSeats = new ArrayList<HashMap<String,String>>();

				// Cleared before each fetch, and afterwards it shares the same list object as
				// fetchedSeats.
				seatList= new ArrayList<HashMap<String,String>>();

				String seatname="";
				String seatnumber="";
				String ladies="";
				String availability="";

				url=params[0];
				JSONObject json=JSONfunctions.getJSONfromURL(url);
				// A reply without "response" or "success" throws JSONException before flag is set.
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
							for(int i=0;i<lookfor.length();i++)
							{
								// Each item becomes a map keyed sname, snum, avail and lad. An
								// item missing any of its four fields throws and stops the loop,
								// and the items read before it stay in the list.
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
				// A JSON error finishes the screen. Any other error is only printed, and whatever
				// items were parsed are still applied.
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

			for(int p=0;p<fetchedSeats.size();p++)
			{


				seat=fetchedSeats.get(p);


				avail=seat.get("avail");
				lad=seat.get("lad");


				// The box takes the item's number as its text, and itemClicked reads that text
				// back as the seat number.
				b[p]=checkavail(b[p], avail,lad);
				b[p].setText(seat.get("snum"));

			}
			// Unfilled boxes are locked, so with 20 items b[20] to b[23] cannot be picked.
			for(int p=fetchedSeats.size();p<24;p++)
				b[p].setClickable(false);
			if(flag!=1)
				raisetoast("Error! Please Try again");

			mProgressBar2.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);

		}

	}
	public ArrayList<HashMap<String, String>> seatList;

	ProgressBar mProgressBar2;
}
