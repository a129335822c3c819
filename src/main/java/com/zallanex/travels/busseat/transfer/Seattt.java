/*
 * Shows a 43-slot bus seat map, loads the seats for the stored schedule, route and date from a
 * seat-layout web service, and saves the chosen seats and their total fare in the RathiData store.
 * onCreate reads the trip ids from the store and starts SeatLayoutTask. The task's background step
 * parses the response into a list of seat maps, and its onPostExecute paints each checkbox by
 * position. itemClicked, a View click handler, rescans all 43 boxes and rewrites the count, seat
 * numbers, seat names and fare in the store. ssubmit then opens TransferSelecturSeat.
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

public class Seattt extends Activity{
	/**
	 * Slot i shows the i-th item of the server list; both loops in itemClicked assume 43 slots.
	 */
	CheckBox[] seatBoxes;
	TextView totalLabel;
	ImageView seatImage;
	/**
	 * Labels of the checked boxes, rebuilt from scratch on every itemClicked call, in box order.
	 */
	public ArrayList<String> checkedSeatNumbers;
	/**
	 * Seat names of the checked boxes, taken from seatList at the same index, in the same order as
	 * checkedSeatNumbers.
	 */
	public ArrayList<String> checkedSeatNames;
	TextView seatNamesView;
	TextView fareView;
	ListAdapter adapter;
	RathiData dataStore;
	String seatSelection;	
	String seatDetailName;
	ProgressBar progressBar;
	ScrollView layoutScroll;
	EditText inputSearch;
	int seatCount;
	String seatCountLabel;
	String fareText;
	/**
	 * Reset to 0 and recounted on each itemClicked call, so afterwards it equals
	 * checkedSeatNumbers.size().
	 */
	public int checkedSeatCount=0;
	public String checkedSeatCountText;
	/**
	 * Parsed server items keyed sname, snum, avail and lad; replaced by the task's list once the
	 * first item is parsed.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	String total2;
	 /**
	  * Maps 0 to false and any other value to true.
	  */
	 private boolean convertIntToBool(int value) {
	        return !(value == 0);
	    }


/**
 * Recomputes the whole selection from the current state of every box rather than from the clicked
 * view, so click order does not matter and an unchecked box simply drops out.
 */
public void itemClicked(View v)
{
	
	total2=null;
	checkedSeatCount=0;

	// Code for what to do if the checkbox is clicked
	checkedSeatNumbers = new ArrayList<String>();
	for (int singleObjectCounter = 0; singleObjectCounter < 43; singleObjectCounter++)
	{
		
	   	if (seatBoxes[singleObjectCounter].isChecked())
	   	{
	   		checkedSeatNumbers.add(seatBoxes[singleObjectCounter].getText().toString());
	   		checkedSeatCount=checkedSeatCount+1;
	   	}
	}
	checkedSeatNames = new ArrayList<String>();
	for (int singleObjectCounter1 = 0; singleObjectCounter1 < 43; singleObjectCounter1++)
	{
		
	   	if (seatBoxes[singleObjectCounter1].isChecked())
	   	{
	   		// Slot i is paired with the i-th server item. onPostExecute makes every slot without
	   		// an item unclickable, so seatList has an entry for every checked index.
	   		checkedSeatNames.add(seatList.get(singleObjectCounter1).get("sname"));
	   	}
	}
	seatCount = checkedSeatNumbers.size();
	
	
  	    String bs = Integer.toString(seatCount);
    	// Store writes: the seat count, then the numbers and names as list strings such as [5, 6],
    	// then the count again as the total-seat value.
    	dataStore.insertseatcount(bs);
    	dataStore.selecseat(checkedSeatNumbers.toString());
    	dataStore.selecseatname(checkedSeatNames.toString());
    	checkedSeatCountText=Integer.toString(checkedSeatCount); 
    	dataStore.settotseat(checkedSeatCountText);
    	 seatCountLabel= Integer.toString(checkedSeatCount);
    	fareText=dataStore.BusFare1only();
    	// Fare is per seat: with 3 boxes checked and a stored fare of "450", tf is 1350. parseInt
    	// throws NumberFormatException if the stored fare is not a plain integer, and nothing here
    	// catches it.
    	int tf=seatCount*Integer.parseInt(fareText);
    	total2=String.valueOf(tf);

    	// The displayed names are read back from the store and stripped of square brackets, so a
    	// value like [A1, A2] shows as A1, A2.
    	seatDetailName=dataStore.GetSeatDetailname();
    	seatDetailName=seatDetailName.replace("[", "");
	   	seatDetailName=seatDetailName.replace("]", "");
    	seatNamesView.setText(seatDetailName); 
    	// When the stripped string is empty, the total label is hidden and the stored fare is
    	// cleared instead of being stored as 0.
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
 * Opens TransferSelecturSeat and finishes this activity, so Back from there does not return to the
 * seat map.
 */
public void ssubmit(View v){
	Intent inn=new Intent(this.getApplicationContext(),TransferSelecturSeat.class);
	startActivity(inn);
	this.finish();
}



/**
 * Paints one box from its item's flags. IsAvailable "M" or "F" gets a booked drawable and makes
 * the box unclickable. Any other value leaves it clickable, and it only swaps to the ladies
 * drawable when Availgender is "F". The box is changed in place and returned.
 */
public CheckBox checkavail(CheckBox cc,String IsAvailable,String Availgender,String Seatname)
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
   /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The schedule, origin, destination and date for the query are values the store already
        // holds.
        dataStore=new RathiData(getApplicationContext());
        seatBoxes = new CheckBox[43];
        String sch1=dataStore.BusSchidonly();
		String to1=dataStore.Toidonly();
		String from1=dataStore.Fromidonly();
		String date1=dataStore.dateonly();
		setContentView(R.layout.seatsleeper);
		// The scroll view and progress bar are found before the task starts because onPreExecute
		// runs synchronously inside execute and shows the progress bar. The boxes can be looked up
		// afterwards, since onPostExecute is posted to the main thread and cannot run until
		// onCreate returns.
		layoutScroll=(ScrollView)findViewById(R.id.sdsd);
        progressBar=(ProgressBar)findViewById(R.id.progressBar11);
        new SeatLayoutTask().execute("http://seatbooking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1+"");
        
        
        totalLabel = (TextView) findViewById(R.id.textViewrup);
        TextView amt=(TextView) findViewById(R.id.textViewamt);
        seatNamesView = (TextView) findViewById(R.id.textviewseat);
		fareView = (TextView) findViewById(R.id.textviewfare);
		amt.setText(dataStore.BusFare1only());
        TextView bbt=(TextView) findViewById(R.id.bustype2);
        bbt.setText(dataStore.BusTypeonly());
        //Inflate the UI Components
        
        seatBoxes[0] = (CheckBox) findViewById(R.id.Ckbk);       
        seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat28);
        seatBoxes[2]=(CheckBox)findViewById(R.id.CheckBoxseat1);
        seatBoxes[3]=(CheckBox)findViewById(R.id.CheckBoxseat2);
        
        seatBoxes[4] = (CheckBox) findViewById(R.id.Ckbk);       
        seatBoxes[5] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[6]=(CheckBox)findViewById(R.id.CheckBoxseat5);
        seatBoxes[7]=(CheckBox)findViewById(R.id.CheckBoxseat4);
        seatBoxes[8]=(CheckBox)findViewById(R.id.CheckBoxseat3);
        
        seatBoxes[9] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[10]=(CheckBox)findViewById(R.id.CheckBoxseat6);
        seatBoxes[11]=(CheckBox)findViewById(R.id.CheckBoxseat7);
        seatBoxes[12]=(CheckBox)findViewById(R.id.CheckBoxseat8);
        
        seatBoxes[13] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[14] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[15]=(CheckBox)findViewById(R.id.CheckBoxseat11);
        seatBoxes[16]=(CheckBox)findViewById(R.id.CheckBoxseat10);
        seatBoxes[17]=(CheckBox)findViewById(R.id.CheckBoxseat9);
        
        seatBoxes[18] = (CheckBox) findViewById(R.id.Ckbk);        
        seatBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat12);        
        seatBoxes[20] = (CheckBox) findViewById(R.id.CheckBoxseat13);
        seatBoxes[21] = (CheckBox) findViewById(R.id.CheckBoxseat14);
        
        seatBoxes[22] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[23] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[24]=(CheckBox)findViewById(R.id.CheckBoxseat17);
        seatBoxes[25]=(CheckBox)findViewById(R.id.CheckBoxseat16);
        seatBoxes[26]=(CheckBox)findViewById(R.id.CheckBoxseat15);
        
        seatBoxes[27] = (CheckBox) findViewById(R.id.Ckbk);        
        seatBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat18);        
        seatBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat19);
        seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat20);
        
        seatBoxes[31] = (CheckBox) findViewById(R.id.Ckbk);        
        seatBoxes[32] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[33]=(CheckBox)findViewById(R.id.CheckBoxseat23);
        seatBoxes[34]=(CheckBox)findViewById(R.id.CheckBoxseat22);
        seatBoxes[35]=(CheckBox)findViewById(R.id.CheckBoxseat21);
        
        seatBoxes[36] = (CheckBox) findViewById(R.id.Ckbk);        
        seatBoxes[37] = (CheckBox) findViewById(R.id.CheckBoxseat24);
        seatBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat25);
        seatBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat26);
        seatBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat27);
             
        seatBoxes[41] = (CheckBox) findViewById(R.id.Ckbk);        
        seatBoxes[42] = (CheckBox) findViewById(R.id.Ckbk);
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
	 * Downloads and parses the seat list off the main thread, then applies it to the boxes on the
	 * main thread; flag becomes 1 only when the response's success value is "1".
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
  		  // Shows the spinner while the request runs; onPostExecute hides it again on every path.
  		  progressBar.setVisibility(View.VISIBLE);
  		  System.out.println("1111");
         

		}
      @SuppressLint("NewApi")
		@Override
      protected String doInBackground(String... args1) 
     {
  		   try
  		   {
            		// Applies a permit-all StrictMode policy to the worker thread this runs on.
            		StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            		StrictMode.setThreadPolicy(policy1);
  			   fetchedSeats=new ArrayList<HashMap<String,String>>();
  			   // Empty until the first item is parsed. From then on it is the same list object as
  			   // fetchedSeats, which itemClicked reads by index.
  			   seatList = new ArrayList<HashMap<String, String>>();
  			 url=args1[0];
  			 JSONObject json = JSONfunctions.getJSONfromURL(url);
  			 
  			  
  			// A null result from the fetch or a missing response object ends in one of the catch
  			// blocks with fetchedSeats still empty.
  			JSONObject response=json.getJSONObject("response");
  			// Items are parsed only when success is "1". Otherwise fetchedSeats stays empty, and
  			// onPostExecute makes every box unclickable, reveals the layout and shows an error toast.
  			if((response.get("success").toString()).equals("1"))
  				  {
  				    flag=1;
  				    
  			// A success response without items leaves the list empty, which makes every box
  			// unclickable with no error toast, since flag is already 1.
  			if(response.has("items")){
  			 lookfor= response.getJSONArray("items");
  				 
  				if (lookfor != null)
  			 	            {
  				for(int i=0;i<lookfor.length();i++){
  				map= new HashMap<String,String>();	
              	currentItem=lookfor.getJSONObject(i);
              	// getString throws JSONException when a key is missing. Items parsed before that
              	// point stay in fetchedSeats.
              	String seatname=currentItem.getString("Seatname");
              	String seatnumber=currentItem.getString("Seatnumber");
              	String availability=currentItem.getString("IsAvailable");
              	String ladies=currentItem.getString("Availgender");
              	
              	map.put("sname",seatname);
              	map.put("snum",seatnumber);
              	map.put("avail",availability);
              	map.put("lad",ladies);
                fetchedSeats.add(map);
                 
                seatList=fetchedSeats;
  				}
  				}
  				}
  				  }
							 
			}
  		   catch(JSONException j)
  			{
  			   System.out.println(j);
  			   // A JSON error closes the screen, while other exceptions are only printed here. Either
  			   // way onPostExecute still runs, and shows an error toast when success "1" was not read.
  			   finish();
  		    }
  		   
  		   catch(Exception e){System.out.println(e);}

  		   return null;

      }
      
      @Override
  	protected void onPostExecute(String result) {
      	super.onPostExecute(result);
      	
      	// Extra items beyond the array are ignored. With fewer items, the remaining boxes keep
      	// their layout defaults but are made unclickable.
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
            seatBoxes[i]=checkavail(seatBoxes[i],avail,lad,sname);
            
            // The box label becomes the seat number, which itemClicked later reads back as a
            // selected seat number.
            seatBoxes[i].setText(seat.get("snum"));
          
        }
      	for(int i=fetchedSeats.size();i<43;i++)
      		if(seatBoxes[i]!=null)
      			seatBoxes[i].setClickable(false);
      	
      	// The layout is revealed on every outcome, including a failed request, and the toast is
      	// the only sign of an error.
      	progressBar.setVisibility(View.GONE);
      	layoutScroll.setVisibility(View.VISIBLE);
      	if(flag!=1)
      		raisetoast("Error! Please Try again");
  	}

    }
}
