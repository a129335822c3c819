/*
 * Shows a summary of the chosen bus trip and routes the user on from it. The fare, bus type,
 * journey time, boarding point, chosen seats and total fare all come from RathiData. On creation
 * it starts SeatLayoutTask, which fetches the seat layout for the stored schedule, cities and date
 * and saves the response's billroute into RathiData. The seat button clears earlier picks and
 * opens the seat-map screen that matches the stored bus type. The boarding point row opens
 * Boardingpoint, and the continue button passes the seat numbers to Check once both a seat and a
 * boarding point are set. A side menu, opened by swipe or openCloseMenu and tracked by the shared
 * open flag, links to account, policy and logout screens.
 */
package com.zallanex.travels.activity2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.busseat.Executive31;
import com.zallanex.travels.busseat.Executivetype;
import com.zallanex.travels.busseat.Multiaxle1;
import com.zallanex.travels.busseat.Multiaxle2;
import com.zallanex.travels.busseat.Multiaxle3;
import com.zallanex.travels.busseat.Seatsleepermain;
import com.zallanex.travels.busseat.Seatsleepermain2;
import com.zallanex.travels.busseat.Semisleeper2;
import com.zallanex.travels.busseat.Semisleeper21;
import com.zallanex.travels.busseat.Sleepermain;
import com.zallanex.travels.busseat.Sleepermain3;
import com.zallanex.travels.busseat.Twotiersleeper;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Selecturseat extends Activity {
	/**
	 * Holds the stored trip, fare and seat values that this screen reads, and receives the
	 * billroute and seat numbers it writes.
	 */
	RathiData dataStore;
	private RelativeLayout layout;
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	public static final String ID = "id";
	private ListView listMenu;
	/**
	 * Tracks whether the side menu is open; the swipe handlers and openCloseMenu all read and flip
	 * it, so they agree on the menu's state.
	 */
	private boolean open = false;
	private final Context context = this;
	private TextView appName;
	private MenuLazyAdapter menuAdapter;
	RelativeLayout menuContainer;
	TextView fare1, time1, bdpoint, rupeeLabel, type1, sseat, tfare;
	/**
	 * seatNumbers is what gets saved when continuing; seatNames is only displayed in the
	 * selected-seats view.
	 */
	String fromCity, toCity, travelDate, seatNumbers, seatNames, seatSummary;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Created first because every step below, including the background task, reads from or
		// writes to it.
		this.dataStore=new RathiData(this.getApplicationContext());
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		System.out.println("HI IAM MR.book");
		String sch1=dataStore.BusSchidonly();
		String to1=dataStore.Toidonly();
		String from1=dataStore.Fromidonly();
		String date1=dataStore.dateonly();
		SeatLayoutTask seatLayoutTask=new SeatLayoutTask();
		// The request is built from the four stored ids. The task writes only to dataStore and
		// never touches views, so it can start before setContentView.
		seatLayoutTask.execute("http://bus-operator.example:9080/mobileapi/seatLayout?schedule_id="+sch1+"&from_id="+from1+"&to_id="+to1+"&travel_date="+date1);
		setContentView(R.layout.chooseurseat);
		Button seatsel=(Button) findViewById(R.id.buttonselectseat);
		Button detailbt=(Button) findViewById(R.id.continueButtondetail);  
		fare1=(TextView)findViewById(R.id.farepertkt);
		rupeeLabel=(TextView)findViewById(R.id.textView3rup);

		type1=(TextView)findViewById(R.id.travelsType);
		sseat=(TextView)findViewById(R.id.selectedSeats);
		tfare=(TextView)findViewById(R.id.totalFare);
		time1=(TextView)findViewById(R.id.journeyTime);
		bdpoint=(TextView)findViewById(R.id.selectedBoardingPoint);
		bdpoint.setText(dataStore.BPointonly());
		// Square brackets are stripped from the stored seat values, so a stored "[3, 4]" is shown
		// and later saved as "3, 4".
		seatNumbers = this.dataStore.GetSeatDetail();
		seatNumbers =seatNumbers.replace("[", "");
		seatNumbers =seatNumbers.replace("]", "");
		seatNames= this.dataStore.GetSeatDetailname();
		seatNames =seatNames.replace("[", "");
		seatNames =seatNames.replace("]", "");
		sseat.setText(seatNames);
		String tf=dataStore.totfareonly();
		// With no total fare stored, the rupee label is hidden so no currency sign appears beside
		// an empty total.
		if(tf.isEmpty()){
			rupeeLabel.setVisibility(View.INVISIBLE);
			tfare.setText("");
		}
		else{
			tfare.setText(tf);
			rupeeLabel.setVisibility(View.VISIBLE);
		}
		RelativeLayout bpoint=(RelativeLayout)findViewById(R.id.boardingPointSelectionButton);
		bpoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inn =new Intent(Selecturseat.this,Boardingpoint.class);
				startActivity(inn);
			}
		});
		fare1.setText(dataStore.BusFare1only());
		type1.setText(dataStore.BusTypeonly());
		time1.setText(dataStore.BusTimeonly());
		seatsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Fare, seats, boarding point and seat count are cleared before leaving, so the
				// summary left behind is not stale. Because this screen is finished, it is rebuilt
				// from the cleared data when it is opened again.
				dataStore.clearfare();
				dataStore.clearseat();
				dataStore.clearboarding();
				dataStore.clearnoofseat();
				dataStore.clearseatnew();
				// Bus types are matched by exact string equality. If none of the strings below
				// matches, the picks have already been cleared and the user stays on this screen
				// with nothing opened.
				if(dataStore.BusTypeonly().equals("2+2 SEMISLEEPER"))
				{
					Intent inn = new Intent(getApplicationContext(),Semisleeper2.class);
					finish();
					startActivity(inn);
				}
				else if(dataStore.BusTypeonly().equals("2+1 SEMISLEEPER"))
				{
					Intent inn = new Intent(getApplicationContext(),Semisleeper21.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("1+1+1 EXECUTIVE"))
				{
					Intent inn=new Intent(getApplicationContext(),Executivetype.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("1+1+1  EXECUTIVE"))
				{
					Intent inn=new Intent(getApplicationContext(),Executive31.class);
					startActivity(inn);
					finish();
				}

				else if(dataStore.BusTypeonly().equals("SLEEPER- A/C")){
					Intent inn=new Intent(getApplicationContext(),Sleepermain.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("Multiaxle Volvo1+1+1")){
					Intent inn=new Intent(getApplicationContext(),Multiaxle1.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("MULTI-AXLE VOLVO A/C")){
					Intent inn=new Intent(getApplicationContext(),Multiaxle2.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("Seat + Sleeper")){
					Intent inn=new Intent(getApplicationContext(),Seatsleepermain.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("2 TIER A/C Sleeper")){
					Intent inn=new Intent(getApplicationContext(),Twotiersleeper.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("A/C 1+1+1 EXECUTIVE")){
					Intent inn=new Intent(getApplicationContext(),Executivetype.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("MULTI-AXLE VOLVO AC")){
					Intent inn=new Intent(getApplicationContext(),Multiaxle3.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("Seat+Sleeper")){
					Intent inn=new Intent(getApplicationContext(),Seatsleepermain2.class);
					startActivity(inn);
					finish();
				}
				else if(dataStore.BusTypeonly().equals("Seat+Sleeper A/C")){
					Intent inn=new Intent(getApplicationContext(),Sleepermain3.class);
					startActivity(inn);
					finish();
				}

			}
		});
		// Continue proceeds only when both the boarding point and the selected-seats views have
		// text; otherwise a toast asks for both.
		detailbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(!bdpoint.getText().toString().equals("") && !sseat.getText().toString().equals("")){
					Intent inn =new Intent(Selecturseat.this,Check.class);
					// The bracket-free seat numbers are saved just before Check starts, so that
					// screen can read the current selection.
					dataStore.InsertSeat(seatNumbers);
					System.out.println(dataStore.seatcountonly()+"Hiiii my seat count");
					startActivity(inn);
					overridePendingTransition(R.anim.side_in,R.anim.side_out);
				}
				else{
					Toast.makeText(getApplicationContext(), "Please select Seat & boarding point", Toast.LENGTH_SHORT).show();

				}
			}
		});
		menuContainer = (RelativeLayout) findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		this.appName = (TextView) findViewById(R.id.appName);

		// Uses the shared menu items when MenuEventController already has some, and falls back to
		// its default list when it is empty.
		this.menuAdapter = new MenuLazyAdapter(this, MenuEventController.menuArray.size() == 0 ? MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);


		listMenu.setAdapter(menuAdapter);

		// A right swipe opens the menu and a left swipe closes it; the open flag keeps repeated
		// swipes in the same direction from running the animation twice.
		layout.setOnTouchListener(new OnSwipeTouchListener() {

			// swipe right
			@Override 
			public void onSwipeRight() {
				if (!open) {
					open = true;

					// open menu
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}

			// swipe left
			@Override 
			public void onSwipeLeft() 
			{
				if (open) {
					open = false;

					// close menu
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}

		});

		// register menu click listeners
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Menu rows are handled by position from 0 to 10, so reordering the menu items means
			// changing these indexes; positions outside that range do nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				// home
				if (position == 0)
				{

					// Home finishes this screen and starts HomeActivity with clear-top and
					// new-task flags, so the booking screens above it are dropped.
					finish();
					Intent intent =new Intent(Selecturseat.this,HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
				// my account
				else if (position == 1)
				{
					Intent intent =new Intent(Selecturseat.this,Myaccount.class);

					startActivity(intent);

				}
				// change password
				else if (position == 2) 
				{

					Intent intent =new Intent(Selecturseat.this,ChangePassword.class);

					startActivity(intent);

				}
				//Privileges
				else if (position ==3) 
				{

					Intent intent =new Intent(Selecturseat.this,Activity_Privilage.class);

					startActivity(intent);

				}
				// Term and Conditions
				else if (position == 4) 
				{
					Intent intent =new Intent(Selecturseat.this,TermsActivity.class);

					startActivity(intent);
				}
				//Disclaimer
				else if (position == 5) 
				{

					Intent intent =new Intent(Selecturseat.this,DisclaimActivity.class);

				startActivity(intent);
				}
				//Privacy Policy Note
				else if (position == 6) 
				{

					Intent intent =new Intent(Selecturseat.this,PrivacyActivity.class);

					startActivity(intent);

				}
				// cancelationPolicy
				else if (position == 7) 
				{

					Intent intent =new Intent(Selecturseat.this,CancelfundActivity.class);

					startActivity(intent);

				}
				// Frequently AskedQues 
				else if (position == 8) 
				{

					Intent intent =new Intent(Selecturseat.this,FAQActivity.class);

					startActivity(intent);

				}
				else if (position == 9) 
				{

					// Position 9 only shows a toast and opens nothing.
					Toast.makeText(getApplicationContext(), "You cant save this ", 
							Toast.LENGTH_SHORT).show();
				}

				// logout
				else if(position == 10){

					// Logout finishes this screen, clears the stored user through logoutUser, and
					// starts Loginhome with clear-top and new-task flags.
					finish();

					Intent inn = new Intent(Selecturseat.this,Loginhome.class);
					dataStore.logoutUser();
					inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn);

				}
			}


		});
	}
	/**
	 * Toggles the menu, flipping the same open flag the swipe handlers use. Unlike the swipes, it
	 * also swaps the visibility of listMenu and menuContainer, so only one of the two is shown at
	 * a time. It takes the view it was called for, which is used to close the keyboard.
	 */
	public void openCloseMenu(View view) 
	{
		if (!open) 
		{
			open = true;

			listMenu.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.INVISIBLE);
			// open menu
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} 
		else
		{
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuContainer.setVisibility(View.VISIBLE);
			// close menu
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}
	/**
	 * Runs the seat-layout request off the UI thread; it has no onPostExecute, so its only effect
	 * is the billroute it may store.
	 */
	class SeatLayoutTask extends AsyncTask<String, String, String> {
		private JSONObject lookfor;
		private JSONObject e;
		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;
		private ProgressDialog pd;
		private int tt;
		String srchtxt,url;

		@Override
		protected String doInBackground(String... urls) {
			try {
				StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url= urls[0];
				JSONObject json=JSONfunctions.getJSONfromURL(url);
				// A reply without a "response" object throws JSONException. That is printed and
				// nothing is stored; no message reaches the user.
				JSONObject  response= json.getJSONObject("response");
				// billroute is stored only when present, so a reply without it leaves whatever
				// value dataStore already held.
				if (response.has("billroute")){
					System.out.println("entered");
					String billroute = response.get("billroute").toString();
					dataStore.InsertBillroute(billroute);
				}

			}  catch (JSONException e) {
				System.out.println(e);
			}

			catch (Exception  e) {
				System.out.println(e);
			}

			return null;
		}
	}
}
