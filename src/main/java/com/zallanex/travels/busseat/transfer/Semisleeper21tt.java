/*
 * Runs the same seat-selection flow for a 28-seat layout. onCreate reads the trip ids from
 * RathiData and starts SeatLayoutTask, which parses the server's items into maps keyed sname,
 * snum, avail and lad. Its onPostExecute then paints box i from item i. itemClicked rescans the 28
 * boxes and rewrites seat count, numbers, names and total fare in the store, and ssubmit moves on
 * to TransferSelecturSeat. Unlike the 43-slot map, the views are looked up before the task starts,
 * and the error toast is raised before the spinner is hidden.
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

public class Semisleeper21tt extends Activity{
	/**
	 * Slot i pairs with the i-th server item; itemClicked and onPostExecute cover indexes 0 to 27.
	 */
	CheckBox[] seatBoxes;
	TextView totalLabel;
	ImageView seatImage;
	TextView seatNamesView;
	TextView fareView;
	ListAdapter adapter;
	RathiData dataStore;
	ProgressBar progressBar;
	ScrollView layoutScroll;
	EditText inputSearch;
	String seatSelection;
	int seatCount;
	String seatCountLabel;
	String fareText;
	/**
	 * Checked box labels, rebuilt on every itemClicked call in box order.
	 */
	public ArrayList<String> checkedSeatNumbers;
	public int checkedSeatCount=0;
	String seatDetailName;
	/**
	 * Server items by position; itemClicked reads sname from the entry at each checked index.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	public String checkedSeatCountText;
	String total2;
	/**
	 * Names for the checked boxes, in the same order as checkedSeatNumbers.
	 */
	public ArrayList<String> checkedSeatNames;
	 /**
	  * Returns false for 0 and true for any other value.
	  */
	 private boolean convertIntToBool(int value) {
	        return !(value == 0);
	    }

/**
 * Derives the selection from the state of all 28 boxes, not from the clicked view, so a box
 * unchecked since the last click simply drops out.
 */
public void itemClicked(View v)
{

	total2=null; 
	checkedSeatCount=0;
	// Code for what to do if the checkbox is clicked
	checkedSeatNumbers = new ArrayList<String>();
	for (int singleObjectCounter = 0; singleObjectCounter < 28; singleObjectCounter++)
	{
		if (seatBoxes[singleObjectCounter].isChecked())
	   	{	
		   	checkedSeatNumbers.add(seatBoxes[singleObjectCounter].getText().toString());
                   
                   
                   checkedSeatCount=checkedSeatCount+1;
	   	}
	}
	checkedSeatNames = new ArrayList<String>();
	for (int singleObjectCounter1 = 0; singleObjectCounter1 < 28; singleObjectCounter1++)
	{
		
	   	if (seatBoxes[singleObjectCounter1].isChecked())
	   	{
	   		// Slot i takes the name of the i-th server item. onPostExecute makes slots without one
	   		// unclickable.
	   		checkedSeatNames.add(seatList.get(singleObjectCounter1).get("sname"));
	   	}
	}
    // With nothing checked, seatCount is 0.
    seatCount= checkedSeatNumbers.size();
   
    String bs = Integer.toString(seatCount);
	// Stores the count, then the numbers and names in list form such as [7, 8], then the count
	// again as the total seats.
	dataStore.insertseatcount(bs);
	dataStore.selecseat(checkedSeatNumbers.toString());
	dataStore.selecseatname(checkedSeatNames.toString());
	checkedSeatCountText=Integer.toString(checkedSeatCount); 
	dataStore.settotseat(checkedSeatCountText);
	seatCountLabel= Integer.toString(checkedSeatCount);
	fareText=dataStore.BusFare1only();
	// Total fare is count times the per-seat fare: 2 seats at "600" give 1200. A stored fare that
	// is not a plain integer makes parseInt throw NumberFormatException, which is not caught here.
	int tf=seatCount*Integer.parseInt(fareText);
	total2=String.valueOf(tf);
	// The names shown come back from the store with brackets removed, so [L1, L2] becomes L1, L2.
	seatDetailName=dataStore.GetSeatDetailname();
	seatDetailName=seatDetailName.replace("[", "");
	seatDetailName=seatDetailName.replace("]", "");
	seatNamesView.setText(seatDetailName); 
	// When that string is empty, the total label is hidden and the stored fare is cleared;
	// otherwise the total is shown and saved.
	if(seatDetailName.isEmpty()){
		totalLabel.setVisibility(View.INVISIBLE);
		fareView.setText("");
		dataStore.clearfare();
	}else {
		fareView.setText(total2); 	    			
		totalLabel.setVisibility(View.VISIBLE);
		dataStore.InsertTotalfare(total2);;
	}   
     
}
/**
 * Starts TransferSelecturSeat and finishes this screen so it is not left on the back stack.
 */
public void ssubmit(View v){
	Intent inn=new Intent(this.getApplicationContext(),TransferSelecturSeat.class);
	startActivity(inn);
	this.finish();
}
/**
 * Booked states "M" and "F" get their drawable and become unclickable. For other values the box
 * stays clickable and only takes the ladies drawable when Availgender is "F". Returns the same box
 * it was given.
 */
public CheckBox checkavail(CheckBox cc,String IsAvailable,String Availgender)
{
	if(IsAvailable.equals("M"))
	{
		cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
		cc.setClickable(false);
	}
	else if(IsAvailable.equals("F"))
	{
		cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
		cc.setClickable(false);
	}
	else
	{

		if(Availgender.equals("F"))
		{
			cc.setButtonDrawable(R.drawable.ladiesimage);

		}
	}
	return cc;
}	

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
 // The schedule, origin, destination and date for the query come from values already held in
 // RathiData.
 dataStore=new RathiData(getApplicationContext());
 seatBoxes = new CheckBox[29];
 String sch1=dataStore.BusSchidonly();
	String to1=dataStore.Toidonly();
	String from1=dataStore.Fromidonly();
	String date1=dataStore.dateonly();
 setContentView(R.layout.semisleeper2);
   // These views are found before execute because onPreExecute runs inside execute and uses
   // progressBar. The boxes below are only read in onPostExecute, which cannot run before onCreate
   // returns.
   totalLabel = (TextView) findViewById(R.id.textViewrup);
     seatNamesView = (TextView) findViewById(R.id.textviewseat);
     fareView = (TextView) findViewById(R.id.textviewfare);
 layoutScroll=(ScrollView)findViewById(R.id.sdsd);
     progressBar=(ProgressBar)findViewById(R.id.progressBar11);
     new SeatLayoutTask().execute("http://seatbooking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1+"");
     
     
     TextView amt=(TextView) findViewById(R.id.textViewamt);
     amt.setText(dataStore.BusFare1only());
     TextView bbt=(TextView) findViewById(R.id.bustype2);
     bbt.setText(dataStore.BusTypeonly());
     //Inflate the UI Components
    
     seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);       
     seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
     seatBoxes[2] = (CheckBox)findViewById(R.id.CheckBoxseat3);
     seatBoxes[3] = (CheckBox)findViewById(R.id.CheckBoxseat4);
     
     seatBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);       
     seatBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
     seatBoxes[6] = (CheckBox)findViewById(R.id.CheckBoxseat7);
     seatBoxes[7] = (CheckBox)findViewById(R.id.CheckBoxseat8);
     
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
	   }
	    /**
	     * just a simple Toast generation
	     * 
	     * @param theMessage
	     */
	 public void raisetoast(String theMessage)
        { 
       Toast.makeText(getApplicationContext(), theMessage, Toast.LENGTH_SHORT).show(); 
        }
	/**
	 * Fetches the layout on a worker thread and applies it on the main thread; flag turns 1 only
	 * for a success value of "1".
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String>
      {
  	  String searchText;
  		String url;
  		private JSONArray lookfor;
  		private JSONArray lookfor1;
  		private JSONArray lookfar2;
  		private JSONObject currentItemAlt,summa;
  		int flag=0;
  	    private JSONObject currentItem;
  	    private HashMap<String,String> map;
  	    private HashMap<String,Boolean> map1;
  	    private ArrayList<HashMap<String, String>> fetchedSeats;
  	    private int tempCount;
      @Override
		protected void onPreExecute()
		{
  		  super.onPreExecute();
  		  progressBar.setVisibility(View.VISIBLE);
  		  System.out.println("1111");
         

		}
      @SuppressLint("NewApi")
		@Override
      protected String doInBackground(String... args1) 
     {
  		   try
  		   {
            		// Sets a permit-all StrictMode policy for the worker thread.
            		StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            		StrictMode.setThreadPolicy(policy1);
  			   fetchedSeats=new ArrayList<HashMap<String,String>>();
  			   seatList = new ArrayList<HashMap<String, String>>();
  			 url=args1[0];
  			 JSONObject json = JSONfunctions.getJSONfromURL(url);
  			 
  			  
  			// A null fetch result or a missing response object ends in a catch block with the list
  			// still empty.
  			JSONObject response=json.getJSONObject("response");
  			// Only success "1" is parsed. Otherwise no box gets an item, and the layout is shown
  			// with an error toast.
  			if((response.get("success").toString()).equals("1"))
  				  {
  				    flag=1;
  				    
  			// If items is absent, the list stays empty and every box becomes unclickable, and no
  			// error toast appears because flag is 1.
  			if(response.has("items")){
  			 lookfor= response.getJSONArray("items");
  				 
  				if (lookfor != null)
  			 	            {
  				for(int i=0;i<lookfor.length();i++){
  				map= new HashMap<String,String>();	
              	currentItem=lookfor.getJSONObject(i);
              	String seatname=currentItem.getString("Seatname");
              	String seatnumber=currentItem.getString("Seatnumber");
              	String availability=currentItem.getString("IsAvailable");
              	String ladies=currentItem.getString("Availgender");
            	
              	map.put("sname",seatname);
              	map.put("snum",seatnumber);
              	map.put("avail",availability);
              	map.put("lad",ladies);
                fetchedSeats.add(map);
                 
                // Shares the fetchedSeats object, which itemClicked indexes by slot.
                seatList=fetchedSeats;
  				}
  				}
  				}
  				  }
							 
			}
  		   catch(JSONException j)
  			{
  			   System.out.println(j);
  			   // JSON errors close the screen, while other errors are printed. onPostExecute runs in
  			   // both cases, and shows an error toast unless success was "1".
  			   finish();
  		    }
  		   
  		   catch(Exception e){System.out.println(e);}

  		   return null;

      }
      
      @Override
  	protected void onPostExecute(String result) {
      	super.onPostExecute(result);
      	// Runs for as many items as both the list and the array allow; null slots are skipped.
      	for(int i=0;i<fetchedSeats.size() && i<seatBoxes.length;i++)
          {
      		if(seatBoxes[i]==null)
      		{
      			continue;
      		}
      		HashMap<String, String> seat = fetchedSeats.get(i);
            String sname=seat.get("sname");
            String avail=seat.get("avail");
            String lad=seat.get("lad");
            seatBoxes[i]=checkavail(seatBoxes[i],avail,lad);
            
            // The seat number becomes the box label that itemClicked collects as a selected seat.
            seatBoxes[i].setText(seat.get("snum"));
          
        }
      	// Remaining slots up to index 27 keep their layout defaults and are made unclickable, so
      	// any checked index has a seatList entry.
      	for(int i=fetchedSeats.size();i<28;i++)
      		if(seatBoxes[i]!=null)
      			seatBoxes[i].setClickable(false);
      	// The toast is raised before the spinner is hidden and the layout is shown.
      	if(flag!=1)
      		raisetoast("Error! Please Try again");
      	progressBar.setVisibility(View.GONE);
      	layoutScroll.setVisibility(View.VISIBLE);
  	}

    }
}
