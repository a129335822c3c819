/*
 * Shows a bus seat map, fills it from a seat-layout web service and keeps the rider's seat choice
 * and fare in a RathiData store. onCreate reads the schedule, route and date from the store,
 * starts SeatLayoutTask and binds the checkboxes. The task fetches the seat items on a worker
 * thread, then on the main thread styles box r from item r through checkavail and labels it with
 * the seat number. Each itemClicked call re-reads the boxes, writes the count, numbers, names and
 * total fare back to the store and updates the summary views. ssubmit moves on to Selecturseat.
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

public class Seat2 extends Activity 
{
	/**
	 * Seat items from the task, in server order; index i holds the item whose number box i shows,
	 * so itemClicked can look up a checked box's seat name by the same index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	ImageView busImageView;
	/**
	 * Indexed by the server's item order; the loops in this class use indices 0 to 37.
	 */
	CheckBox[] seatBoxes;
	ListAdapter adapter;
	RathiData dataStore;
	TextView totalFareView,rupeeLabel,seatNamesView;
	/**
	 * Rebuilt on every itemClicked call, in box order, with numbers from box text and names from
	 * seatList.
	 */
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	public int checkedSeatCount =0;
	int selectedCount;
	String pendingSeatInfo;
	String selectedSeatNames;
	ScrollView seatScroll ;
	String total2, seatCountText, fareText ;
	
	ProgressBar progressBar;

	EditText inputSearch;

	
	/**
	 * Any nonzero value maps to true, so 0 gives false and both 1 and -1 give true.
	 */
	private boolean convertIntToBool(int getFromDB)
	{
		return getFromDB != 0;
	}
	
	public String checkedSeatCountText;
	     	  /**
	     	   * Recomputes the whole selection on each call instead of toggling one seat, so the
	     	   * stored values match the boxes checked at that call.
	     	   */
	     	  public void itemClicked(View view)
	     	  {
	     		 total2=null;
	     		 checkedSeatCount=0;
		     	  checkedSeatNumbers=new ArrayList<String>();
		     	  // Only boxes 0 to 37 are scanned, the same range onPostExecute covers.
		     	  for(int i=0;i<= 37;i++)
		     	  {
		     	  if(seatBoxes[i].isChecked())
		     	  { 
		     	  // Box text is the "snum" value set in onPostExecute, so checkedSeatNumbers collects seat
		     	  // numbers and checkedSeatNames collects seat names.
		     	  String bbn = seatBoxes[i].getText().toString();
		     	  checkedSeatNumbers.add(bbn);
		     	  // checkedSeatCount is reset above, so it ends at the number of checked seats.
		     	  checkedSeatCount++;
		     	  }
		     	  }
		     	  checkedSeatNames=new ArrayList<String>();
		     	  for(int i=0;i<= 37;i++)
		     	  {
		     	  if(seatBoxes[i].isChecked())
		     	  { 
		     	  // onPostExecute makes every box without an item unclickable, so seatList has an
		     	  // entry at every checked index.
		     	  String bbn2 = seatList.get(i).get("sname");
		     	  checkedSeatNames.add(bbn2);
		     	  }
		     	  }
		     	  
		     	 // With no seat checked selectedCount is 0; the empty-names branch below then hides
		     	 // and clears the fare.
		     	 selectedCount=checkedSeatNumbers.size();

		     	  String selectedCount2 = Integer.toString(selectedCount);
		     	  dataStore.insertseatcount(selectedCount2);
		     	  // The lists are stored in ArrayList.toString form, such as "[12, 14]".
		     	  dataStore.selecseat(checkedSeatNumbers.toString());
		     	  dataStore.selecseatname(checkedSeatNames.toString());
		     	 checkedSeatCountText=Integer.toString(checkedSeatCount);
		     	 dataStore.settotseat(checkedSeatCountText);
		     	  seatCountText = checkedSeatCountText;
		     	 
		     	  fareText = dataStore.BusFare1only();
		     	  // Total fare is seat count times the stored single-seat fare: 3 seats at "450"
		     	  // give 1350. parseInt needs that fare to be a plain integer string, or it throws
		     	  // NumberFormatException.
		     	  int ttt = (selectedCount * (Integer.parseInt(fareText)));
		     	  total2 = String.valueOf(ttt);
		     	  selectedSeatNames = dataStore.GetSeatDetailname();
		     	  // Brackets are stripped for display, so "[1, 2W]" becomes "1, 2W" and "[]"
		     	  // becomes an empty string.
		     	  selectedSeatNames = selectedSeatNames.replace("[", "");
		     	  selectedSeatNames = selectedSeatNames.replace("]", "");
		     	  seatNamesView.setText(selectedSeatNames);
		     	  
			 	     	  	
		         if(selectedSeatNames.isEmpty())
			     	  	{
		        	 	rupeeLabel.setVisibility(View.INVISIBLE);
	    				totalFareView.setText("");
	    				dataStore.clearfare();
			     	  	}else
			     	  	{
			     	  	totalFareView.setText(total2);
			     	  	rupeeLabel.setVisibility(View.VISIBLE);
			     	  	dataStore.InsertTotalfare(total2);
			     	  	}  	
	     	  }
	     	  
	   
	/**
	 * Opens Selecturseat and finishes this activity, so Back from there does not return to the
	 * seat map.
	 */
	public void ssubmit(View view)
		{
	    	Intent inn = new Intent(getApplicationContext(),Selecturseat.class);
			startActivity(inn);
			finish();
	    }     	 
	    	  

	// Sets the seat's drawable by booking state and ladies reservation; booked seats become unclickable
	public CheckBox checkavail(CheckBox chcek,String avail,String lad,String snaName)
	 { 
         if(((snaName.equals("1")) || (snaName.equals("2W")) || (snaName.equals("3W")) || (snaName.equals("4"))|| (snaName.equals("5")) || (snaName.equals("6W")) ||(snaName.equals("7W")) || (snaName.equals("8")) || (snaName.equals("9"))||(snaName.equals("10W")) || (snaName.equals("11W")) || (snaName.equals("12"))||(snaName.equals("13")) || (snaName.equals("14W")) || (snaName.equals("15W"))||(snaName.equals("16")) || (snaName.equals("17")) || (snaName.equals("18W"))||(snaName.equals("19"))) && avail.equals("M")     )
         {
      	    chcek.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
      	    chcek.setClickable(false);

         }
        else if(((snaName.equals("1")) || (snaName.equals("2W")) || (snaName.equals("3W")) || (snaName.equals("4"))|| (snaName.equals("5")) || (snaName.equals("6W")) ||(snaName.equals("7W")) || (snaName.equals("8")) || (snaName.equals("9"))||(snaName.equals("10W")) || (snaName.equals("11W")) || (snaName.equals("12"))||(snaName.equals("13")) || (snaName.equals("14W")) || (snaName.equals("15W"))||(snaName.equals("16")) || (snaName.equals("17")) || (snaName.equals("18W"))||(snaName.equals("19"))) && avail.equals("F")     )
        {
        	 chcek.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
        	  chcek.setClickable(false);
   
        }
        else if(((snaName.equals("L1")) || (snaName.equals("L2")) || (snaName.equals("L3")) || (snaName.equals("L4"))|| (snaName.equals("L5"))  ) && avail.equals("M")     )
        {
        	
          chcek.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
   	    chcek.setClickable(false);
   
        }
        else if(((snaName.equals("L1")) || (snaName.equals("L2")) || (snaName.equals("L3")) || (snaName.equals("L4"))|| (snaName.equals("L5"))  ) && avail.equals("F")     )
        {
   	   chcek.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
   	    chcek.setClickable(false);
   
        }
        
        else if (((snaName.equals("1")) || (snaName.equals("2W")) || (snaName.equals("3W")) || (snaName.equals("4"))|| (snaName.equals("5")) || (snaName.equals("6W")) ||(snaName.equals("7W")) || (snaName.equals("8")) || (snaName.equals("9"))||(snaName.equals("10W")) || (snaName.equals("11W")) || (snaName.equals("12"))||(snaName.equals("13")) || (snaName.equals("14W")) || (snaName.equals("15W"))||(snaName.equals("16")) || (snaName.equals("17")) || (snaName.equals("18W"))||(snaName.equals("19"))) && lad.equals("F")     )
        {
      	    chcek.setButtonDrawable( R.drawable.ladiesimage);
        }else if (((snaName.equals("L1")) || (snaName.equals("L2")) || (snaName.equals("L3")) || (snaName.equals("L4"))|| (snaName.equals("L5")) ) && lad.equals("F")     )
        {
        	chcek.setButtonDrawable( R.drawable.ladiesimage1);
        }

         return chcek;

    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dataStore = new RathiData(getApplicationContext());
		// Size 43, though only indices 0 to 38 are assigned below; the rest stay null.
		seatBoxes = new CheckBox[43];
        
		// Schedule, route and date come from the store and go into the request URL as query
		// parameters.
		String sch1 = dataStore.BusSchidonly();
		String to1 = dataStore.Toidonly(); 
		String from1 = dataStore.Fromidonly(); 
		String date1 = dataStore.dateonly();


		setContentView(R.layout.seattype3);
		
		seatScroll = (ScrollView)findViewById(R.id.sdsd);		
		progressBar = (ProgressBar)findViewById(R.id.progressBar11);
        // The task starts before seatBoxes is filled below; this works because onPostExecute runs
        // on the main thread only after onCreate returns.
        new SeatLayoutTask().execute(	"http://busbooking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1);

   		rupeeLabel = (TextView) findViewById(R.id.textViewrup);
    
	  	  TextView amt = (TextView) findViewById(R.id.textViewamt);
	      this.seatNamesView = (TextView) findViewById(R.id.textviewseat);
	      this.totalFareView = (TextView) findViewById(R.id.textviewfare);
	      
	  	  // Shows the single-seat fare that itemClicked later multiplies by the seat count.
	  	  amt.setText(dataStore.BusFare1only());
	  
	  	  TextView bbt = (TextView) findViewById(R.id.bustype2);
	  	  
	  	  bbt.setText(dataStore.BusTypeonly());
		  // Indices 0, 4, 5, 8, 12, 13, 16, 20, 21, 24, 28, 29, 32, 37 and 38 all point to the one
		  // Ckbk view, so items at those positions style and label the same box.
		  seatBoxes[0] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxberth1);
		  seatBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		  seatBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		  seatBoxes[4] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[5] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		  seatBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		  seatBoxes[8] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[9] = (CheckBox) findViewById(R.id.CheckBoxberth2);
		  seatBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat05);
		  seatBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		  seatBoxes[12] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[13] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		  seatBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat8);
		  seatBoxes[16] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[17] = (CheckBox) findViewById(R.id.CheckBoxberth3);
		  seatBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat9);
		  seatBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat10);
		  seatBoxes[20] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[21] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat011);
		  seatBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat12);
		  seatBoxes[24] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[25] = (CheckBox) findViewById(R.id.CheckBoxberth4);
		  seatBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat13);
		  seatBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat14);
		  seatBoxes[28] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[29] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat15);
		  seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat16);
		  seatBoxes[32] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[33] = (CheckBox) findViewById(R.id.CheckBoxberth5);
		  seatBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat19);
		  seatBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat017);
		  seatBoxes[36] = (CheckBox) findViewById(R.id.CheckBoxseat18);
		  seatBoxes[37] = (CheckBox) findViewById(R.id.Ckbk);
		  seatBoxes[38] = (CheckBox) findViewById(R.id.Ckbk);
		  
		
	}
	
	public void raisetoast(String message)
	{
		Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Fetches the layout on a worker thread and applies it to the boxes on the main thread; flag
	 * stays 0 unless the response reports success.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> 
	{
		
		
        private int ticketTotal;
		private  ArrayList<HashMap<String, String>> fetchedSeats ;
		private JSONArray lookfor , lookfar2, lookfor1;

        private JSONObject  json, currentSeatJson, secondSeatJson;
        private HashMap<String, String> map;
        private HashMap<String, Boolean> map1;
        String searchText;
        String url;
		int flag ;
        
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown until onPostExecute hides it and reveals the seat scroll view.
            progressBar.setVisibility(View.VISIBLE);
        }
        


		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... uri)
		{
			
			try
			{	
				// permitAll lifts StrictMode thread checks for this worker thread.
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy1);
                // Both lists are created before the request, so onPostExecute gets a non-null,
                // possibly empty list even when the request fails.
                fetchedSeats = new ArrayList<HashMap<String, String>>();
                seatList = new ArrayList<HashMap<String, String>>();
                
				url = uri[0];
			
				json = JSONfunctions.getJSONfromURL(url);
				json = json.getJSONObject("response");
				
				// Items are read only when success is "1". Otherwise fetchedSeats stays empty, and
				// onPostExecute shows the error toast.
				if (json.get("success").toString().equals("1") )
				{
					
					// flag is set on success even when items is absent; then no toast appears and
					// boxes 0 to 37 all become unclickable.
					flag=1;
					System.out.println("yes");
					if (json.has("items"))
                    {
                      lookfor=json.getJSONArray("items");
                      if(lookfor !=null)
            {	
            	for(int i=0;i<lookfor.length();i++)
            	{
            		 map = new HashMap<String, String>();
                     
                     currentSeatJson = lookfor.getJSONObject(i);

                     // getString throws JSONException on a missing key, which lands in the catch
                     // below; items read before it stay in fetchedSeats.
                     String seatname = currentSeatJson.getString("Seatname");
                     String seatnumber = currentSeatJson.getString("Seatnumber");
                     String availability =currentSeatJson.getString("IsAvailable");
                     String ladies = currentSeatJson.getString("Availgender");
                    
                     map.put("sname",seatname);
                     map.put("snum", seatnumber);
                     map.put("avail", availability);
                     map.put("lad", ladies);
                     fetchedSeats.add(map);
                     // This is the same list object as fetchedSeats, so seatList grows with every
                     // item added.
                     seatList = fetchedSeats;
            	}
            }
				}
				
			}
			}catch(JSONException e){
				System.out.println(e);
				// A JSON error closes the activity; onPostExecute still runs and applies any items
				// read so far.
				finish();
			}catch(Exception e)
			{
				// This also catches a null result from getJSONfromURL. The activity stays open,
				// and onPostExecute shows the error toast and makes the empty boxes unclickable.
				System.out.println(e);
			}
			
			return null;
		}

	    @Override
		protected void onPostExecute(String result)
		{
	    	super.onPostExecute(result);
	    	
	    	HashMap<String, String> seat;
	    	
	    	// Item r styles and labels box r: with 20 items, boxes 0 to 19 get drawables and seat
	    	// numbers and boxes 20 to 37 are made unclickable.
	    	for(int r=0;r< fetchedSeats.size();r++){
				seat = fetchedSeats.get(r);
	    		
	             String sname =seat.get("sname");
	             String avail=seat.get("avail");
	             String lad=seat.get("lad");
				
                 seatBoxes[r] = checkavail(seatBoxes[r],avail,lad,sname);
                         
                    seatBoxes[r].setText(seat.get("snum"));

	    	}
	    	for(int r=fetchedSeats.size();r<=37;r++)
	    		seatBoxes[r].setClickable(false);
	    	// flag is 0 here for any failed or unsuccessful response.
	    	if(flag!=1)
	    		raisetoast("Error! Please Try again");
	    	progressBar.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);

		}
    }
}
