/*
 * Collects a traveller's name, mobile number and gender, checks them, then asks the server to hold
 * the chosen seats before moving on to payment. onCreate fills the fields from RathiData, links
 * the gender spinner to onItemSelected, which stores a one-letter code in gen, and links the book
 * button to the two checks. When both checks pass, BlockTicketTask builds a query from the fields
 * and the values held in RathiData and reads the reply. On success it saves the blocking id and
 * amount and opens Checkandpayscreen; otherwise it shows an alert that closes this screen. A
 * swipe-driven side menu shares the open flag with openCloseMenu.
 */
package com.zallanex.travels.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Check extends Activity implements AdapterView.OnItemSelectedListener{
	EditText nameField;TextView emailView;
	AlertDialog alertDialog;
		private TextView appName;
		private ListView listMenu;
		private MenuLazyAdapter menuAdapter;
		Button checkdet;
		ProgressBar progressBar;
		EditText mobileField;
		/**
		 * Order of the gender spinner entries; onItemSelected turns the selected text into "M" or
		 * "F".
		 */
		String[] items = {"Male","Female"};
		Spinner spin;
		/**
		 * Gender code sent as the gender parameter of the hold request, written only by
		 * onItemSelected.
		 */
		String gen;
		/**
		 * Written by namecheck and mobilecheck, and read only after both checks have run in the
		 * book button's handler.
		 */
		Boolean nameValid,mobileValid,emailValid;
		String seatDetail;
		LinearLayout loadingLayout;
		RathiData rathiData;
		private RelativeLayout layout;
		/**
		 * True while the side menu is shown; the swipe handlers and openCloseMenu both test and
		 * flip it, so they always agree on the menu's state.
		 */
		private boolean open = false;
		private final Context context = this;
		ScrollView menuScroll;
	    public static final String TITLE = "title";
	    public static final String DESCRIPTION = "description";
	    public static final String ICON = "icon";
	    public static final String ID = "id";
	    /**
	     * ticketAmount and blockingId are filled by BlockTicketTask from the server reply, then
	     * passed to rathiData.createBlocking in onPostExecute.
	     */
	    public String ad, ticketAmount;
	    public String blockingId;
	    public String cn;
	    int fl;
	/**
	 * Any text of length one or more passes, including only spaces, because the text is not
	 * trimmed before the length test.
	 */
	public void namecheck() {
	    if (nameField.getText().toString().length() > 0) {
	      nameValid = true;
	    } else {
	      nameField.setError("Enter Traveller Name");
	      nameValid = false;
	    }
	  }
	
	public void mobilecheck(){
		// Tests only the length: exactly 10 characters passes, while 9 or 11 fail and show the
		// error on the field; the characters themselves are not checked.
		if(mobileField.length()==10)
		{			
			mobileValid=true;
		}
		else
		{
			mobileValid=false;
			mobileField.setError("Please enter 10 digit mobile number");
		}
	}
	
	 @Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.travellerdetail);
			progressBar = (ProgressBar)findViewById(R.id.progressbar);
			loadingLayout = (LinearLayout)findViewById(R.id.linlay);
			rathiData = new RathiData(getApplicationContext());
			checkdet = (Button)findViewById(R.id.buttonuserenterbook);
			nameField = (EditText)findViewById(R.id.editTextusernamebk);
			emailView = (TextView)findViewById(R.id.editTextuseremailbk);
			mobileField = (EditText)findViewById(R.id.editTextusermobilebk);
			// Fields start with the values held in rathiData, so a signed-in user usually only has
			// to confirm them.
			emailView.setText(rathiData.emailonly());
			nameField.setText(rathiData.nameonly());
			mobileField.setText(rathiData.mobilenumonly());
			Spinner spin = (Spinner) findViewById(R.id.spinner1genderbk);
			spin.setOnItemSelectedListener(this);
			ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
			spin.setAdapter(genderAdapter);
			// Both flags start false, so booking cannot start until the checks have set them in
			// this session.
			nameValid=false;mobileValid=false;
			System.out.println("HI IAM MR.check");
	        checkdet.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View arg0) {
	            	// Both checks run before the test, not inside a short-circuit condition, so an
	            	// empty name and a short number show their errors together.
	            	mobilecheck();
	            	namecheck();
	            	if(nameValid==true && mobileValid==true )
	            	{
	            		// The task runs off the main thread; the form is hidden right away, and
	            		// onPostExecute later sets it to GONE.
	            		new BlockTicketTask().execute();
	            		loadingLayout.setVisibility(View.INVISIBLE);
	            	}
	            	else{
	            		System.out.println("bulb");
	            	}
	            }
	        });
	        
	        menuScroll = (ScrollView)findViewById(R.id.listMenu2);
			listMenu = (ListView) findViewById(R.id.listMenu);
			layout = (RelativeLayout)findViewById(R.id.layoutToMove);
			appName = (TextView) findViewById(R.id.appName);
			// Uses the menu entries already held by MenuEventController when there are any,
			// otherwise its default list.
			menuAdapter = new MenuLazyAdapter(this,MenuEventController.menuArray.size() == 0 ? MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
			listMenu.setAdapter(menuAdapter);
			// Swiping right opens the menu only when it is closed, and swiping left closes it only
			// when it is open, so repeated swipes do not run the animation twice.
			layout.setOnTouchListener(new OnSwipeTouchListener(){
				public void onSwipeRight() {
					if (!open){
						open = true;
						MenuEventController.open(context, layout, appName);
						MenuEventController.closeKeyboard(context, getCurrentFocus());
					}
				}
				public void onSwipeLeft() {
					if (open){
						open = false;
						MenuEventController.close(context, layout, appName);
						MenuEventController.closeKeyboard(context, getCurrentFocus());
					}
				}
			});
			listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// Positions map to fixed screens: 0 returns home and clears the back stack, 10
					// logs out through rathiData before going to the login screen, and 9 only
					// shows a toast here.
					if(position==0){
						
						finish();
						Intent inn = new Intent(Check.this,HomeActivity.class);
						inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inn);
						return;
					}
					
					else if(position == 1) {
						Intent accFinal = new Intent(Check.this,Myaccount.class);
						startActivity(accFinal);
					}
					
					
					else if(position == 2) {
						Intent forgotFinal = new Intent(Check.this,ChangePassword.class);
						startActivity(forgotFinal);
					}
					else if(position == 3) {
						Intent privFinal = new Intent(Check.this,Activity_Privilage.class);
						startActivity(privFinal);
					}
					else if(position == 4) {
						Intent intent = new Intent(Check.this, TermsActivity.class);
						startActivity(intent);
					}
					else if(position == 5) {
						Intent intent = new Intent(Check.this, DisclaimActivity.class);
						startActivity(intent);
					}
					else if(position == 6) {
						Intent intent = new Intent(Check.this, PrivacyActivity.class);
						startActivity(intent);
					}
					else if(position == 7) {
						Intent intent = new Intent(Check.this, CancelfundActivity.class);
						startActivity(intent);
					}
					else if(position == 8) {
						Intent intent = new Intent(Check.this, FAQActivity.class);
						startActivity(intent);
					}
					else if(position == 9) {
						Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
					}
					else if(position == 10) {
						finish();
						Intent inn1 = new Intent(Check.this,Loginhome.class);
						rathiData.logoutUser();
						inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inn1);
					}
				}
			});
		}
		
	 public void raisetoast(String message){
			Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	 } 
	/**
	 * The result passed to onPostExecute is always null; the outcome is carried by flag and by the
	 * outer fields blockingId and ticketAmount.
	 */
	class BlockTicketTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
		private String url;
		private JSONObject blockItem;
		private JSONArray blockItems;
		private String[]autovalue;
		private HashMap<String, String> map;
		private ArrayList<HashMap<String, String>> mylist;
		private int tt;
		/**
		 * Stays 0 unless the reply reports success; onPostExecute uses it to choose between the
		 * payment screen and the error alert.
		 */
		int flag;
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		@SuppressLint("NewApi")
		@Override
		protected android.R.integer doInBackground(Void... arg0) {
			try{
				String tname = nameField.getText().toString();
				String tmob = mobileField.getText().toString();
				String sch1 = rathiData.BusSchidonly();	
				System.out.println(sch1);
				String email = rathiData.emailonly();
				String bbpoint = rathiData.BPointonly();
				String billid = rathiData.billrouteonly();
				rathiData.seatfinalonly();
				String seatnos = rathiData.seatcountonly();
				// Removes list brackets, e.g. "[A1, A2]" becomes "A1, A2", ready for the comma
				// split below.
				seatDetail = rathiData.GetSeatDetail();
				seatDetail = seatDetail.replace("[","");
				seatDetail = seatDetail.replace("]","");
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy); 
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				// Any exception in this block, such as a reply with no "response" object, leaves
				// flag at 0, so the user sees the error alert.
				url = "http://coachline.example:9080/mobileapi/blockTicket?schedule_id="+sch1.trim()+"&traveller_name="+Uri.encode(tname.trim())+"&seatwanted="+seatDetail.trim()+"&boarding_at="+Uri.encode(bbpoint.trim())+"&billroute_id="+billid+"&gender="+gen.trim()+"&no_of_seats="+seatnos.trim()+"&phoneno="+tmob.trim()+"&email_id="+email.trim();
				// each comma-separated seat becomes its own seatwanted parameter
				url = url.replace(",","&seatwanted=");		
				// Continuing the example, "A1&seatwanted= A2" becomes "A1&seatwanted=A2".
				// Uri.encode has already turned spaces in the name and boarding point into %20, so
				// they are kept.
				url = url.replace(" ","");
				// A '+' that is still raw, for example in the email, is sent as %2B so it is not
				// read as a space.
				url = url.replace("+","%2B");
			JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
			    JSONObject res = jsonObject.getJSONObject("response");
			    // Success is accepted under either key casing.
			    if((res.optString("success").equals("Y")) || (res.optString("Success").equals("Y")))
			    {
			    	flag=1;
			    	// flag is already 1 at this point, so a success reply without items still
			    	// opens the payment screen, with blockingId and ticketAmount left unchanged.
			    	if(!res.has("items")){
			            return null;
			          }
			    	blockItems = res.getJSONArray("items");				
					if (blockItems != null) {
				        // If the reply lists several items, the last one's id and amount are the
				        // ones kept.
				        for(int i=0;i<blockItems.length();i++)
				        {
				            blockItem = blockItems.getJSONObject(i);
				            blockingId=blockItem.getString("Blocking id");   
				            ticketAmount=blockItem.getString("Ticket Amount");  		           
				            System.out.println(blockingId + ticketAmount);
				            }	
					}	
			    }
			}
			  catch (JSONException ex) {
				System.out.println(ex);
				}
			  catch (Exception ex1) {
				  System.out.println(ex1);
			}
		return null;
		}
		protected void onPostExecute(android.R.integer result) {		
		    super.onPostExecute(result);
		    progressBar.setVisibility(View.GONE);
		    loadingLayout.setVisibility(View.GONE);
		    if(flag==1)        {
		    	Intent i1 = new Intent(Check.this,Checkandpayscreen.class);
		    	// Stores the hold first, because Checkandpayscreen reads its blocking id and fare
		    	// from RathiData in its own onCreate.
		    	rathiData.createBlocking(blockingId, ticketAmount);
		    	startActivity(i1);
		    	finish();
		    	overridePendingTransition(R.anim.side_in, R.anim.side_out);
		    }
		      
		    else
		    {
		    	 AlertDialog alertDialog  = new AlertDialog.Builder(Check.this).create();
			      
			        // Setting Dialog Title
			        alertDialog.setTitle("Alert");
			 
			        // Setting Dialog Message
			        alertDialog.setMessage("Error! Please Try again");
			 
			        // Setting Icon to Dialog
			        alertDialog.setIcon(R.drawable.failedlog);
			 
			        // Setting OK Button
			        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                // Pressing OK closes this screen, so the user has to enter the details
			                // again to retry.
			                Check.this.finish();
			            }
			        });
			 
			        // Showing Alert Message
			        alertDialog.show();
		    }
		    }
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Example: "Female" does not contain "Male" with a capital M, so the first replace leaves
		// it as it is and the second gives "F"; "Male" becomes "M".
		gen = parent.getItemAtPosition(position).toString();
		gen=gen.replace("Male","M");
		gen=gen.replace("Female","F");
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * Opens or closes the side menu, swapping which of listMenu and menuScroll is visible and
	 * hiding the keyboard in both directions.
	 */
	public void openCloseMenu(View view) {
		if (!open){
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuScroll.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
		else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuScroll.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}
}
