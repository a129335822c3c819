/*
 * Shows a 28-seat semi-sleeper map from a second layout, loads seat states from a seat-layout
 * request, and turns the user's choices into stored seat lists and a total fare. onCreate reads
 * the schedule, route and date ids from RathiData, starts SeatLayoutTask, and then binds the
 * boxes. The task applies its results in onPostExecute on the main thread, which cannot run until
 * onCreate returns. seatList, filled by the task, gives itemClicked the seat name for each box
 * index. itemClicked stores the selection and total in RathiData, and ssubmit continues to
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

public class Semisleeper21 extends Activity{

	/**
	 * seatsText shows the chosen seat names and fareView the total. rupeeLabel is visible only
	 * while a total is displayed.
	 */
	TextView seatsText,fareView,rupeeLabel;ImageView seatImage;
	String  seatCountText,unusedSeatText;
	/**
	 * seatChecks has 29 slots, but only indexes 0 to 27 get a box. Index 28 stays null, and the
	 * null checks in onPostExecute allow for that.
	 */
	String fareText,seatDetails,total2;CheckBox[] seatChecks;
	/**
	 * checkedSeatCount starts at 0 in the constructor and is reset and recounted on each
	 * itemClicked call.
	 */
	int seatCount;public int checkedSeatCount;RathiData busData;
	public ArrayList<String> checkedSeatNumbers,checkedSeatNames;
	/**
	 * At the start of doInBackground this becomes a new empty list, and it then refers to the
	 * task's fetchedSeats.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	
	ListAdapter adapter;
	
	ProgressBar progressBar;
    ScrollView seatScroll;

    public Semisleeper21(){
    	this.checkedSeatCount=0;
    }
	public String checkedSeatCountText;
	EditText inputSearch;
    
    /**
     * Recomputes the full selection from every box's current state on each call, so the stored
     * lists and fare always match what is checked.
     */
    public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;
		
    	 checkedSeatNumbers = new ArrayList<String>();
         // Only the 28 bound boxes are scanned, in index order, so the list follows the layout and
         // not the click order.
         for( int i = 0; i < 28; i++ ){
          if( seatChecks[i].isChecked() ){
        	  checkedSeatNumbers.add(seatChecks[i].getText().toString());
        	  this.checkedSeatCount++;
          }
         }
         
         checkedSeatNames = new ArrayList<String>();
         for( int i = 0; i < 28; i++ ){
          if( seatChecks[i].isChecked() ){
        	  // Box i is paired with server item i. Boxes past the last item are made unclickable
        	  // in onPostExecute. checkedSeatNumbers gets the box text (Seatnumber once loaded), while
        	  // checkedSeatNames gets Seatname.
        	  checkedSeatNames.add(seatList.get(i).get("sname"));
          }
         }
		     
         
         // This equals checkedSeatCount, because both count the same checked boxes.
         this.seatCount=checkedSeatNumbers.size();
  	
         String bs = Integer.toString(this.seatCount);
  	   // The two lists below are stored as their toString text, for example [5, 6] for two seats.
  	   busData.insertseatcount(bs);
  	   busData.selecseat(checkedSeatNumbers.toString());
  	  busData.selecseatname(checkedSeatNames.toString());
  	
  	this.checkedSeatCountText = Integer.toString(checkedSeatCount);
  	busData.settotseat(checkedSeatCountText);
  			this.seatCountText = checkedSeatCountText;
  	
  	// GetSeatFare
  	fareText = busData.BusFare1only();
  	// fareText must parse as an int, or NumberFormatException is thrown. For example, 2 seats at
  	// 600 gives 1200, and zero seats gives 0.
  	int tf=this.seatCount*Integer.parseInt(fareText);
  	total2= String.valueOf(tf);
  	// GetSeatDetailname
  	seatDetails = busData.GetSeatDetailname();
  	// Drops the brackets of a list's string form, so [B3, B4] becomes B3, B4 and an empty list
  	// becomes an empty string.
  	seatDetails = seatDetails.replace("[","");
	seatDetails = seatDetails.replace("]","");
	// Display Get SeatDetail Name into SeatDetailName label
	seatsText.setText(seatDetails);
	    
	// Hide the rupee label and clear the total fare when no seats are selected
	if (seatDetails.isEmpty()) {
		rupeeLabel.setVisibility(TextView.INVISIBLE);
		fareView.setText("");
		busData.clearfare();			
	} else {
		// Show the total fare and the rupee label
		fareView.setText(total2);
		rupeeLabel.setVisibility(TextView.VISIBLE);
		// Only a non-empty selection stores a total. Otherwise clearfare runs.
		busData.InsertTotalfare(total2);
	}
}



    
    /**
     * Starts Selecturseat and finishes this activity, so Back does not land here.
     */
    public void ssubmit(View v){
		Intent inn = new Intent(getApplicationContext(), Selecturseat.class);
		startActivity(inn);
		finish();
	}
    
    private boolean convertIntToBool(int bitwiseInt)
    { if(bitwiseInt == 0) return false; else return true; }
    
    @Override
   	public void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		

   		// Built before anything else, because the ids below come from it before setContentView.
   		busData = new RathiData(getApplicationContext());

    	  seatChecks = new CheckBox[29];
   		
 
   		
   		String sch1 = busData.BusSchidonly();
   		String to1 = busData.Toidonly();
		String from1 = busData.Fromidonly();
		String date1 = busData.dateonly();

		// Uses semisleeper2, the layout that holds the 28 boxes bound below.
		setContentView(R.layout.semisleeper2);
		
		rupeeLabel = (TextView) findViewById(R.id.textViewrup);
		this.seatsText = (TextView) findViewById(R.id.textviewseat);
			this.fareView = (TextView) findViewById(R.id.textviewfare);
		 this.seatScroll = (ScrollView) findViewById(R.id.sdsd);
		 // Bound before execute, because onPreExecute runs synchronously inside execute and shows
		 // this bar.
		 this.progressBar = (ProgressBar) findViewById(R.id.progressBar11);
   		
     	SeatLayoutTask seatLayoutTask= new SeatLayoutTask();
     	// The query takes the schedule, from and to ids and the travel date read above.
     	seatLayoutTask.execute("http://bus-operator.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1 );
          
          TextView amt=(TextView) findViewById(R.id.textViewamt);
           // Shows the per-seat fare that itemClicked multiplies by the number of chosen seats.
           amt.setText(busData.BusFare1only());
           
           TextView bbt=(TextView) findViewById(R.id.bustype2);
           bbt.setText(busData.BusTypeonly());
           
           // Box k of the layout lands at index k-1, matching server item k-1.
           this.seatChecks[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
           this.seatChecks[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
           this.seatChecks[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
           this.seatChecks[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
           this.seatChecks[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
           this.seatChecks[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
           this.seatChecks[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
           this.seatChecks[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
           this.seatChecks[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);
           this.seatChecks[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
           this.seatChecks[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
           this.seatChecks[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
           this.seatChecks[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
           this.seatChecks[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
           this.seatChecks[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
           this.seatChecks[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
           this.seatChecks[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
           this.seatChecks[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);
           this.seatChecks[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
           this.seatChecks[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
           this.seatChecks[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
           this.seatChecks[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
           this.seatChecks[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
           this.seatChecks[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
           this.seatChecks[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
           this.seatChecks[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
           this.seatChecks[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
           this.seatChecks[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
   	}
    
    /**
     * Picks a box's look from IsAvailable first. M and F each set their drawable and make the box
     * unclickable. Only when IsAvailable is neither does an Availgender of F apply the ladies
     * drawable, and that box stays selectable. Other values leave the box as it was. The passed
     * box is returned.
     */
    public 	CheckBox checkavail(CheckBox checkBox, String IsAvailable2,String Availgender2){
    	
		
    	if(IsAvailable2.equals("M")){
		
		checkBox.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
		checkBox.setClickable(false);
		
	}else if(IsAvailable2.equals("F")){
		checkBox.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
		checkBox.setClickable(false);
		
	}else if(Availgender2.equals("F")){
		checkBox.setButtonDrawable(R.drawable.ladiesimage);
	}
		
		return checkBox;
	}
    
	
	/**
	 * Loads the seat layout in the background from the single URL parameter and applies it on the
	 * main thread.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String>{
	 	String url;
	  
	  /**
	   * Becomes 1 only when success reads 1. Otherwise it stays 0, and onPostExecute then raises
	   * the error toast.
	   */
	  int flag;
	  /**
	   * Holds the seats in server order. onPostExecute reads it once the background work ends.
	   */
	  private ArrayList<HashMap<String, String>> fetchedSeats;
	
	  private HashMap<String, String> map;
	  private HashMap<String, Boolean> map1;
	  private JSONArray lookfor,lookfor1,lookfar2;
	  private JSONObject seatJson,seatJsonExtra,summa;
	  String searchText;
	  private int tempTotal;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The bar stays visible until onPostExecute hides it.
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");

		}
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			
			try {
 	   			
				    // Applies a permit-all StrictMode policy to the thread running this method.
				    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				    StrictMode.setThreadPolicy(policy);

				 // Allocated before the network call, so onPostExecute has a list to size even if
				 // a later step throws.
				 fetchedSeats = new ArrayList<HashMap<String, String>>();
				 
				 seatList =  new ArrayList<HashMap<String, String>>();
			   		 
			   		 url=params[0];
			   		        
			   	        // getting JSON from URL
			   	        JSONObject json=JSONfunctions.getJSONfromURL(url);
			   	        
			   	        // A missing response object raises JSONException, which finishes the
			   	        // screen in the catch below.
			   	        JSONObject response=json.getJSONObject("response");
			   	     
				   	      // Compared as a string, so both a numeric 1 and a text "1" count as
				   	      // success.
				   	      if (response.get("success").toString().equals("1")) {
				   	    	  // Set before items is checked, so a success with no items gives no
				   	    	  // toast and every box becomes unclickable.
				   	    	  flag=1;

				   	      if(response.has("items")){
				   	    	
				   	    	lookfor=response.getJSONArray("items");
				   	    
				   	    if (lookfor!= null) { 
				   	        for (int i1 = 0; i1 < lookfor.length(); i1++) {
				   	            map = new HashMap<String, String>();
				   	            
				   	                // All four keys are required. A missing one makes getString
				   	                // throw, leaving only the seats already added.
				   	                seatJson = lookfor.getJSONObject(i1);
				   	                
              	            // Storing each json item in variable
				   	                String Seatname = seatJson.getString("Seatname");
				   	                String Seatnumber = seatJson.getString("Seatnumber");
				   	                String IsAvailable = seatJson.getString("IsAvailable");
				   	                String Availgender = seatJson.getString("Availgender");
				   	                
				   	                // adding each child node to HashMap key => value
				   	                
				   	                map.put("sname", Seatname);
				   	                map.put("snum",Seatnumber);
				   	                map.put("avail", IsAvailable);
				   	                map.put("lad", Availgender);
				   	               
				   	                // adding HashList to ArrayList
				   	                fetchedSeats.add(map);
				   	                
				   	                // Same list object, so seatList keeps the server item order
				   	                // that itemClicked indexes into.
				   	                seatList=fetchedSeats;
				   	                
				   	            }	return null;
				   	        }
				   	        
				   	      }else{
				   	    	return null;
				   	      }
		    
				   	    }
				   	      else{
				   				
				   	   	return null;
				   	      }
               	       				
				} catch (JSONException e) {
	                System.out.println(e);
	                	// A JSON error closes the screen, while other errors are printed and then shown
	                	// as the error toast. onPostExecute still runs afterwards with the current fetchedSeats.
	                	Semisleeper21.this.finish();
					}catch (Exception e){
					System.out.println(e);
					}
	
		return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			   
		        // Stops at the shorter of the item list and the array. Extra items are dropped,
		        // and unmatched boxes are made unclickable below.
		        for (int i1 =0; i1 < fetchedSeats.size() && i1 < seatChecks.length; i1++){
		        	// Index 28 has no bound box, because the loop bound is the array length, 29,
		        	// so that slot is skipped.
		        	if (seatChecks[i1] == null) {
		        		continue;
		        	}
		        	HashMap <String, String> seat = fetchedSeats.get(i1);
		        	String avail=seat.get("avail");
		        	String lad=seat.get("lad");
		             // Styles the box, then sets its text to the server Seatnumber, which is what
		             // itemClicked collects.
		             seatChecks[i1]=checkavail(seatChecks[i1], avail, lad);
		        	seatChecks[i1].setText(seat.get("snum"));
		        	}
		        // Runs from the item count up to 27. With 20 items, boxes 20 to 27 are locked, and
		        // with 28 or more items nothing runs.
		        for (int i1 = fetchedSeats.size(); i1 < 28; i1++)
		        	if (seatChecks[i1] != null)
		        		seatChecks[i1].setClickable(false);
		        if (flag != 1)
		        	raisetoast("Error! Please Try again");
			
			// The seat map is shown and the spinner hidden in every outcome, including after the
			// toast.
			progressBar.setVisibility(View.GONE);
	        seatScroll.setVisibility(ScrollView.VISIBLE);
	
	}
	}
	
	

	/**
	 * Shows a short toast through the application context, used here for the load-error message.
	 */
	public void raisetoast(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

	}
	
}
