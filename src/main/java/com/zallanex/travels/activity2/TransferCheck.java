/*
 * Collects traveller name, mobile and gender, checks them, and asks the server to block the seats
 * already stored in RathiData. On success it stores the returned blocking id and amount and opens
 * TransferTicketDisplay; otherwise an alert appears whose OK button closes the screen. The button
 * handler runs both checks and starts BlockTicketTask only when both pass. The task reads the form
 * fields and gen from the activity and writes blockingId, ticketAmount and its own flag for
 * onPostExecute. A sliding side menu shares the open flag between the swipe handlers and
 * openCloseMenu, and its items launch the account, info and logout screens.
 */
package com.zallanex.travels.activity2;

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

public class TransferCheck extends Activity implements AdapterView.OnItemSelectedListener {
	TextView emailView;
	private TextView appName;
	EditText mobileField, nameField;
	Button checkDetailsButton;
	/**
	 * Set to false in onCreate and updated only by namecheck and mobilecheck, so both exist before
	 * the button can be tapped.
	 */
	Boolean mobileValid,nameValid,thirdValid;
	Spinner genderSpinner;
	String gen,seatDetails;
	private RelativeLayout slidingLayout;
	ScrollView menuScrollView;
	LinearLayout contentLayout;
	int flag;
	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	String[] items = new String[] { "Male", "Female"};
	/**
	 * Tracks whether the side menu is out, so a repeated swipe in the same direction does nothing.
	 */
	private boolean open=false;
	private final Context context=this;
	RathiData rathiData;
	AlertDialog alertDialog;
	ProgressBar progressBar;
	/**
	 * Written by BlockTicketTask and passed to rathiData.createBlocking on success; with several
	 * items, the last item's values are kept.
	 */
	public String blockingId,ticketAmount,ad,cn;
	 public static final String ID = "id";
	 public static final String TITLE = "title";
	 public static final String DESCRIPTION = "description";
	 public static final String ICON = "icon";


	 public void namecheck() {
		 if (nameField.getText().toString().length()> 0 ) {
	     nameValid = true;
	    } else {

	     nameValid = false;
	     nameField.setError("Enter Traveller Name");
	    }
	   }
	 
	 public void mobilecheck(){
		 // Only the character count is tested: exactly 10 passes, while 9 or 11 fails and puts the
		 // error on the field.
		 if (mobileField.length() == 10 ) {
		     mobileValid = true;
		    } else {
		     mobileValid = false;
		     mobileField.setError("Please enter 10 digit mobile number");
		    }
		   }
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.travellerdetail);
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			contentLayout = (LinearLayout) findViewById(R.id.linlay);
			rathiData = new RathiData(getApplicationContext());
			checkDetailsButton = (Button) findViewById(R.id.buttonuserenterbook);
			nameField = (EditText) findViewById(R.id.editTextusernamebk);
			emailView = (TextView) findViewById(R.id.editTextuseremailbk);
			mobileField = (EditText) findViewById(R.id.editTextusermobilebk);
			emailView.setText(rathiData.emailonly());
			nameField.setText(rathiData.nameonly());
			mobileField.setText(rathiData.mobilenumonly());
			Spinner genderSpinner = (Spinner) findViewById(R.id.spinner1genderbk);
			genderSpinner.setOnItemSelectedListener(this);
			ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, items);
			genderSpinner.setAdapter(genderAdapter);
			nameValid = false;
			mobileValid = false;
			checkDetailsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Both checks always run before the test, so both field errors can appear at
					// once.
					mobilecheck();
					namecheck();
					if(nameValid && mobileValid){
						new BlockTicketTask()
						.execute();
						// The form is hidden while the request runs; onPostExecute sets it to GONE
						// whatever the outcome.
						contentLayout.setVisibility(View.INVISIBLE);
						
					}
		    else
		    { System.out.println("bulb");
		    }
				}
			});
			menuScrollView = (ScrollView) findViewById(R.id.listMenu2);
			
			listMenu = (ListView) findViewById(R.id.listMenu);
			slidingLayout = (RelativeLayout) findViewById(R.id.layoutToMove);
			appName = (TextView) findViewById(R.id.appName);

			// The default menu is built when MenuEventController.menuArray is empty.
			menuAdapter = new MenuLazyAdapter(this,MenuEventController.menuArray.size() == 0 ? MenuEventController.getMenuDefault(this)
					: MenuEventController.menuArray);

			listMenu.setAdapter(menuAdapter);
			
			slidingLayout.setOnTouchListener(new OnSwipeTouchListener() {
				public void onSwipeRight() {
					if(!open){
						open=true;
						MenuEventController.open(context, slidingLayout,appName);
						MenuEventController.closeKeyboard(context, getCurrentFocus());
					}
				}
				public void onSwipeLeft() {
					if(open){
						open=false;
						MenuEventController.close(context, slidingLayout,appName);
						MenuEventController.closeKeyboard(context, getCurrentFocus());
					}
				}
			});


			listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow the menu order. Home (0) and logout (10) finish this screen
					// and start their target with CLEAR_TOP and NEW_TASK, and logout also calls
					// rathiData.logoutUser first.
					if (position == 0) {
						finish();
						Intent intent = new Intent(TransferCheck.this, HomeActivity.class);
			    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    		startActivity(intent);
					} else if (position == 1) {
						Intent intent = new Intent(TransferCheck.this, Myaccount.class);
				    startActivity(intent);
					} else if (position == 2) {
						Intent intent1 = new Intent(TransferCheck.this,ChangePassword.class);
						startActivity(intent1);
					} else if (position == 3) {
						Intent intent1 = new Intent(TransferCheck.this,Activity_Privilage.class);
						startActivity(intent1);
					} else if (position == 4) {
						Intent intent = new Intent(TransferCheck.this, TermsActivity.class);
				    	startActivity(intent);
					}
					else if (position == 5) {
						Intent intent = new Intent(TransferCheck.this, DisclaimActivity.class);
				    	startActivity(intent);
					}
					else if (position == 6) {
						Intent intent = new Intent(TransferCheck.this, PrivacyActivity.class);
				    	startActivity(intent);
					}
					else if (position == 7) {
						Intent intent = new Intent(TransferCheck.this, CancelfundActivity.class);
				    	startActivity(intent);
					}
					else if (position == 8) {
						Intent intent = new Intent(TransferCheck.this, FAQActivity.class);
				    	startActivity(intent);
					}
					else if (position == 9) {
							Toast.makeText(getApplicationContext(),"You cant save this ",Toast.LENGTH_SHORT).show();
					}
					else if (position == 10) {
			            finish();
			            Intent inn1 = new Intent(TransferCheck.this, Loginhome.class);
			            rathiData.logoutUser();
			            inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            startActivity(inn1);
			        }
				}
			});
		}
		public void raisetoast(String msg) {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
			.show();
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Labels become server codes: "Male" becomes "M". "Female" is untouched by the first
			// replace, which is case-sensitive and does not match "male", and the second replace
			// turns it into "F". gen stays null until the spinner reports a selection.
			gen = parent.getItemAtPosition(position).toString();
			gen = gen.replace("Male", "M");
			gen = gen.replace("Female", "F");
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		/**
		 * Unlike the swipe handlers, this toggle also swaps which of listMenu and menuScrollView
		 * is visible.
		 */
		public void openCloseMenu(View view){
			if(!open){
				open=true;
				listMenu.setVisibility(View.VISIBLE);
				menuScrollView.setVisibility(View.INVISIBLE);
				MenuEventController.open(context, slidingLayout,appName);
				MenuEventController.closeKeyboard(context, view);
			}
			else{
				open=false;
				listMenu.setVisibility(View.INVISIBLE);
				menuScrollView.setVisibility(View.VISIBLE);
				MenuEventController.close(context, slidingLayout,appName);
				MenuEventController.closeKeyboard(context, view);
			}
		}

		/**
		 * The result type is never used for data; doInBackground always returns null, and success
		 * is reported through the task's flag field.
		 */
		class BlockTicketTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
			private JSONArray blockItems;
			private int tt;
			private ArrayList<HashMap<String, String>> mylist;
			private HashMap<String, String> map;
			private JSONObject blockItem;
			int flag;
			private String url;
			private String[] autovalue;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
			}

			@SuppressLint("NewApi")
			@Override
			protected android.R.integer doInBackground(Void... src) {
				try {
					String tname = nameField.getText().toString();
					String tmob = mobileField.getText().toString();
					String sch1 = rathiData.BusSchidonly();
					System.out.println(sch1);
					String email = rathiData.emailonly();
					String bbpoint = rathiData.BPointonly();
					String billid = rathiData.billrouteonly();
					rathiData.seatfinalonly();
					String seatnos = rathiData.seatcountonly();
					 // Square brackets are stripped from the seat list, e.g. "[12, 13]" becomes
					 // "12, 13". Splitting with limit -1 keeps trailing empty parts, so "12,"
					 // sends an empty second seat.
					 seatDetails = rathiData.GetSeatDetail();
					seatDetails = seatDetails.replace("[", "");
					seatDetails = seatDetails.replace("]", "");

					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

					mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");

					// one seatwanted parameter per seat
					String[] seats = seatDetails.split(",", -1);
					StringBuilder seatParams = new StringBuilder();
					// The first seat follows the "&seatwanted=" already in the URL and later ones
					// get their own prefix, so "12, 13" yields seatwanted=12&seatwanted=13, with
					// the space trimmed by encodeParam.
					for (int s = 0; s < seats.length; s++) {
						if (s > 0)
							seatParams.append("&seatwanted=");
						seatParams.append(encodeParam(seats[s]));
					}

					url = "http://travels.example:9080/mobileapi/blockTicket?schedule_id="
							+ encodeParam(sch1)
							+ "&traveller_name="
							+ encodeParam(tname)
							+ "&seatwanted=" + seatParams.toString()
							+ "&boarding_at=" + encodeParam(bbpoint)
							+ "&billroute_id=" + encodeParam(billid)
							+ "&gender=" + encodeParam(gen)
							+ "&no_of_seats=" + encodeParam(seatnos)
							+ "&phoneno=" + encodeParam(tmob)
							+ "&email_id=" + encodeParam(email);

					JSONObject jobj;
					jobj = JSONfunctions.getJSONfromURL(url);
					JSONObject res = jobj.getJSONObject("response");
					// Either key spelling counts as success. optString gives an empty string for a
					// missing key, so a response without one simply leaves flag at 0.
					if (res.optString("success").equals("Y")
							|| res.optString("Success").equals("Y")) {
						flag = 1;
						
						if (res.has("items")) {
							blockItems = res.getJSONArray("items");
							if (blockItems == null)
								return null;
							// getString throws when an item lacks one of the two keys. flag is
							// already 1 at that point, so onPostExecute still takes the success
							// path with whatever values were read.
							for (int i = 0; i < blockItems.length(); i++) {
								blockItem = blockItems.getJSONObject(i);
								blockingId = blockItem.getString("Blocking id");
								ticketAmount = blockItem.getString("Ticket Amount");
								System.out.println(blockingId+ticketAmount);
							}
						}

					}

					return null;
				}

				catch (JSONException e) {
					System.out.println(e);
				} catch (Exception e) {
					System.out.println(e);
				}
				return null;
			}

			private String encodeParam(String value)
					throws UnsupportedEncodingException {
				// String.valueOf turns a null value, such as gen before any selection, into the
				// text "null". That text is trimmed and UTF-8 encoded, so spaces become "+".
				return URLEncoder.encode(String.valueOf(value).trim(), "UTF-8");
			}

			@Override
			protected void onPostExecute(android.R.integer result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				// This is the task's own flag, which hides the activity's field of the same name.
				// It stays 0 on any exception or on a non-"Y" response, and that leads to the
				// error dialog.
				if (flag == 1) {
					Intent i1 = new Intent(TransferCheck.this, TransferTicketDisplay.class);
					rathiData.createBlocking(blockingId, ticketAmount);
					startActivity(i1);
					finish();
					// Called right after finish() so the side animations replace the default
					// transition.
					overridePendingTransition(R.anim.side_in,
							R.anim.side_out);
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							TransferCheck.this).create();

					// Setting Dialog Title
					alertDialog.setTitle("Alert");

					// Setting Dialog Message
					alertDialog.setMessage("Error! Please Try again");

					// Setting Icon to Dialog
					alertDialog.setIcon(R.drawable.failedlog);

					// Setting OK Button
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Dismissing with OK closes this screen instead of letting the
									// user retry the form.
									finish();

								}
							});

					// Showing Alert Message
					alertDialog.show();
				
				}

			}
		}
}
