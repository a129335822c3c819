/*
 * Shows a 31-box semi-sleeper seat map, fills it from a seat-layout request, and turns the user's
 * picks into a seat count, seat lists and a total fare. onCreate reads the schedule, route and
 * date ids from RathiData, starts SeatLayoutTask, and then binds the boxes. The task's results
 * reach the screen only in onPostExecute, which runs on the main thread after onCreate returns, so
 * the boxes are bound by then. The task fills seatList, whose order itemClicked uses to map a box
 * index to a seat name. itemClicked writes the selection and fare back into RathiData, and ssubmit
 * moves on to Selecturseat.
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

public class Semisleeper2 extends Activity{
	
	/**
	 * seatsText lists the picked seat names and fareView the total. rupeeLabel is visible only
	 * while a total is shown.
	 */
	TextView seatsText,fareView,rupeeLabel;ImageView seatImage;
	String  seatCountText,unusedSeatText,unusedSeatText1;
	/**
	 * seatChecks holds the 31 boxes in layout order, and index i is also the index into seatList.
	 */
	String fareText,seatDetails,total2;CheckBox[] seatChecks;
	/**
	 * checkedSeatCount starts at 0 in the constructor and is reset and recounted on every
	 * itemClicked call.
	 */
	int seatCount;public int checkedSeatCount;RathiData busData;
	public ArrayList<String> checkedSeatNumbers,checkedSeatNames;
	/**
	 * doInBackground replaces seatList with a new empty list and then points it at the task's
	 * fetchedSeats.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	public static int count=0;
	ListAdapter adapter;
	ProgressBar progressBar;
    ScrollView seatScroll;
   CheckBox[] extraSeatChecks;
    public Semisleeper2(){
    	this.checkedSeatCount=0;
    }
	public String checkedSeatCountText;
	EditText inputSearch;
    
    /**
     * Rebuilds the whole selection from the current box states on each call, so checking or
     * unchecking any box always gives a consistent count, list and fare.
     */
    public void itemClicked(View v) {
		total2 = null;
		checkedSeatCount = 0;
		
    	 checkedSeatNumbers = new ArrayList<String>();
         // The list follows box index order, not the order in which boxes were clicked.
         for( int i = 0; i < 31; i++ ){
          if( seatChecks[i].isChecked() ){
        	  checkedSeatNumbers.add(seatChecks[i].getText().toString());
        	  this.checkedSeatCount++;
          }
         }
         
         checkedSeatNames = new ArrayList<String>();
         for( int i = 0; i < 31; i++ ){
          if( seatChecks[i].isChecked() ){
        	  // Index i pairs box i with item i of the server list. onPostExecute makes boxes past
        	  // the last item unclickable. checkedSeatNumbers holds the box text (Seatnumber
        	  // once loaded), while checkedSeatNames holds Seatname.
        	  checkedSeatNames.add(seatList.get(i).get("sname"));
          }
         }
		     
         
         // At this point seatCount equals checkedSeatCount, since both count the checked boxes.
         this.seatCount=checkedSeatNumbers.size();
  	
         String bs = Integer.toString(this.seatCount);
  	   // Both lists below are stored through their toString form, for example [12, 13] for two
  	   // seats.
  	   busData.insertseatcount(bs);
  	   System.out.println(busData.seatcountonly()+"HIIIIIIIIIIIIIIII count");
  	   busData.selecseat(checkedSeatNumbers.toString());
  	  busData.selecseatname(checkedSeatNames.toString());
  	
  	this.checkedSeatCountText = Integer.toString(checkedSeatCount);
  	busData.settotseat(checkedSeatCountText);
  	System.out.println();
  			this.seatCountText = checkedSeatCountText;
  	
  	// GetSeatFare
  	fareText = busData.BusFare1only();
  	// The per-seat fare must parse as an int, or this throws NumberFormatException. For example, 3
  	// seats at a fare of 450 gives tf 1350, and no seats gives 0.
  	int tf=this.seatCount*Integer.parseInt(fareText);
  	total2= String.valueOf(tf);
  	// GetSeatDetailname
  	seatDetails = busData.GetSeatDetailname();
  	// Removes the brackets of a list's string form, so [A1, A2] is shown as A1, A2 and an empty
  	// list becomes an empty string.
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
		// Only a non-empty selection stores a total. The empty branch calls clearfare instead.
		busData.InsertTotalfare(total2);
	}
}
    
    /**
     * Opens Selecturseat and finishes this screen, so Back does not return to it.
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
   		

   		// Created first, because the four ids below are read from it before the layout is set.
   		busData = new RathiData(getApplicationContext());

    	  // Has 31 slots, one per box, filled at the end of onCreate.
    	  seatChecks = new CheckBox[31];
   		
 
   		
   		String sch1 = busData.BusSchidonly();
   		String to1 = busData.Toidonly();
		String from1 = busData.Fromidonly();
		String date1 = busData.dateonly();

		setContentView(R.layout.semisleeper);
   		
   		
   		this.seatScroll = (ScrollView) findViewById(R.id.sdsd);
   		 // progressBar must be bound before execute, because onPreExecute runs on this thread
   		 // inside execute and makes it visible.
   		 this.progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		 
		 this.seatsText = (TextView) findViewById(R.id.textviewseat);
			this.fareView = (TextView) findViewById(R.id.textviewfare);
			rupeeLabel = (TextView) findViewById(R.id.textViewrup);
   		
     	SeatLayoutTask seatLayoutTask= new SeatLayoutTask();
     	// The query carries the schedule, from and to ids and the travel date read above.
     	seatLayoutTask.execute("http://bus-operator.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1 );
          
          TextView amt=(TextView) findViewById(R.id.textViewamt);
           // Shows the per-seat fare that itemClicked multiplies by the seat count.
           amt.setText(busData.BusFare1only());
           
           TextView bbt=(TextView) findViewById(R.id.bustype2);
           bbt.setText(busData.BusTypeonly());
           
           // Layout box k goes to index k-1, which pairs it with server item k-1.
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
           this.seatChecks[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
           this.seatChecks[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
           this.seatChecks[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
   	}

	/**
	 * Styles one box from its item's IsAvailable and Availgender values. The checks run in order,
	 * so an IsAvailable of M or F wins: each sets its own drawable and locks the box. Only when
	 * neither applies does an Availgender of F set the ladies drawable, and the box stays
	 * clickable. Any other pair leaves the box unchanged. The same box is returned.
	 */
	public CheckBox checkavail(CheckBox checkBox, String IsAvailable2, String Availgender2){
		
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
	 * Fetches the layout off the main thread and applies it in onPostExecute. Its single parameter
	 * is the request URL.
	 */
	public 	class SeatLayoutTask extends AsyncTask<String, String, String>{
	 	String url;
	  
	  /**
	   * Set to 1 only when the response's success value is 1. It stays 0 on any other value or on
	   * an exception thrown before that point, which makes onPostExecute show the error toast.
	   */
	  int flag;
	  /**
	   * Holds the seats in server order. onPostExecute reads it after doInBackground finishes.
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
			
			// The spinner stays visible until the end of onPostExecute.
			progressBar.setVisibility(View.VISIBLE);

		}
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			
			try {
 	   			
				    // Applies a permit-all StrictMode policy to the thread running this method.
				    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				    StrictMode.setThreadPolicy(policy);

				 // Created before the request, so onPostExecute can read its size even when the
				 // request or parsing fails later.
				 fetchedSeats = new ArrayList<HashMap<String, String>>();
				 
				 seatList =  new ArrayList<HashMap<String, String>>();
			   		 
			   		 url=params[0];
			   		        
			   	        // getting JSON from URL
			   	        JSONObject json=JSONfunctions.getJSONfromURL(url);
			   	        
			   	        // A reply with no response object throws JSONException and goes to the
			   	        // catch that finishes the screen.
			   	        JSONObject response=json.getJSONObject("response");
			   	     
				   	      // success is compared through its string form, so a numeric 1 and a
				   	      // string "1" both pass.
				   	      if (response.get("success").toString().equals("1")) {
				   	    	  // Set before items is checked, so a successful reply without items
				   	    	  // shows no toast and leaves every box unclickable.
				   	    	  flag=1;

				   	      if(response.has("items")){
				   	    	
				   	    	lookfor=response.getJSONArray("items");
				   	    
				   	    if (lookfor!= null) { 
				   	        for (int i1 = 0; i1 < lookfor.length(); i1++) {
				   	            map = new HashMap<String, String>();
				   	            
				   	                // Each item needs all four keys. getString throws on a missing
				   	                // key, which ends the loop with only the seats read so far.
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
				   	                
				   	                // This assigns the same list object, so seatList and fetchedSeats
				   	                // stay aliases and keep the server order that itemClicked
				   	                // relies on.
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
	                	// A JSON error closes the screen, while any other error is printed and then
	                	// shown as the error toast. In both cases onPostExecute still runs with whatever
	                	// fetchedSeats holds.
	                	Semisleeper2.this.finish();
					}catch (Exception e){
					System.out.println(e);
					}
	
		return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			   
		       
		        // Bounded by both sizes: extra items are ignored, and boxes past the last item
		        // keep their layout text but are made unclickable below.
		        for (int i1 =0; i1 < fetchedSeats.size() && i1 < seatChecks.length; i1++){
		        	HashMap <String, String> seat = fetchedSeats.get(i1);
		        	String avail=seat.get("avail");
		        	String lad=seat.get("lad");
		             // Styles the box, then replaces its layout text with the server Seatnumber,
		             // which itemClicked later records.
		             seatChecks[i1]=checkavail(seatChecks[i1], avail, lad);
		        	seatChecks[i1].setText(seat.get("snum"));
		        	}
		        // Starts at the item count. With 25 items, boxes 25 to 30 are locked, and with 31
		        // or more items the loop does nothing.
		        for (int i1 = fetchedSeats.size(); i1 < 31; i1++)
		        	seatChecks[i1].setClickable(false);
		        if (flag != 1)
		        	raisetoast("Error! Please Try again");
			
			// The spinner is hidden and the seat map shown in every outcome, including after the
			// error toast.
			progressBar.setVisibility(View.GONE);
	        seatScroll.setVisibility(ScrollView.VISIBLE);
	
	}
	}
	
	

	/**
	 * Shows a short toast through the application context. Here it carries the load-error message.
	 */
	public void raisetoast(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

	}
	
}
