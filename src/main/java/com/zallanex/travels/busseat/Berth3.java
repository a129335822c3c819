/*
 * Shows a bus seat map whose check boxes are filled from a seat-layout web service, and adds up
 * the fare for the seats the user ticks. onCreate reads schedule, route and date from RathiData,
 * starts SeatLayoutTask and binds boxes to indexes 0 to 40. The task matches the i-th response
 * item to box i, sets its label and drawable, and disables the remaining boxes. On every
 * itemClicked call the selection is rebuilt from the boxes, stored in RathiData with its count and
 * fare, and shown in the summary views; ssubmit opens Selecturseat.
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

public class Berth3 extends Activity{
	
	ListAdapter adapter;
	
	/**
	 * Count of ticked boxes from the latest itemClicked; it ends up equal to seatCount.
	 */
	public int checkedSeatCount=0;
	public String checkedSeatCountText;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	/**
	 * Parsed seat entries in response order; entry i belongs to seatBoxes[i], and doInBackground
	 * assigns a new list.
	 */
	public ArrayList<HashMap<String,String>> seatList;
	String total2;
	int seatCount;
	
	RathiData rathiData;
	String totalSeatsText;
	String fareText;
	/**
	 * Boxes by response position; of the 43 slots, onCreate binds 0 to 40, matching the bound of
	 * 41 used by the loops.
	 */
	CheckBox[] seatBoxes;
	TextView rupeeLabel;
	
    String ssr,seatDetailNames;
    EditText inputSearch;
	 TextView seatNamesView,fareView;
	 ProgressBar progressBar;
	  ImageView seatImage;
	  ScrollView seatLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 rathiData = new RathiData(getApplicationContext());
		 seatBoxes = new CheckBox[43];
		String sch1=rathiData.BusSchidonly();
			 String to1=rathiData.Toidonly();

		 String from1=rathiData.Fromidonly();
		 String date1=rathiData.dateonly();
		setContentView(R.layout.seat34);
		
		 seatLayout=(ScrollView)findViewById(R.id.sdsd);
		 progressBar=(ProgressBar)findViewById(R.id.progressBar11);
		 seatNamesView=(TextView)findViewById(R.id.textviewseat);
		 fareView=(TextView)findViewById(R.id.textviewfare);	
		  TextView amt=(TextView) findViewById(R.id.textViewamt);
		  rupeeLabel=(TextView) findViewById(R.id.textViewrup);
		    // execute calls onPreExecute immediately, while onPostExecute is queued on the UI
		    // thread and cannot run until onCreate has bound all the boxes below.
		    SeatLayoutTask seatLayoutTask=new SeatLayoutTask();
			// Schedule, route and date are concatenated into the query as stored, with no
			// encoding.
			seatLayoutTask.execute("http://bus-booking.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1);
			// Fare for one seat; itemClicked multiplies the same RathiData value by the number of
			// ticked seats.
			amt.setText(rathiData.BusFare1only());
			TextView bbt=(TextView)findViewById(R.id.bustype2);
			bbt.setText(rathiData.BusTypeonly());
			
			// The index is the position in the response items; every slot given R.id.Ckbk receives
			// the single view findViewById returns for that id, so those entries share one
			// CheckBox.
			seatBoxes[0]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[1]=(CheckBox)findViewById(R.id.CheckBoxseat2);
			seatBoxes[2]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[3]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[4]=(CheckBox)findViewById(R.id.CheckBoxseat5);
			seatBoxes[5]=(CheckBox)findViewById(R.id.CheckBoxseat6);
			seatBoxes[6]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[7]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[8]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[9]=(CheckBox)findViewById(R.id.CheckBoxseat10);
			seatBoxes[10]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[11]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[12]=(CheckBox)findViewById(R.id.CheckBoxseat13);			
			seatBoxes[13]=(CheckBox)findViewById(R.id.CheckBoxseat14);
			seatBoxes[14]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[15]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[16]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[17]=(CheckBox)findViewById(R.id.CheckBoxseat18);
			seatBoxes[18]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[19]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[20]=(CheckBox)findViewById(R.id.CheckBoxseat21);
			seatBoxes[21]=(CheckBox)findViewById(R.id.CheckBoxseat22);
			seatBoxes[22]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[23]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[24]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[25]=(CheckBox)findViewById(R.id.CheckBoxseat26);
			seatBoxes[26]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[27]=(CheckBox)findViewById(R.id.Ckbk);	
			seatBoxes[28]=(CheckBox)findViewById(R.id.CheckBoxseat29);
			seatBoxes[29]=(CheckBox)findViewById(R.id.CheckBoxseat30);
			seatBoxes[30]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[31]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[32]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[33]=(CheckBox)findViewById(R.id.CheckBoxseat34);
			seatBoxes[34]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[35]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[36]=(CheckBox)findViewById(R.id.CheckBoxseat37);
			seatBoxes[37]=(CheckBox)findViewById(R.id.CheckBoxseat38);
			seatBoxes[38]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[39]=(CheckBox)findViewById(R.id.Ckbk);
			seatBoxes[40]=(CheckBox)findViewById(R.id.Ckbk);
			
	}
	/**
	 * Loads the seat layout off the UI thread into fetchedSeats, then paints the seat boxes in
	 * onPostExecute.
	 */
	class SeatLayoutTask extends AsyncTask<String,String,String>{
		String searchText;
		private ArrayList<HashMap<String,String>> fetchedSeats;
		private HashMap<String,Boolean> map1;
		private HashMap<String,String> map;
		private JSONObject e1,summa;
		private JSONArray lookfar2,lookfor,lookfor1;
		private JSONObject e;
		/**
		 * flag is set to 1 only when success is "1"; any other outcome leaves 0 and produces the
		 * error toast in onPostExecute.
		 */
		int flag,tt;
		String url;
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		@SuppressLint("NewApi")
		protected String doInBackground(String...param){
			try{
				StrictMode.ThreadPolicy policy1=new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				// Creating both lists first means an exception later still leaves onPostExecute an
				// empty list to loop over, not null.
				fetchedSeats=new ArrayList<HashMap<String,String>>();
				seatList=new ArrayList<HashMap<String,String>>();
				System.out.println("In Background.....");
				url=param[0];
				
				// If the body has no response object, getJSONObject throws JSONException and the
				// catch below calls finish().
				JSONObject mainJSONObject3 = JSONfunctions.getJSONfromURL(url).getJSONObject("response");
				// Items are parsed only when success is "1"; otherwise no box is painted, yet the
				// layout is still revealed in onPostExecute.
				if (mainJSONObject3.get("success").toString().equals("1")) {
					 flag=1;
					 System.out.println("yes");
					if (mainJSONObject3.has("items")){
						lookfor=mainJSONObject3.getJSONArray("items");
						if (lookfor!=null) {
							for (int i=0;i<lookfor.length();i++) {
	
								 map=new HashMap<String,String>();
								 e=lookfor.getJSONObject(i);
								
								 // If any of these keys is missing, getString throws JSONException
								 // and finish() below is called. Entries parsed earlier remain in
								 // fetchedSeats.
								 String seatname =e.getString("Seatname");
			                    String seatnumber=e.getString("Seatnumber");
			                    String availability=e.getString("IsAvailable");
			                    String ladies=e.getString("Availgender");
			                    map.put("sname",seatname);
			                    map.put("snum",seatnumber);
			                    map.put("avail",availability);
			                    map.put("lad",ladies);
			                   
			                    
			                    fetchedSeats.add(map);
			                    // From here on, seatList and fetchedSeats refer to the same list.
			                    seatList=fetchedSeats;
			                    System.out.println("insert"+fetchedSeats);
							}
						}	
				}
				}					
			}catch(JSONException e2){
				System.out.println(e2);
				finish();
			}catch(Exception e1){
				System.out.println(e1);
			}
			// Nothing reads this return value; onPostExecute uses fetchedSeats and flag.
			return null;

			}
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			System.out.println("flag----"+flag);
			    System.out.println("----------------------------");
			    System.out.println(fetchedSeats);
			    // Each item paints the box at its own index; for example, item 0 sets the drawable
			    // and Seatnumber label of seatBoxes[0].
			    for(int i=0;i<fetchedSeats.size();i++){
			    	HashMap<String, String> seat = fetchedSeats.get(i);
					String sname=seat.get("sname");
					String avail=seat.get("avail");
					String lad=seat.get("lad");
					System.out.println("---------------------------------------");
					System.out.println("------"+avail+"------------"+lad);
					seatBoxes[i]=checkavail(seatBoxes[i],avail,lad,sname);
					
				// The visible label is the Seatnumber. itemClicked gets the Seatname from
				// seatList instead.
				seatBoxes[i].setText(seat.get("snum"));	
				}
			// Boxes beyond the parsed items are disabled; for example, 35 items disable boxes 35
			// to 40, and no items disable all 41.
			for (int i = fetchedSeats.size(); i < 41; i++)
				seatBoxes[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			
			// The spinner is hidden and the layout shown on both the success and error paths.
			progressBar.setVisibility(View.GONE);
			seatLayout.setVisibility(View.VISIBLE);	
		}
		
	}
	// IsAvailable "M" or "F" marks a taken seat; otherwise Availgender "F" marks a ladies seat.
	public CheckBox checkavail(CheckBox cc,String IsAvailable,String Availgender,String Seatname){
   	 
   	 // A seat that matches no case keeps its layout drawable and stays clickable; the box passed
   	 // in is returned either way.
   	 if(IsAvailable.equals("M")){
   		 cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
   		 cc.setClickable(false);
   		 return cc;
   	 }else if(IsAvailable.equals("F")){
   		 cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
   		 cc.setClickable(false);
   		 return cc;
   		 }else if(Availgender.equals("F")){
   			 cc.setButtonDrawable(R.drawable.ladiesimage1);
   			 return cc;
   		 }
   	 return cc;
    }
	public void raisetoast(String s){
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}
	private boolean convertIntToBool(int i){return (i!=0)?true:false;
	}
	/**
	 * Recomputes the selection from all 41 boxes on each call instead of updating from the box
	 * that changed.
	 */
	public void itemClicked(View v){
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		for (int i = 0; i < 41; i++) {
			if (seatBoxes[i].isChecked()) {
				// Reads the label onPostExecute set, which is the item's Seatnumber.
				checkedSeatNumbers.add(seatBoxes[i].getText().toString());
				checkedSeatCount++;
				
				}
			}
		 checkedSeatNames = new ArrayList<String>();
			for (int i = 0; i < 41; i++) {
				if (seatBoxes[i].isChecked()) {
					// Uses the same index as the box. onPostExecute leaves only slots with an entry
					// in seatList clickable.
					checkedSeatNames.add(seatList.get(i).get("sname"));
					
					}
				}
			
					seatCount = checkedSeatNumbers.size();
					 String bs=Integer.toString(seatCount);
					 rathiData.insertseatcount(bs);
					// Lists are saved in ArrayList.toString form, for example "[5, 6]".
					rathiData.selecseat(checkedSeatNumbers.toString());
					rathiData.selecseatname(checkedSeatNames.toString());
			checkedSeatCountText=Integer.toString(checkedSeatCount);		
			rathiData.settotseat(checkedSeatCountText);
			totalSeatsText = checkedSeatCountText;
    	fareText = rathiData.BusFare1only();
    	// parseInt throws if the stored fare is not an integer string; for example, 3 seats at
    	// "300" give 900.
    	int tf = seatCount * Integer.parseInt(fareText);
    	total2 = String.valueOf(tf);
    	
    	
    	seatDetailNames = rathiData.GetSeatDetailname();
		    // Strips the list brackets, turning "[L5, L6]" into "L5, L6" and "[]" into an empty
		    // string.
		    seatDetailNames = seatDetailNames.replace("[", "");
		    seatDetailNames = seatDetailNames.replace("]", "");
		    seatNamesView.setText(seatDetailNames);
		    // An empty name list hides the rupee sign, blanks the fare view and clears the stored
		    // fare instead of saving 0.
		    if(seatDetailNames.isEmpty()){
		    	rupeeLabel.setVisibility(View.INVISIBLE);
		    	 fareView.setText("");
		    	 rathiData.clearfare();
		    }else{
		    	fareView.setText(total2);
		    	rupeeLabel.setVisibility(View.VISIBLE);
		    	rathiData.InsertTotalfare(total2);
		    }
	}

public void ssubmit(View v){
	// After Selecturseat starts, finish() closes this screen, so back navigation from there skips
	// it.
	Intent inn = new Intent(getApplicationContext(),Selecturseat.class);
	startActivity(inn);
	finish();
}

}
