/*
 * Shows a 43-slot sleeper seat layout as check boxes, fetches each seat's number and status from
 * the seat-layout web service, and stores the user's picks and total fare in RathiData. onCreate
 * reads schedule, route and date from RathiData, starts SeatLayoutTask and binds the slots to
 * layout boxes. Several slots share one spacer box, so server items are matched to slots purely by
 * position. SeatLayoutTask fills seatList and styles the boxes; each tap calls itemClicked, which
 * rebuilds the selection from the boxes and the same indices of seatList. ssubmit continues to
 * Selecturseat.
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

public class Seat extends Activity{
	
	ImageView screenImage ;
	
	ScrollView  seatLayoutView;
	
	EditText inputSearch;
	
	
	TextView rupeeLabel;
	TextView fareView;
	TextView seatNamesView; 
	
	String seatCountText;
	
	String total2;
	
	/**
	 * Seat records from the server in response order, keyed "sname", "snum", "avail" and "lad";
	 * entry i belongs to slot i of seatBoxes.
	 */
	public ArrayList<HashMap<String, String>> seatList ;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	ListAdapter adapter;
	
	
	String farePerSeat;
	String seatSelection;
	
	String seatNames;
	
	public int checkedSeatCount =0;
	
	public String checkedSeatCountText;
	
	int seatCount;
	ProgressBar progressBar;
	/**
	 * 43 slots in response order; some slots point at the same Ckbk view, so one view object can
	 * appear at several indices.
	 */
	CheckBox[] seatBoxes;
	
	private boolean convertIntToBool(int value) {
		if (value == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Recomputes the whole selection on each tap from the current box states, so it never drifts
	 * from what is on screen.
	 */
	public void itemClicked(View v)
	{
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers= new ArrayList<String>();
		// A view referenced by several slots is visited once per slot, so if it is checked its
		// text is added once for each of those indices.
		for (int i = 0; i < 43; i++) 
		{
		    if (seatBoxes[i].isChecked()) 
		    {
		    	checkedSeatNumbers.add(seatBoxes[i].getText().toString());
		    	checkedSeatCount++;
		    }
		}
		
         checkedSeatNames= new ArrayList<String>();
		
		// Names come from seatList at the same index as the box, keeping names aligned with the
		// numbers collected above.
		for (int i = 0; i < 43; i++) 
		{
		    if (seatBoxes[i].isChecked()) 
		    {
		    	checkedSeatNames.add(seatList.get(i).get("sname"));
		    }
		}		
		seatCount = checkedSeatNumbers.size();
		
	    String bs = Integer.toString(seatCount);
	    // Lists are stored as their toString form, e.g. "[12, 13]", which is why the brackets are
	    // stripped further down.
	    bookingData.insertseatcount(bs) ;
		bookingData.selecseat(checkedSeatNumbers.toString());
		bookingData.selecseatname(checkedSeatNames.toString());
		
		checkedSeatCountText= Integer.toString(checkedSeatCount);
		bookingData.settotseat(checkedSeatCountText);
		
		seatCountText = checkedSeatCountText;
		farePerSeat = bookingData.BusFare1only(); 
		
		// Total fare is seat count times the stored per-seat fare, e.g. 2 seats at "700" give
		// 1400; a fare that is not a plain integer makes parseInt throw NumberFormatException.
		int tf = seatCount  *Integer.parseInt(farePerSeat);
		total2 = String.valueOf(tf);
	
		seatNames = bookingData.GetSeatDetailname();
		// Turns "[L1, L2]" into "L1, L2"; an empty selection gives "[]" and then the empty string.
		seatNames = seatNames.replace("[", "");
		seatNames = seatNames.replace("]", "");
		seatNamesView.setText(seatNames);
	
		// No names means nothing is checked, so the stored fare is cleared and the rupee label
		// hidden instead of storing a zero total.
		if (seatNames.isEmpty()) 
		{
			rupeeLabel.setVisibility(View.INVISIBLE);
			fareView.setText("");
			bookingData.clearfare();
		} 
		else 
		{
			fareView.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			bookingData.InsertTotalfare(total2);
		}
	}
	
	RathiData bookingData;
	
	/**
	 * Only navigates and finishes; the selection must already have been stored by itemClicked.
	 */
	public void ssubmit(View v){
		Intent inn = new Intent(getApplicationContext(),Selecturseat.class);
		startActivity(inn);
		finish();
			}
	
	/**
	 * Styles one box from the seat's availability and gender values: "M" and "F" availability each
	 * get a drawable and become unclickable, and otherwise a gender of "F" gets the ladies
	 * drawable and stays selectable; the last parameter is not read.
	 */
	public CheckBox checkavail(CheckBox a,final String avai,final String gen,final String namenow)
	{
		if(avai.equals("M"))
		{
			a.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
		    a.setClickable(false);
		}
		else if(avai.equals("F"))
		{
			a.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
		    a.setClickable(false);
		}
		else if(gen.equals("F"))
		{
			 a.setButtonDrawable(R.drawable.ladiesimage);
		}
		return a;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	// Created before anything else because the request parameters, fare and bus type all come from
	// it.
	bookingData = new RathiData(getApplicationContext());	
	seatBoxes = new CheckBox[43];
		String sch1 = bookingData.BusSchidonly();
		String to1 = bookingData.Toidonly();
		String from1 = bookingData.Fromidonly();
		String date1 = bookingData.dateonly();
		setContentView(R.layout.seatsleeper);
        seatLayoutView = (ScrollView) findViewById(R.id.sdsd);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		// Runs asynchronously; onPostExecute only touches seatBoxes, progressBar and
		// seatLayoutView, which onCreate has set before it returns.
		new SeatLayoutTask().execute("http://busbooking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+ from1 + "&to_id=" + to1+ "&travel_date=" + date1);
		 rupeeLabel = (TextView) findViewById(R.id.textViewrup);
        
        TextView amt=(TextView)findViewById(R.id.textViewamt);
        seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);
		// Per-seat fare as stored; itemClicked multiplies this same value by the seat count.
		amt.setText(bookingData.BusFare1only());
    	
        TextView bbt=(TextView)findViewById(R.id.bustype2);
        bbt.setText(bookingData.BusTypeonly());
      //for seat icons
		seatBoxes[0] = (CheckBox)findViewById(R.id.Ckbk);
		
		// Slots follow the server's item order, not box numbering: slot 1 is box 28, slot 2 box 1,
		// and the Ckbk slots fill the positions between seats.
		seatBoxes[1] = (CheckBox)findViewById(R.id.CheckBoxseat28);

		seatBoxes[2] = (CheckBox)findViewById(R.id.CheckBoxseat1);
		
		seatBoxes[3] = (CheckBox)findViewById(R.id.CheckBoxseat2);
	
		// Slots 0, 4, 5 and others all get the same Ckbk view, so styling or labelling one of
		// those slots changes that single shared box.
		seatBoxes[4] = (CheckBox)findViewById(R.id.Ckbk);
		
		seatBoxes[5] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[6] = (CheckBox)findViewById(R.id.CheckBoxseat5);

		seatBoxes[7] = (CheckBox)findViewById(R.id.CheckBoxseat4);
		
		seatBoxes[8] = (CheckBox)findViewById(R.id.CheckBoxseat3);

		seatBoxes[9] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[10] = (CheckBox)findViewById(R.id.CheckBoxseat6);

		seatBoxes[11] = (CheckBox)findViewById(R.id.CheckBoxseat7);

		seatBoxes[12] = (CheckBox)findViewById(R.id.CheckBoxseat8);

		seatBoxes[13] = (CheckBox)findViewById(R.id.Ckbk);
		
		seatBoxes[14] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[15] = (CheckBox)findViewById(R.id.CheckBoxseat11);

		seatBoxes[16] = (CheckBox)findViewById(R.id.CheckBoxseat10);

		seatBoxes[17] = (CheckBox)findViewById(R.id.CheckBoxseat9);

		seatBoxes[18] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[19] = (CheckBox)findViewById(R.id.CheckBoxseat12);

		seatBoxes[20] = (CheckBox)findViewById(R.id.CheckBoxseat13);

		seatBoxes[21] = (CheckBox)findViewById(R.id.CheckBoxseat14);

		seatBoxes[22] = (CheckBox)findViewById(R.id.Ckbk);
		
		seatBoxes[23] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[24] = (CheckBox)findViewById(R.id.CheckBoxseat17);

		seatBoxes[25] = (CheckBox)findViewById(R.id.CheckBoxseat16);

		seatBoxes[26] = (CheckBox)findViewById(R.id.CheckBoxseat15);

		seatBoxes[27] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[28] = (CheckBox)findViewById(R.id.CheckBoxseat18);

		seatBoxes[29] = (CheckBox)findViewById(R.id.CheckBoxseat19);

		seatBoxes[30] = (CheckBox)findViewById(R.id.CheckBoxseat20);
		
		seatBoxes[31] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[32] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[33] = (CheckBox)findViewById(R.id.CheckBoxseat23);

		seatBoxes[34] = (CheckBox)findViewById(R.id.CheckBoxseat22);

		seatBoxes[35] = (CheckBox)findViewById(R.id.CheckBoxseat21);

		seatBoxes[36] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[37] = (CheckBox)findViewById(R.id.CheckBoxseat24);

		seatBoxes[38] = (CheckBox)findViewById(R.id.CheckBoxseat25);

		seatBoxes[39] = (CheckBox)findViewById(R.id.CheckBoxseat26);
		
		seatBoxes[40] = (CheckBox)findViewById(R.id.CheckBoxseat27);

		seatBoxes[41] = (CheckBox)findViewById(R.id.Ckbk);

		seatBoxes[42] = (CheckBox)findViewById(R.id.Ckbk);

    }
		
	public void raisetoast(String a)
 	{
	 Toast.makeText(getApplicationContext(),a, Toast.LENGTH_SHORT).show();
 	}
     
     /**
      * Loads the seat layout off the UI thread, then labels and styles the boxes on the UI thread;
      * flag records whether the response reported success.
      */
     class SeatLayoutTask extends AsyncTask<String, String, String> 
     {
		  private int tt;
		  String url;
		  String searchText;
		  private JSONObject summa,e,e1;
		  private JSONArray lookfor,lookfor1,lookfar2;
		  private HashMap<String, String> map;
		  private HashMap<String, Boolean> map1;
		  private ArrayList<HashMap<String, String>> fetchedSeats;
		  /**
		   * Only set to 1 when "success" is "1"; any other outcome leads to the error toast in
		   * onPostExecute.
		   */
		  int flag;
		  
		   @Override
	     	protected void onPreExecute() 
	        	{
	           super.onPreExecute();
	           progressBar.setVisibility(View.VISIBLE);
	           System.out.println("1111");
	        	}

	    @Override
	    @SuppressLint("NewApi")
	    protected String doInBackground(String... params) 
	        {
	      	try{
	                    // Sets a thread policy on the worker thread that permits every operation.
	                    StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	                    StrictMode.setThreadPolicy(policy1);
	      		// Fresh lists each run, so a failed fetch leaves no seats instead of earlier
	      		// results.
	      		fetchedSeats = new ArrayList<HashMap<String,String>>();
	      		seatList = new ArrayList<HashMap<String, String>>();
	      		
	      		url = params[0];
	      		
	      		JSONObject res =  JSONfunctions.getJSONfromURL(url).getJSONObject("response");
	      		
	  			// Items are parsed only on "success" equal to "1"; otherwise both lists stay
	  			// empty.
	  			if(res.get("success").toString().equals("1"))
	  			{
	  				flag = 1;
	  				if(res.has("items"))
	  				{
	  					lookfor =res.getJSONArray("items");
	  					if(lookfor!=null)
	  					{  						
	  						for(int i=0;i<lookfor.length();i++)
		  					 {
	  							map= new HashMap<String, String>();
	  							e = lookfor.getJSONObject(i);
	  							
	  							// All four keys must be present in every item, since getString
	  							// throws JSONException for a missing one and parsing stops at that
	  							// item.
	  							final String seatname = e.getString("Seatname");
	  							final String seatnumber = e.getString("Seatnumber");
	  							final String availability = e.getString("IsAvailable");
	  							final String ladies = e.getString("Availgender");	
	  							
	  							map.put("sname",seatname);
	  							map.put("snum",seatnumber);
	  							map.put("avail",availability);
	  							map.put("lad",ladies);
	  			              
	  			              fetchedSeats.add(map);
	  			            // seatList and fetchedSeats become the same list object, so both see
	  			            // each added seat.
	  			            seatList = fetchedSeats;
		  					 }
	  					}
	  				}	 
	  				}
		        			
		   }
	      catch(JSONException e1)
		     {
	    	 System.out.println(e1);
		     // On a JSON error the activity is finished, keeping only the seats parsed before the
		     // error.
		     finish();
		     }
		     catch(Exception ec)
		     {
		     System.out.println(ec);
		     }
	    return null;
	       }

	    @Override
	   	protected void onPostExecute(String result) 
	   		{
	       		super.onPostExecute(result);

	       		// Bounded by both the fetched count and the 43 slots, so extra server items are
	       		// dropped.
	       		for (int i = 0; i < fetchedSeats.size() && i < seatBoxes.length; i++) 
	       		{
	                 HashMap<String, String> seat = fetchedSeats.get(i);
	   			     
	   			     final String s = seat.get("sname");
	   			     final String avail = seat.get("avail");
	   			     final String lad = seat.get("lad");
	   						 
	   			    // For shared Ckbk slots, the last slot processed decides that view's drawable,
	   			    // clickability and text.
	   			    seatBoxes[i] =  checkavail(seatBoxes[i],avail,lad,s);
	   				seatBoxes[i].setText(seat.get("snum"));
	       		}
	       		// Slots with no matching server record are made unclickable so they cannot be
	       		// selected without a seatList entry.
	       		for (int i = fetchedSeats.size(); i < 43; i++)
	       			seatBoxes[i].setClickable(false);
	       		if (flag != 1)
	       			raisetoast("Error! Please Try again");
	       		// Progress is hidden and the layout revealed whether or not the fetch succeeded.
	       		progressBar.setVisibility(View.GONE);
	       		seatLayoutView.setVisibility(View.VISIBLE);
	   		}
	   }
  }
