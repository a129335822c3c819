/*
 * Looks up a booking from a booking id and a boarding-point entry, then hands both to
 * NewBoardingpoint. The submit button checks that both fields are filled and starts
 * BoardingLocationsTask. The task sends the two values plus the stored email to the
 * boardingLocations endpoint through JSONfunctions.getJSONfromURL. On success it forwards bkid and
 * bpoint as extras and closes this screen; otherwise it shows an error dialog. The side-menu
 * setup, menu navigation and openCloseMenu work the same as on the other dashboard screens.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Activity_Location extends DashBoardActivity {
	
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	
	private RelativeLayout layout;
	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	private TextView appName;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	LinearLayout menuList;
	Boolean bookingIdValid;
	Boolean boardingPointValid;
	/**
	 * Written by the task's background step and read in onPostExecute to fill the extras, so they
	 * live on the activity rather than in the task.
	 */
	String bkid;
	String bpoint;
	Button submitButton;
	EditText bookingIdField;
	EditText boardingPointField;
	RathiData rathiData;
	//******menu related
	private boolean open = false;
	private final Context context = this;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        
        rathiData = new RathiData(getApplicationContext());
        ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1fg);
		loadingLayout = (LinearLayout) findViewById(R.id.linearLayout1fg);
		bookingIdField = (EditText) findViewById(R.id.changebookingid);
		boardingPointField = (EditText) findViewById(R.id.changeboardingid);
		submitButton = (Button) findViewById(R.id.changeboardingsubmit);
		
		
		bookingIdValid = false;
		boardingPointValid = false;


		submitButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Both fields must be non-empty strings; whitespace-only text passes this test and
				// is sent as is.
				if(!(bookingIdField.getText().toString().equals("")) && !(boardingPointField.getText().toString().equals(""))){
					new BoardingLocationsTask().execute();
				
			}
			else{
				// The task is not started, and the user is told which fields are required.
				Toast.makeText(getApplicationContext(), "Please enter booking id & boarding point", Toast.LENGTH_SHORT).show();
				
				System.out.println("bulb");
				
			    				
			}
			}           
});
		
		
   	 
		 // Content panel that openCloseMenu hides while the menu list is shown, and shows again
		 // when it is hidden.
		 menuList = (LinearLayout)findViewById(R.id.listMenu2);
			listMenu = (ListView) findViewById(R.id.listMenu);
			layout = (RelativeLayout) findViewById(R.id.layoutToMove);
			appName = (TextView) findViewById(R.id.appName);

			/********listview menu inflate *********/
			menuAdapter = new MenuLazyAdapter(this, 
					MenuEventController.menuArray.size() == 0 ?  
			        MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
			// Reuses MenuEventController.menuArray when it has entries, otherwise builds the
			// default menu for this context.
			listMenu.setAdapter(menuAdapter);
			
			
			// Swipe right opens only when closed and swipe left closes only when open; the menu
			// and content panel visibility is not swapped here, unlike in openCloseMenu.
			OnSwipeTouchListener   touchListener = new OnSwipeTouchListener() {
				public void onSwipeRight() {
			    	if(!open){
						open = true;
						MenuEventController.open(context, layout, appName);
						MenuEventController.closeKeyboard(context,getCurrentFocus() );
						}
			    }
			    public void onSwipeLeft() {
			    	if(open){
						open = false;
						MenuEventController.close(context, layout, appName);
						MenuEventController.closeKeyboard(context,getCurrentFocus());
					}
			  
			    }    
			    
			};
			
			layout.setOnTouchListener(touchListener);
			
			
			listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
					
					 // Positions follow the menu adapter order: 0 home, 1 to 8 open screens, 9
					 // only shows a toast, 10 logs out. The order must match the menu entries.
					 if ( pos ==  0) 
					{
							// Finishes first, then opens HomeActivity with CLEAR_TOP and NEW_TASK
							// so activities above home are removed.
							finish();
							Intent intent ;
							intent = new Intent(Activity_Location.this,HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                       	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                       	startActivity(intent);
					}
					else if ( pos ==  1) 
					{
					
							Intent intent ;
							intent = new Intent(Activity_Location.this,Myaccount.class);
	                       	startActivity(intent);
                       	
						}
					else if ( pos ==  2) 
					{						
						
							Intent intent ;
							intent = new Intent(Activity_Location.this,ChangePassword.class);
	                       	startActivity(intent);			
	                       
					}
					else if ( pos ==  3) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,Activity_Privilage.class);
				   		startActivity(intent);
					}
					else if ( pos ==  4) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,TermsActivity.class);
				   		startActivity(intent);
					}
					
					else if ( pos ==  5) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,DisclaimActivity.class);
				   		startActivity(intent);
					}
					
					else if ( pos ==  6) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,PrivacyActivity.class);
				   		startActivity(intent);
					}
					
					else if ( pos ==  7) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,CancelfundActivity.class);
				   		startActivity(intent);
					}
					
					else if ( pos ==  8) 
					{
				   		Intent intent ;
				   		intent = new Intent(Activity_Location.this,FAQActivity.class);
				   		startActivity(intent);
					}
					
					else if ( pos ==  9) 
					{
				   		
						Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
				   	
					}
					
					else if ( pos ==  10) 
					{
						finish();
						Intent inn1;
						inn1 = new Intent(Activity_Location.this,Loginhome.class);
						
						// The stored user is cleared before the login screen is started.
						rathiData.logoutUser();
						
						inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inn1);
					}
					
				}					
			});
	        
 		
    }


public void raisetoast(String message){
	   Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	

/***************MenuRelated**********************/
	
	public void openCloseMenu(View v)
	{
		// Toggles the menu: the list is shown and the content panel hidden on open, the reverse on
		// close, with the layout slide and the keyboard hidden for v.
		if(!open){
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuList.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context,v );
			
		}
	else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuList.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context,v );
	 }
	}

	// Percent-encodes a query parameter value, using %20 for spaces
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		// Form-encodes with UTF-8 and replaces "+" with %20; e.g. "12 AB" becomes "12%20AB". A
		// null value, such as a missing stored email, is sent as the text "null".
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}
	
	
	/**
	 * Sends the lookup off the UI thread; the outcome travels to onPostExecute through flag, since
	 * the result is always null.
	 */
	class BoardingLocationsTask extends AsyncTask<Void, android.R.integer, android.R.integer> {

	    private ArrayList<HashMap<String, String>> mylist;
	    private HashMap<String, String> map;
	    private int unusedCounter;
	    private JSONArray items;
	    private String[] autovalue;
	    private JSONObject entry;
	    private String url;
	    int flag;

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Hides the form behind the progress bar while the request runs.
	        progressBar.setVisibility(View.VISIBLE);
	 	   loadingLayout.setVisibility(View.GONE);
	    }

		@SuppressLint("NewApi")
		@Override
	    protected android.R.integer doInBackground(Void... arg0) {
			
	        try {
	        	
	        	bkid = bookingIdField.getText().toString();
	            bpoint = boardingPointField.getText().toString();
	        	// The email comes from the stored profile, not from a field on this screen, and
	        	// the boarding-point text is sent as the travellername parameter.
	        	String email = rathiData.emailonly();
	            url = "http://site.bus-booking.example:9080/mobileapi/boardingLocations?booking_id=" + encodeParam(bkid) + "&travellername=" + encodeParam(bpoint) + "&email_id=" + encodeParam(email);
	            
	            
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				   StrictMode.setThreadPolicy(policy);
	            
	            mylist = new ArrayList<HashMap<String, String>>();

	            System.out.println("In Background.....");
	            
	            JSONObject json = JSONfunctions
	                    .getJSONfromURL(url);
	            
	            // This reply uses a lowercase "success" key, and org.json keys are case-sensitive;
	            // if "response" or "success" is missing, the JSONException is caught and flag
	            // stays 0.
	            json = json.getJSONObject("response");
	           
	            // Only the exact string "Y" counts as a valid booking.
	            if (json.get("success").toString().equals("Y")) {
	            	flag = 1;
	            	System.out.println("yees");
				  
					  if (json.has("items")) {
	            	
						  items = json.getJSONArray("items");

						  if(items != null)
						  {
						  for (int i = 0; i < items.length(); i++) {
                            System.out.println("insert" + mylist);
						  }
	                }
	            }
	        } 
            } catch (JSONException e) {
	            System.out.println(e);

	        } catch (Exception e) {
	            System.out.println(e);
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(android.R.integer result) {

	        super.onPostExecute(result);

            // The form is shown again whatever the outcome.
            progressBar.setVisibility(View.GONE);
     	    loadingLayout.setVisibility(View.VISIBLE);
	        
	        if (flag==1) {
	        	
	        	// Passes the entered values under the keys "bkid" and "bpoint", then finishes so
	        	// Back skips this lookup form.
	        	Intent inn = new Intent(getApplicationContext(),NewBoardingpoint.class);
	        	inn.putExtra("bkid",bkid);
	        	inn.putExtra("bpoint", bpoint);
	        	startActivity(inn);
	        	finish();
	        	
	        }else {
				
				// Every path other than a "Y" reply, including any caught exception, ends here; OK
				// only dismisses the dialog and leaves the fields for correction.
				AlertDialog alertDialog = new AlertDialog.Builder(
						Activity_Location.this).create();
				    
				    // Setting Dialog Title
				    alertDialog.setTitle("Error");
				    // Setting Dialog Message
				    alertDialog.setMessage("Invalid Ticket Number/Boarding point");
				    // Setting Icon to Dialog
				    alertDialog.setIcon(R.drawable.failedlog);
				    // Setting OK Button
				    alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {

								}
							});

				    // Showing Alert Message
				    alertDialog.show();
			}
	        
	        
	    }

}
}
