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

/**
 * Shows a seat layout fetched for the stored schedule, route and date, and marks each checkbox
 * from the layout data. Each click saves the selected seats and the fare into RathiData.
 */
public class Seat3 extends Activity {
	public ArrayList<String> checkedSeatNumbers, checkedSeatNames;
	int seatCount;

	public int checkedSeatCount = 0;
	public String   checkedSeatCountText;
	public ArrayList<HashMap<String, String>> seatList;
	ScrollView seatScroll;
	 ListAdapter adapter;
		CheckBox [] seatBoxes;
		String total2 ,seatNumbers,summaryText;
		TextView seatLabel,rupeeLabel,fareLabel;
			RathiData dataStore;
			String fareText,seatDetails;
			EditText inputSearch;
			ProgressBar progressBar;
			  
			  ImageView busImage;

			   /**
			    * Any nonzero value maps to true, so 2 gives true and 0 gives false.
			    */
			   private boolean convertIntToBool(int i){
				   return i!=0;
			   }
	/**
	 * Builds the selection again from scratch on every click by scanning indices 0 to 40. Boxes
	 * without an item in seatList are made unclickable in onPostExecute.
	 */
	public void itemClicked(View v) {//code to check the checkbox
		//code for checkbox
		total2 = null;
		checkedSeatCount = 0;
		 // Holds the seat numbers shown on the boxes (set from "snum"). checkedSeatNames holds the
		 // "sname" at the same indices.
		 checkedSeatNumbers = new ArrayList<String>();
			int i;
		    for (i = 0; i < 41; i++) {
		        if (seatBoxes[i].isChecked()) {
		        	
		            checkedSeatNumbers.add(seatBoxes[i].getText().toString());
		          
		            checkedSeatCount++;
		        }
		       
		        
		
		    }
	         checkedSeatNames = new ArrayList<String>();
		    for (i = 0; i < 41; i++) {
		        if (seatBoxes[i].isChecked()) {
		        	
		            checkedSeatNames.add(seatList.get(i).get("sname"));
		        
		        }
		               }
			  seatCount = checkedSeatNumbers.size();
			  String bs = Integer.toString(seatCount);
			  	dataStore.insertseatcount(bs);
			  	// Lists are stored in their toString form, so two seats are saved as "[1, 2]".
			  	dataStore.selecseat(checkedSeatNumbers.toString());//store diferent variables
	    		dataStore.selecseatname(checkedSeatNames.toString());
	    		checkedSeatCountText = Integer.toString(checkedSeatCount);
				dataStore.settotseat(checkedSeatCountText);
				
				summaryText=checkedSeatCountText;
				
				fareText=dataStore.BusFare1only();
				// The total is seats times the per-seat fare, so 3 seats at "450" gives 1350.
				// parseInt throws on a fare that is not a plain integer, such as "450.00".
				int tf=seatCount * Integer.parseInt(fareText);
				
				total2= String.valueOf(tf);
				
	    		seatDetails=dataStore.GetSeatDetailname();
	    		// Brackets from a list's toString form are stripped, so "[A1, A2]" is shown as
	    		// "A1, A2".
	    		seatDetails=seatDetails.replace("[", "");
	    		seatDetails=seatDetails.replace("]", "");
	    		seatLabel.setText(seatDetails);
	    		//show or hide rupee image with fare
	    		if(seatDetails.isEmpty()){
	    			rupeeLabel.setVisibility(View.INVISIBLE);
	    			fareLabel.setText("");
	    			dataStore.clearfare();
	    		} 
	    		else{
					
	    			fareLabel.setText(total2);
	    			rupeeLabel.setVisibility(View.VISIBLE);
	    			 dataStore.InsertTotalfare(total2);
	    			 
	    		}
	}
		    
		    
		    

public void ssubmit(View v) {//function for redirecting to next page
	
	
	Intent inn=new Intent(getApplicationContext(),Selecturseat.class);
	startActivity(inn);
	// Finishing removes this screen from the back stack, so Back from the next page does not
	// return here.
	this.finish();
	
}
		
		
	
		

/**
 * Names "1" to "21" are normal seats and "L1" to "L5" are long seats. An IsAvailable of "M" or "F"
 * sets a booked or ladies drawable and makes the box unclickable. Otherwise, an Availgender of "F"
 * sets a ladies icon but leaves the box clickable. Any other name keeps its default look. The box
 * passed in is always returned. A null argument throws, because equals is called on it.
 */
public CheckBox checkavail(CheckBox seatBoxi, String isAvailable,String avilablegender,String iserialname) {
		//function to check seat availability
	CheckBox seatBox = null;

		
	if((iserialname.equals("1")||iserialname.equals("2")||iserialname.equals("3")||iserialname.equals("4")||iserialname.equals("5")||iserialname.equals("6")||iserialname.equals("7")||iserialname.equals("8")||
				
			iserialname.equals("9")||iserialname.equals("10")||iserialname.equals("11")||iserialname.equals("12")||iserialname.equals("13")||iserialname.equals("14")||iserialname.equals("15")||
			
			iserialname.equals("16")||iserialname.equals("17")||iserialname.equals("18")||iserialname.equals("19")||iserialname.equals("20")||iserialname.equals("21"))	&& isAvailable.equals("M")){
		
		//TO CHECK NORMAL SEAT BOOKED OR NOT
		
		seatBoxi.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
		seatBoxi.setClickable(false);
		seatBox=seatBoxi;
	}
	
	else if((iserialname.equals("1")||iserialname.equals("2")||iserialname.equals("3")||iserialname.equals("4")||iserialname.equals("5")||iserialname.equals("6")||iserialname.equals("7")||iserialname.equals("8")||
			
			iserialname.equals("9")||iserialname.equals("10")||iserialname.equals("11")||iserialname.equals("12")||iserialname.equals("13")||iserialname.equals("14")||iserialname.equals("15")||
			
			iserialname.equals("16")||iserialname.equals("17")||iserialname.equals("18")||iserialname.equals("19")||iserialname.equals("20")||iserialname.equals("21"))	&& isAvailable.equals("F")){
		
		//TO CHECK NORMAL AVAIL SEAT FOR LADIES
		
		seatBoxi.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
		seatBoxi.setClickable(false);
		seatBox=seatBoxi;
	}
	
	else if((iserialname.equals("L1")||iserialname.equals("L2")||iserialname.equals("L3")||iserialname.equals("L4")||iserialname.equals("L5")) && isAvailable.equals("M")){
		
		//TO CHECK LONG BOOK SEAT BOOKED
		
		seatBoxi.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
		seatBoxi.setClickable(false);
		seatBox=seatBoxi;
	}
	
	else if((iserialname.equals("L1")||iserialname.equals("L2")||iserialname.equals("L3")||iserialname.equals("L4")||iserialname.equals("L5")) && isAvailable.equals("F")){
		
		//TO CHECK LONG  SEAT AVAILABLE FOR LADIES
		
		seatBoxi.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
		seatBoxi.setClickable(false);
		seatBox=seatBoxi;
	}
	
	
	
	else {
		
		//TO CHECK NORMAL AVAIL SEAT
		
		if((iserialname.equals("1")||iserialname.equals("2")||iserialname.equals("3")||iserialname.equals("4")||iserialname.equals("5")||iserialname.equals("6")||iserialname.equals("7")||iserialname.equals("8")||
				
				iserialname.equals("9")||iserialname.equals("10")||iserialname.equals("11")||iserialname.equals("12")||iserialname.equals("13")||iserialname.equals("14")||iserialname.equals("15")||
				
				iserialname.equals("16")||iserialname.equals("17")||iserialname.equals("18")||iserialname.equals("19")||iserialname.equals("20")||iserialname.equals("21")) && avilablegender.equals("F"))
		{
			seatBoxi.setButtonDrawable(R.drawable.ladiesimage);
			
			seatBox=seatBoxi;
			}
		else if((iserialname.equals("L1")||iserialname.equals("L2")||iserialname.equals("L3")||iserialname.equals("L4")||iserialname.equals("L5")) && avilablegender.equals("F")){
			seatBoxi.setButtonDrawable(R.drawable.ladiesimage1);
				seatBox=seatBoxi;
		}
		else{  System.out.println("Seat irukku");
			seatBox=seatBoxi;}
		
	}
	
	return seatBox;
}

@Override
	public void onCreate(Bundle savedInstanceState) {// Override on create is used to execute function in the beginning of the page
		super.onCreate(savedInstanceState);
		dataStore = new RathiData(getApplicationContext());
		
		// Only indices 0 to 40 are assigned below, so slots 41 and 42 stay null.
		seatBoxes = new CheckBox[43];
		
		String sch1=dataStore.BusSchidonly();
	
		String to1=dataStore.Toidonly();
		String from1=dataStore.Fromidonly();
		String date1=dataStore.dateonly();
	
		setContentView(R.layout.seattype2);
		seatScroll=(ScrollView)findViewById(R.id.sdsd);
		progressBar =(ProgressBar)findViewById(R.id.progressBar11);
		// Started before the views below are looked up. This is fine because onPostExecute runs on
		// the main thread and cannot run until onCreate returns.
		new SeatLayoutTask().execute(
				"http://travels.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1
				);//to execute the json parsing per api execution
		rupeeLabel=(TextView)findViewById(R.id.textViewrup);
		TextView amt=(TextView)findViewById(R.id.textViewamt);
		seatLabel =(TextView)findViewById(R.id.textviewseat);
		fareLabel =(TextView)findViewById(R.id.textviewfare);
		amt.setText(dataStore.BusFare1only());
		TextView bbt=(TextView)findViewById(R.id.bustype2);
		bbt.setText(dataStore.BusTypeonly());
			
			
			
			// Index i matches item i of the layout response. Every index mapped to R.id.Ckbk
			// resolves to the same view.
			seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxberth1);
			seatBoxes[1] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat1);
			seatBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat2);
			seatBoxes[4] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[5] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat3);
			seatBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat4);
			seatBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxberth2);
			seatBoxes[9] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat05);
			seatBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat6);
			seatBoxes[12] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[13] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat7);
			seatBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat8);
			
			seatBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxberth3);
			seatBoxes[17] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat9);
			seatBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat10);
			seatBoxes[20] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[21] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat011);
			seatBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat12);
			
			seatBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxberth4);
			seatBoxes[25] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat13);
			seatBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat14);
			seatBoxes[28] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[29] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat15);
			seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat16);
			
			seatBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxberth5);
			seatBoxes[33] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat017);
			seatBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat18);
			seatBoxes[36] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[37] = (CheckBox) findViewById(R.id.Ckbk);
			seatBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat19);
			seatBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat20);
			seatBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat21);
			
	}
	
	public void raisetoast(String a){
		// fuction for raising toast message
		Toast.makeText(getApplicationContext(), a, Toast.LENGTH_SHORT).show();
	}
	/**
	 * params[0] is the seat-layout URL. Items are parsed off the main thread into fetchedSeats, then
	 * applied to the checkboxes in onPostExecute.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String>{//json parsing based on AsyncTask routine
		int flag;
		private ArrayList<HashMap<String, String>> fetchedSeats ;
		private JSONArray lookfor,lookfor1,lookfar2;
		private JSONObject itemObject,itemObject2,summa;
		String url,searchText;
		private HashMap<String, String> map ;
		private HashMap<String, Boolean> map1 ;
		private int totalCount;
	//On pre Execute function to show progress bar while processing
			@Override
		protected void onPreExecute() {
			
		    super.onPreExecute();
		   progressBar.setVisibility(View.VISIBLE); //To show progress bar
		    System.out.println("1111");
		
		     }
	  
		        @SuppressLint("NewApi") 
	@Override
		protected String doInBackground(String... params) { // function to execute json parsing
	
		 //function to catch exception
				try {
					
					StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();//to avoid thread failing to respond

					StrictMode.setThreadPolicy(policy1);
					
					fetchedSeats = new ArrayList<HashMap<String, String>>();
					// Reset before fetching. It later points to the same list as fetchedSeats, so
					// itemClicked reads the entries that were parsed here.
					seatList= new ArrayList<HashMap<String, String>>();
					url = params[0];
				
				
	
					JSONObject json = JSONfunctions.getJSONfromURL(url);
			
					JSONObject response = json.getJSONObject("response");
				
					// Items are read only when success is "1". Otherwise fetchedSeats stays empty, and
					// onPostExecute makes every box unclickable and shows the error toast.
					if(response.get("success").toString().equals("1")){
			
			
		flag =	1;
		    if(response.has("items")){
		    
			lookfor =response.getJSONArray("items");
			if (lookfor!=null){
				for(int i =0;i<lookfor.length();i++){//to read every seat entry of the layout
				
					map = new HashMap<String, String>();
					itemObject = lookfor.getJSONObject(i);
					
					 // getString throws if a key is missing. That JSONException closes the screen
					 // through the catch below.
					 String seatname =itemObject.getString("Seatname");
					
					 String seatnumber = itemObject.getString("Seatnumber");
					 String availability = itemObject.getString("IsAvailable");
					 String ladies = itemObject.getString("Availgender");
					 
					 
					map.put("sname", seatname);//string add into seat name
					map.put("snum", seatnumber);//string add into seat number
					map.put("avail", availability);//string add into avail
					map.put("lad", ladies);
					fetchedSeats.add(map);
					seatList=fetchedSeats;
				}
				return null;}
			 }
	
					}
	
			
				
			} 
	
			catch (JSONException e) {
	System.out.println(e);
					Seat3.this.finish(); //to close this screen
			}
			catch (Exception e) {
				System.out.println(e);
			}
			return null;
	 
	 
		}
		@Override
		protected void onPostExecute(String result) {//function to apply the seat values to the checkboxes after getting them from above function
			super.onPostExecute(result);
		
			// Runs on the main thread. Item i goes to seatBoxes[i], so the layout must have at
			// most 41 items: items 41 and 42 hit null slots, and a 44th item is past the end of
			// the array.
			for(int i=0;i<fetchedSeats.size();i++){
				HashMap<String, String> seat = fetchedSeats.get(i);
				String  sname=seat.get("sname");
				String avail=seat.get("avail");
				String lad=seat.get("lad");
				seatBoxes[i] =checkavail(seatBoxes[i],avail,lad,sname);
				// The seat number set here is what itemClicked later reads back as the selected
				// seat.
				seatBoxes[i].setText(seat.get("snum"));
				
			}
			for(int i=fetchedSeats.size();i<41;i++)
				seatBoxes[i].setClickable(false);
			if(flag!=1)
				raisetoast("Error! Please Try again");
			// The layout is shown only after every checkbox has been filled.
			progressBar.setVisibility(View.GONE);
			seatScroll.setVisibility(View.VISIBLE);
			
		}
	
	}
}
