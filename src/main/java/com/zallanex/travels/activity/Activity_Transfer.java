/*
 * Handles a ticket transfer. The user enters a booking number, and the travel date comes from
 * stored data that the calendar button lets them change. Submitting queries the transfer-schedule
 * service in a background task and saves each schedule it returns into `RathiData`. On success it
 * clears earlier fare and seat selections and opens seat selection; on any other outcome an error
 * dialog closes the screen. The side menu works as in the other dashboard screens, with the `open`
 * flag shared by swipes and the menu button.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zallanex.travels.activity2.TransferSelecturSeat;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.calender.CalenderTrans;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Activity_Transfer extends Activity {

	TextView dateText;
	Button transfersubmit;
	RathiData dataStore;
	private boolean open = false;
	private final Context context = this;
	private RelativeLayout layout;
	private TextView appName;
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	LinearLayout menuContainer;
	RelativeLayout butCal;
	EditText tktno;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer);
		dataStore = new RathiData(getApplicationContext());
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		tktno = (EditText) findViewById(R.id.edittextticket);
		butCal = (RelativeLayout) findViewById(R.id.dateSelectLayouttt);
		transfersubmit = (Button) findViewById(R.id.buttontransfer);
		dateText = (TextView) findViewById(R.id.dateTexttt);
		// Shows the travel date already held in `RathiData`. The same stored value, not this text
		// view, is what the request sends.
		String date = dataStore.datettonly();
		dateText.setText(date);
		menuContainer = (LinearLayout) findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);
		// Falls back to the default menu when the shared static menu list is still empty.
		menuAdapter = new MenuLazyAdapter(this, (MenuEventController.menuArray.size() == 0) ? MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeRight() {
				if(!open) {
					open = true;
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
			@Override
			public void onSwipeLeft() {
				if(open) {
					open = false;
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
			
		});
		// Row positions map to the same actions as the other menu screens. Row 0 returns Home with
		// the back stack cleared, row 9 only shows a toast, and row 10 logs out and returns to
		// login.
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        if (position == 0) {
		        	finish();
		        	Intent intent = new Intent(Activity_Transfer.this, HomeActivity.class);
		        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	startActivity(intent);
		        } else if (position == 1) {
		        	Intent intent = new Intent(Activity_Transfer.this, Myaccount.class);
			        startActivity(intent);
		        }else if(position==2){
					Intent intent = new Intent(Activity_Transfer.this, ChangePassword.class);
					startActivity(intent);
		        }else if(position==3){
					Intent intent = new Intent(Activity_Transfer.this, Activity_Privilage.class);
					startActivity(intent);
		        }else if(position==4){
					Intent intent = new Intent(Activity_Transfer.this, TermsActivity.class);
					startActivity(intent);
		        }else if(position==5){
					Intent intent = new Intent(Activity_Transfer.this, DisclaimActivity.class);
					startActivity(intent);
			        } else if (position == 6) {
			        	Intent intent = new Intent(Activity_Transfer.this, PrivacyActivity.class);
				        startActivity(intent);
			        } else if (position == 7) {
			        	Intent intent = new Intent(Activity_Transfer.this, CancelfundActivity.class);
				        startActivity(intent);
			        }else if(position==8){
						Intent intent = new Intent(Activity_Transfer.this, FAQActivity.class);
						startActivity(intent);
			        } else if (position == 9) {
				        Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
			        }
			        		else if (position == 10) {
			        			
			        			finish();
					        	Intent inn1=new Intent(Activity_Transfer.this, Loginhome.class);
					        	dataStore.logoutUser();
					        	inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						        inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						        startActivity(inn1);
				        }
				
			                                               
			}
		});
		
		
		// Opens the transfer calendar with a side-slide animation. This screen stays on the stack
		// under it.
		butCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	
            	Intent inn=new Intent(Activity_Transfer.this,CalenderTrans.class);
            	startActivity(inn);
            	overridePendingTransition( R.anim.side_in, R.anim.side_out);
		
                
             }
         });
		
		
		
		
		
		
		// A new task is created on every tap, because an AsyncTask instance can only be executed
		// once.
		transfersubmit.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
			new TransferScheduleTask().execute();
						             }

        });
	}
	
	public void raisetoast(String message) {
        
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	 /**
	  * The generic types are placeholders here. `doInBackground` always returns null, and the
	  * outcome is passed to `onPostExecute` through `flag`.
	  */
	 class TransferScheduleTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
		 
	        private String[] autovalue;
	        /**
	         * Starts at 0 as an int field default. It becomes 1 only when the service answers
	         * success "Y", and `onPostExecute` branches on it.
	         */
	        int flag;
	        private String url;
	        private JSONArray items;
	       private JSONObject currentItem;
	       private HashMap<String, String> map;
	       private ArrayList<HashMap<String, String>> mylist;
	       private int tt;
	       private JSONObject fareObject;
		     @Override
			protected void onPreExecute() {
				super.onPreExecute();
				System.out.println("1111");
				
			}
	       
			@SuppressLint("NewApi")
			@Override
			protected android.R.integer doInBackground(Void... arg0) {
				
				
						
					try {
						StrictMode.ThreadPolicy policy = 
						    new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					
					mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");
					// Email and date come from stored data and the booking number from the text
					// field. The booking number is saved with `InsertTTnumber` before the request,
					// so it is kept even if the lookup fails.
					String email=dataStore.emailonly();
					String bkid=tktno.getText().toString();
					String date=dataStore.datettonly();
					dataStore.InsertTTnumber(bkid);
					System.out.println(email);
					System.out.println(bkid);
					System.out.println(date);
					System.out.println("In Background.....");
					
					// The values are concatenated without encoding, so the two replacements patch
					// the common cases. For example, "a+b c" becomes "a%2Bb%20c". Otherwise a
					// server decoding the query would read the `+` as a space.
					url = "http://busline.example:9080/mobileapi/TicketTransferSchedule?email_id="+email+"&booking_id="+bkid+"&traveldate="+date+"";
					url=url.replace(" ", "%20");
					url=url.replace("+", "%2B");
					// `getJSONObject` throws if "response" is absent. That lands in the
					// JSONException handler, which finishes the screen with `flag` still 0.
					JSONObject res=JSONfunctions.getJSONfromURL(url).getJSONObject("response");
					
					// Any value other than "Y", or a missing "success" key, leaves `flag` at 0 and
					// so leads to the error dialog.
					if(res.get("success").toString().equals("Y"))
					{   flag=1;
					System.out.println("yees");
					if(res.has("items")){
						items=res.getJSONArray("items");
					if(items!=null){
					// Each schedule item's id, cities, bus time, bus type and `farel` fare are
					// stored through `InsertBusDetailtt`. If an item lacks one of these keys, a
					// JSONException stops the loop part-way with `flag` already 1.
					for(int i=0;i<items.length(); i++){
						map = new HashMap<String, String>();
						currentItem=items.getJSONObject(i);
						String schid=currentItem.getString("Schedule id");
						String from=currentItem.getString("fcity");
						String to=currentItem.getString("tcity");
						String btime=currentItem.getString("Bustime");
						String btype=currentItem.getString("Bustype");
						
						// The fare is nested one level down: the item's "Fare" object holds the
						// "farel" string.
						fareObject = currentItem.getJSONObject("Fare");
						String fare1=fareObject.getString("farel");
						
						
						dataStore.InsertBusDetailtt(btime, btype, fare1,schid,from,to);
						
						
						mylist.add(map);
						System.out.println("insert"+ mylist);
					 }
					}
					if(items==null){
						finish();
						
					}
					}
			}
							} catch (JSONException e) {
							System.out.println(e);
								finish();
		                       
							}
							catch (Exception e) {
			       							System.out.println(e);
		                       
							}
					
					 

					return null;
					
				}
				
			@Override
			protected void onPostExecute(android.R.integer result) {
				super.onPostExecute(result);
				
				// `flag` is 1 once the response said success, even if it had no "items". In that
				// case seat selection still opens with nothing newly stored.
				if(flag==1){ 
					Intent inn=new Intent(Activity_Transfer.this,TransferSelecturSeat.class);
					// Clears the fare, seat, boarding and seat-count values left from any earlier
					// selection before the seat screen starts, so they do not carry over into this
					// transfer.
					dataStore.clearfare();
            		dataStore.clearseat();
            		dataStore.clearboarding();
            		dataStore.clearnoofseat();
            		dataStore.clearseatnew();
            		
            		startActivity(inn);
            		overridePendingTransition( R.anim.side_in, R.anim.side_out);
				}else{
					
					
					 // Any outcome other than success shows "Invalid Ticket Number", including a
					 // network or parse failure. Pressing OK finishes this screen.
					 AlertDialog alertDialog = new AlertDialog.Builder(Activity_Transfer.this).create();
					
					 alertDialog.setTitle("Error");
	                 alertDialog.setMessage("Invalid Ticket Number");
	  	             alertDialog.setIcon(R.drawable.closefail);
	  	             alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	              
	            	   finish();
                    }
                });
              alertDialog.show();
              }
					}		
			
				
		}
	
	
	
	/****************Menu related work********************/
	
	
	
	public void openCloseMenu(View view) {
		// Swaps visibility between the menu list and the `listMenu2` container and slides the
		// layout. It flips the same `open` flag the swipe handlers use.
		if(!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuContainer.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}
	
}
