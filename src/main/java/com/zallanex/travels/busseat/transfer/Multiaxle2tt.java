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

public class Multiaxle2tt extends Activity 
{
	int seatCount;
	
	ListAdapter adapter;
	ImageView seatImage;
	ProgressBar progressBar;
	EditText inputSearch;
	/**
	 * Slots 0 to 48, one per seat box. Slot i is paired with item i of seatList, so a box's
	 * position, not its label, selects the seat name that itemClicked reads.
	 */
	CheckBox[] seatBoxes;
	RathiData data;
	public ArrayList<String> checkedSeatNumbers;
	public ArrayList<String> checkedSeatNames;
	/**
	 * Each entry maps sname, snum, avail and lad to the Seatname, Seatnumber, IsAvailable and
	 * Availgender strings of one response item.
	 */
	public ArrayList<HashMap<String, String>> seatList;
	public int checkedSeatCount = 0;
	public String checkedSeatCountText;
	TextView rupeeLabel;
	TextView seatNamesText;
	TextView fareLabel;
	String seatCountText;
	String fareText;
	String total2;
	String seatDetailNames;
	String seatStatus;
 ScrollView seatScroll;
	private boolean convertIntToBool (int numBool) 
	{
	     return numBool != 0;
	}
	/**
	 * Derives every stored value from the full set of boxes on each call, so unchecking a box is
	 * handled the same way as checking one. Example: boxes labeled 12, 13 and 14 checked with fare
	 * text "300" store count "3", seat text "[12, 13, 14]" and total "900".
	 */
	public void itemClicked(View v) 
	{
		
		total2 = null;
		checkedSeatCount = 0;
		checkedSeatNumbers = new ArrayList<String>();
		for (int i = 0; i < 49; i++)
		{if (seatBoxes[i].isChecked()) {
		checkedSeatNumbers.add(seatBoxes[i].getText().toString());
		checkedSeatCount++;
		}
		}
		
		// Collects Seatname at the same checked positions. onPostExecute makes boxes with no entry
		// in seatList unclickable.
		checkedSeatNames = new ArrayList<String>();
		for (int i = 0; i < 49; i++) {
			if (seatBoxes[i].isChecked()) {
			checkedSeatNames.add(seatList.get(i).get("sname"));
			}
			}
		
		// checkedSeatCount and seatCount count the same checked boxes, so the two values written
		// to RathiData always agree.
		seatCount = checkedSeatNumbers.size();
		String bs = Integer.toString(seatCount);
		data.insertseatcount(bs);
		data.selecseat(checkedSeatNumbers.toString());
		data.selecseatname(checkedSeatNames.toString());
		checkedSeatCountText = Integer.toString(checkedSeatCount);
		data.settotseat(checkedSeatCountText);
		seatCountText = checkedSeatCountText;
		fareText = data.BusFare1only();
		// parseInt throws on fare text that is not an integer. By then the seat values above are
		// already stored, but no label below has changed yet.
		int tf = seatCount * Integer.parseInt(fareText);
		total2 = String.valueOf(tf);
       seatDetailNames = data.GetSeatDetailname();
		
		// Removes the list brackets before display, for example "[B3, B4]" becomes "B3, B4". An
		// input of "[]" becomes empty and takes the no-selection branch.
		seatDetailNames = seatDetailNames.replace("[", "");
		seatDetailNames = seatDetailNames.replace("]", "");

		seatNamesText.setText(seatDetailNames);
		
		// An empty name string hides the rupee sign, blanks the fare and clears the stored fare,
		// so no earlier total outlives the selection. Otherwise the new total is shown and stored.
		if (seatDetailNames.isEmpty()) {
			rupeeLabel.setVisibility(View.INVISIBLE);
			fareLabel.setText("");
			data.clearfare();
			
		} else {
			
			fareLabel.setText(total2);
			rupeeLabel.setVisibility(View.VISIBLE);
			data.InsertTotalfare(total2);
		}
	}
	/**
	 * finish() right after starting TransferSelecturSeat removes this screen from the back stack.
	 */
	public void ssubmit(View v) 
	{
	
		Intent inn = new Intent( getApplicationContext(),TransferSelecturSeat.class);
		startActivity(inn);
		finish();
		
	}
	
	/**
	 * Checks IsAvailable before Availgender. "M" and "F" in IsAvailable each set their own
	 * drawable and make the box unclickable. Failing both, an Availgender of "F" only swaps the
	 * drawable and leaves the box selectable. It hands back the same CheckBox it was given.
	 */
	public CheckBox checkavail(CheckBox cc, String IsAvailable,
			String Availgender) {
		if (IsAvailable.equals("M")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
			cc.setClickable(false);
		} else if (IsAvailable.equals("F")) {
			cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
			cc.setClickable(false);
		} else if (Availgender.equals("F")) {
			cc.setButtonDrawable(R.drawable.ladiesimage);
		}
		return cc;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		data = new RathiData(getApplicationContext());
		// Array length 49 matches the box lookups and both 49-bound loops. All of them must change
		// together.
		seatBoxes = new CheckBox[49];
		

		 // Stored trip values that become the schedule_id, to_id, from_id and travel_date
		 // parameters of the layout request.
		 String sch1 = data.BusSchidonly();
		 String to1 = data.Toidonly();
		String from1 = data.Fromidonly();
		String date1 = data.dateonly();
		 
		 
		
		setContentView(R.layout.check);
		TextView amt= ((TextView) findViewById(R.id.textViewamt));
		 seatScroll = (ScrollView)findViewById(R.id.sdsd);
		
		 rupeeLabel = (TextView) findViewById(R.id.textViewrup);
		
		 seatNamesText = (TextView) findViewById(R.id.textviewseat);
		 fareLabel = (TextView) findViewById(R.id.textviewfare);
		   // progressBar has to be assigned before execute(), because execute() calls onPreExecute
		   // at once on this thread and that method shows the bar.
		   progressBar = (ProgressBar) findViewById(R.id.progressBar11);
		   // Starting the task before the boxes are bound works because onPostExecute is delivered
		   // on the main thread, which is busy until onCreate returns. By then every seatBoxes
		   // slot is filled.
		   new SeatLayoutTask().execute("http://seats-api.example:9080/mobileapi/seatLayout?schedule_id=" + sch1+ "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date=" + date1);
		   
		amt.setText(data.BusFare1only());
		
		
		
		TextView bbt= ((TextView) findViewById(R.id.bustype2));   
		bbt.setText(data.BusTypeonly());

		seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
		seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
		seatBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
		seatBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
		seatBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
		seatBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
		seatBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
		seatBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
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
		seatBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
		seatBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
		seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
		seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
		seatBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxseat33);
		seatBoxes[33] = (CheckBox) findViewById(R.id.CheckBoxseat34);
		seatBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat35);
		seatBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat36);
		seatBoxes[36] = (CheckBox) findViewById(R.id.CheckBoxseat37);
		
		seatBoxes[37] = (CheckBox) findViewById(R.id.CheckBoxseat38);
		seatBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat39);
		seatBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat40);
		seatBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat41);
		seatBoxes[41] = (CheckBox) findViewById(R.id.CheckBoxseat42);
		seatBoxes[42] = (CheckBox) findViewById(R.id.CheckBoxseat43);
		
		
		seatBoxes[43] = (CheckBox) findViewById(R.id.CheckBoxseat44);
		seatBoxes[44] = (CheckBox) findViewById(R.id.CheckBoxseat45);
		seatBoxes[45] = (CheckBox) findViewById(R.id.CheckBoxseat46);
		seatBoxes[46] = (CheckBox) findViewById(R.id.CheckBoxseat47);
		seatBoxes[47] = (CheckBox) findViewById(R.id.CheckBoxseat48);
		seatBoxes[48] = (CheckBox) findViewById(R.id.CheckBoxseat49);
	}
	
	
	
	public void raisetoast(String message) 
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Runs the download and parse in doInBackground, then updates the boxes in onPostExecute. flag
	 * is 1 only if the response's success value was read as "1".
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> 
	{
	
		String url;
		int flag;
		private JSONArray lookfor;
		private JSONArray lookfar2;
		private JSONArray lookfor1;
		private JSONObject summa;
		private JSONObject item;
		private JSONObject spareItem;
		private HashMap<String, String> map;
		private HashMap<String, Boolean> map1;
		private ArrayList<HashMap<String, String>> fetchedSeats;
		private int retryCount;
		String searchText;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressBar.setVisibility(ProgressBar.VISIBLE);
			System.out.println("1111");
		}
		@SuppressLint("NewApi") @Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
						.build();
				StrictMode.setThreadPolicy(policy);
				// seatList is later pointed at this same list, so both hold the parsed items.
				fetchedSeats = new ArrayList<HashMap<String, String>>();
				seatList = new ArrayList<HashMap<String, String>>();

				url = params[0];
				
				// getJSONObject and get throw JSONException when "response" or "success" is
				// absent, which closes the activity. A null result here would instead raise a
				// NullPointerException, which the general catch prints.
				JSONObject jso = JSONfunctions.getJSONfromURL(url);
       				jso = jso.getJSONObject("response");
    				if (jso.get("success").toString().equals("1")) 
    				{
    					flag = 1;
                    
    					// Items are parsed only when success is "1" and "items" exists. Otherwise
    					// no box gets an item, and every box is made unclickable.
    					if (jso.has("items")) 
    					{
                          lookfor = jso.getJSONArray("items");

						if (lookfor != null) 
						{
							for (int i = 0; i < lookfor.length(); i++) {

								map = new HashMap<String, String>();

								item = lookfor.getJSONObject(i);
								// getString throws JSONException when an item lacks any of these
								// four keys. Items before that one stay in fetchedSeats.
								String seatname = item.getString("Seatname");
								String seatnumber = item.getString("Seatnumber");
								String availability= item.getString("IsAvailable");
								String ladies= item.getString("Availgender");
								
							
								map.put("sname",seatname);	
								map.put("snum",seatnumber);
								map.put("avail", availability);
								map.put("lad", ladies);
								
								fetchedSeats.add(map);
								seatList=fetchedSeats;
                                System.out.println("insert"+fetchedSeats);
							}
						}
					}
				}

			} catch (JSONException je) {
				// A JSON failure closes the activity. Any other failure is printed, and items
				// parsed before it are still applied. onPostExecute shows an error toast unless
				// success was "1".
				System.out.println(je);
				Multiaxle2tt.this.finish();
			} catch (Exception e) {
				System.out.println(e);

			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			// Box i takes item i. IsAvailable and Availgender choose its look through checkavail,
			// and Seatnumber becomes its text, which is the value itemClicked stores.
			for (int i = 0; i < fetchedSeats.size(); i++) {
				HashMap<String, String> map = fetchedSeats.get(i);
				
				String avail = map.get("avail");
				String lad = map.get("lad");
				
				seatBoxes[i]=checkavail(seatBoxes[i], avail,lad);
				
				seatBoxes[i].setText(map.get("snum"));
				
				
				
				
			}
			// Boxes beyond the last parsed item are locked with no seat text. When nothing was
			// parsed, this loop locks all 49.
			for (int i = fetchedSeats.size(); i < 49; i++)
				seatBoxes[i].setClickable(false);
			if (flag != 1)
				raisetoast("Error! Please Try again");
			// The seat scroll view is made visible only here, after every box has its state
			// applied.
			progressBar.setVisibility(ProgressBar.GONE);
			seatScroll.setVisibility(View.VISIBLE);
		
		}
	}
}
