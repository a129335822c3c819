/*
 * Shows the buses for the from and to city ids and date passed in the launching intent: a
 * background task calls the ScheduleList endpoint and, when "success" is "1", turns each item into
 * a row with time, type, route names from RathiData, fare, schedule id and availability. Tapping a
 * row saves that bus's details, runs RathiData's clear calls and opens Selecturseat; when
 * "success" is anything else, an error dialog closes the screen. The activity also hosts a
 * slide-in side menu, opened by a right swipe or openCloseMenu and tracked by the shared open
 * flag, whose rows by position launch account, information and logout screens.
 */
package com.zallanex.travels.activity2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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

public class Buslist extends ListActivity  {

	// JSON Node names
	private static final String TAG_POSTS = "items";
	/**
	 * The key contains a space and serves both to read each JSON item and as the map key the
	 * adapter binds to textViewschid.
	 */
	private static final String TAG_SCH = "Schedule id";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_TIME = "Bustime";
	private static final String TAG_TYPE = "Bustype";
	private static final String TAG_FARE = "Fare";
	private static final String TAG_AVL = "Avl";
	/** fare */
	private static final String TAG_FARE1 = "farel";

	RathiData database;

	ListAdapter adapter;
	EditText inputSearch;
	ProgressBar progressBar;

	     /**
	      * Shared by the swipe listener and openCloseMenu so both agree on whether the side menu
	      * is showing; it starts closed.
	      */
	     private boolean open = false;
	    	private final Context context = this;
	    	RelativeLayout listMenuContainer;
	    	private ListView listMenu;
	    	private RelativeLayout layout;
	    	private TextView appName;
	    	
	    	private MenuLazyAdapter menuAdapter;
	    	public static final String ID = "id";
	    	public static final String DESCRIPTION = "description";
	    	public static final String ICON = "icon";
	    	public static final String TITLE = "title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Data base and Connection helper objects
		database = new RathiData(getApplicationContext());

		Intent in = getIntent();
		// These extras come from the launching screen; a missing one reaches the URL as "null"
		// through encodeParam.
		String date1 = in.getStringExtra("dateText");
		String from = in.getStringExtra("textView2fromid");
		String to = in.getStringExtra("textView2toid");

		setContentView(R.layout.list_bus);
		TextView lbldate = (TextView) findViewById(R.id.textView1datenew);

		progressBar = (ProgressBar) findViewById(R.id.progressBarlist);
		lbldate.setText(date1);

		ScheduleListTask task = new ScheduleListTask();
        
		// The three values are percent-encoded so spaces or '&' inside them cannot break the query
		// string.
		task.execute(new String[] { "http://booking.example:9080/mobileapi/ScheduleList?from_city_id="
				+ encodeParam(from) + "&to_city_id=" + encodeParam(to) + "&travel_date=" + encodeParam(date1) });
		
		/*****************************************
		 * Preparing menu
		 * 
		 *****************************************/
		listMenuContainer = (RelativeLayout) findViewById(R.id.listMenu2);
		
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);

		// Custom adapter
		menuAdapter = new MenuLazyAdapter(this,
				(MenuEventController.menuArray.size() == 0) ?
						MenuEventController.getMenuDefault(this) :
						MenuEventController.menuArray);

		listMenu.setAdapter(menuAdapter);

		/*****************************************
		 * Swipe Listener
		 * 
		 *****************************************/
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			// The open guard makes repeated right swipes do nothing once the menu is showing; left
			// swipes close it only when open.
			public void onSwipeRight() {
				if (!open) {
					open = true;
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}

			public void onSwipeLeft() {
				if (open) {
					open = false;
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
		});
		
		
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, 
					View v, int position, long id) {
				// Menu rows are matched by position, so reordering the menu entries changes which
				// screen each row opens.
				if (position == 0 ){
					// Home is started with CLEAR_TOP and NEW_TASK after this screen finishes.
					finish();
				 	Intent intent = new Intent(Buslist.this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} 
				else if (position == 1 ){
					
					Intent intent = new Intent(Buslist.this, Myaccount.class);
					startActivity(intent);
				}
				
				else if (position == 2 ){
					Intent intent = new Intent(Buslist.this, ChangePassword.class);
					startActivity(intent);
				}
				
				else if (position == 3 ){
					Intent intent = new Intent(Buslist.this, Activity_Privilage.class);
					startActivity(intent);
				}
				
				
				else if (position == 4 ){
					Intent intent = new Intent(Buslist.this, TermsActivity.class);
					startActivity(intent);
				}
				
				else if (position == 5 ){
					Intent intent = new Intent(Buslist.this, DisclaimActivity.class);
					startActivity(intent);
				}
				
				else if (position == 6 ){
					Intent intent = new Intent(Buslist.this, PrivacyActivity.class);
					startActivity(intent);
				}
				else if (position == 7 ){
					Intent intent = new Intent(Buslist.this, CancelfundActivity.class);
					startActivity(intent);
				}
				else if (position == 8 ){
					Intent intent = new Intent(Buslist.this, FAQActivity.class);
					startActivity(intent);
				}
				
				else if (position == 9 ){
					// Row 9 only shows a toast and opens nothing.
					Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
				}
				
				else if (position == 10)
				{
					// Row 10 finishes this screen, calls logoutUser and opens Loginhome with the
					// same flags as row 0.
					finish();
					Intent inn1 = new Intent(Buslist.this, Loginhome.class);
					database.logoutUser();
					inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn1);
					
				}
			}
		});
	}
	
	/**
	 * String.valueOf turns null into "null" before encoding; Java always supports UTF-8, so the
	 * catch branch is reached only in theory.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Shows a short toast on the application context.
	 */
	public void raisetoast(String message)
			{
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(getApplicationContext(), message, duration);
			toast.show();
			}
	
	/**
	 * Toggles the menu on each call: opening shows listMenu and hides listMenuContainer, closing
	 * does the reverse, and both hide the keyboard for the given view.
	 */
	public void openCloseMenu(View view) {
		if (!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			listMenuContainer.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			listMenuContainer.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}

	class ScheduleListTask extends AsyncTask<String, String, String> {

		private ArrayList<HashMap<String, String>> schedules;
		private HashMap<String, String> map;
		private HashMap<String, String> map1;
		private JSONArray items, lookfor1;
		private JSONObject scheduleEntry, fareEntry;
		private int tt;
		String srchtxt;
		String url;
		/**
		 * Starts at 0 and is set to 1 only when the response reports success; onPostExecute uses
		 * it to choose between the list and the error dialog.
		 */
		int flag;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {

			try {
				// Allow network access regardless of the thread policy
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				schedules = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = params[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				JSONObject responseJSON = json.getJSONObject("response");
				// The value is compared as text, so both a numeric 1 and the string "1" count as
				// success; "0" leaves flag at 0 and leads to the dialog.
				if(responseJSON.get(TAG_SUCCESS).toString().equals("1")){
					// flag is set before the items are parsed, so a later parse error still lets
					// onPostExecute build the list from the rows already added.
					flag=1;
					if (responseJSON.has("items")) {

						items = responseJSON.getJSONArray(TAG_POSTS);
						if (items != null) {
							// loop through all posts according to the JSON into
							// our
							// array list
							for (int i = 0; i < items.length(); i++) {
								map = new HashMap<String, String>();
								scheduleEntry = items.getJSONObject(i);

								String schid = scheduleEntry.getString(TAG_SCH);
								String bustime = scheduleEntry.getString(TAG_TIME);
								String bustype = scheduleEntry.getString(TAG_TYPE);
								String avl = scheduleEntry.getString(TAG_AVL);

								// A missing "Fare" object or "farel" key throws JSONException,
								// which ends the loop in the catch below.
								fareEntry = scheduleEntry.getJSONObject("Fare");
								String fare1 = fareEntry.getString(TAG_FARE1);
								// Fare entered
								map.put(TAG_SCH, schid);
								map.put(TAG_TIME, bustime);
								map.put(TAG_TYPE, bustype);
								map.put(TAG_FARE1, fare1);
								map.put(TAG_AVL, avl);
								// Every row gets the same from and to names, read from the store
								// rather than from the response.
								map.put("from", database.Fromonly());
								map.put("to", database.Toonly());
								schedules.add(map);
								System.out.println("insert" + schedules);
							}
						} else if (items == null) {
							finish();
						}

					}
				}

			} catch (JSONException e) {
				System.out.println(e);
				// A JSON error finishes the screen; any other exception, such as a failed fetch,
				// is only printed and leaves flag unchanged.
				finish();
			} catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);

			// With flag 1 the rows are bound to singlelist_bus by matching the key array to the
			// view-id array position by position.
			if(flag==1){
			adapter = new SimpleAdapter(
					Buslist.this,
					schedules,
					R.layout.singlelist_bus,
					new String[] { TAG_TIME,TAG_TYPE,"from","to",TAG_FARE1,TAG_SCH,TAG_AVL },
					new int[] { R.id.bustime, R.id.bustype,R.id.textView1source, R.id.busdestination1, R.id.busprice,
				        R.id.textViewschid,R.id.busseat});
			// updating listview
			setListAdapter(adapter);
			ListView lv = getListView();
			// listening to single list item on click
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// getting values from selected ListItem
					String bustime = ((TextView) view.findViewById(R.id.bustime))
							.getText().toString();
					String bustype = ((TextView) view.findViewById(R.id.bustype))
							.getText().toString();
					String busfare1 = ((TextView) view.findViewById(R.id.busprice))
							.getText().toString();
					String schid = ((TextView) view.findViewById(R.id.textViewschid))
							.getText().toString();

					// Starting new intent
					Intent inn = new Intent(Buslist.this,
							Selecturseat.class);

					// The selected bus is saved first, then the clear calls run, all before
					// Selecturseat is started with a slide animation.
					database.InsertBusDetail(bustime, bustype, busfare1, schid);
					database.clearfare();
					database.clearseat();
					database.clearboarding();
					database.clearnoofseat();
					database.clearseatnew();
					startActivity(inn);
					overridePendingTransition(R.anim.side_in, R.anim.side_out);
				}
			});

			progressBar.setVisibility(View.GONE);
			}
			else{
				// Reached when "success" was not "1"; pressing OK finishes this screen.
				AlertDialog alertDialog = new AlertDialog.Builder(Buslist.this).create();

				alertDialog.setTitle("Error");
				alertDialog.setMessage("No service for selected route/invalid date");
				alertDialog.setIcon(R.drawable.closefail);

				// Setting OK Button
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
				});

				// Showing Alert Message
				alertDialog.show();
				
			}

		}
	}
	
}
