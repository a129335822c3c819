/*
 * Runs the home screen: a greeting with the stored user's name, a sliding side menu, four feature
 * buttons and a check for an internet connection. The open field records whether the menu is
 * shown. Swipes and openCloseMenu both read and flip it, and MenuEventController moves the layout.
 * Menu taps are matched by list position to the screen to start, and the last entry also logs the
 * user out. If no connection is found when the screen is created, a dialog that cannot be
 * cancelled closes the activity.
 */
package com.zallanex.travels.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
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
import com.zallanex.travels.activity2.ak1;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

/**
 * The Main Activity	 
 */

public class HomeActivity extends DashBoardActivity {

	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String ICON = "icon";
	public static final String DESCRIPTION = "description";
	LinearLayout menuLayout;

	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	private RelativeLayout layout;
	private TextView appName;
	/**
	 * Shared by the swipe handlers and openCloseMenu; each one changes it only when it actually
	 * opens or closes the menu, so repeated swipes in one direction do nothing.
	 */
	private boolean open = false;
	private final Context context = this;
	ConnectionDetector connectionDetector;
	RathiData database;
	TextView tv2name;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		 ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		connectionDetector =  new ConnectionDetector( getApplicationContext());
		
		database= new RathiData(getApplicationContext());
		 tv2name =(TextView)findViewById(R.id.textViewwelusername);
		 tv2name.setText(database.nameonly());
		menuLayout=(LinearLayout)findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);
		/**
		 * Adapter with the menu list 
		 */
		menuAdapter = new MenuLazyAdapter(this, MenuEventController.menuArray
				.size() == 0 ? MenuEventController.getMenuDefault(this)
				: MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);

		/** Handling the swipe event for menu slider purpose */
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			// Unlike openCloseMenu, the swipe handlers leave the visibility of listMenu and
			// menuLayout unchanged.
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
		/**
		 * Opening different activity for different menu 
		 */
		listMenu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Menu entries are matched by their position in the adapter, so reordering the
				// menu list changes which screen each tap opens.
				if(position == 0){
					
					// Restarts this screen with CLEAR_TOP and NEW_TASK, which reloads the greeting
					// and resets the menu to closed.
					finish();
					Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				
				
				else if(position == 1){

					Intent intent = new Intent(HomeActivity.this, Myaccount.class);
					startActivity(intent);
				}
				
				else if(position == 2){

					Intent intent = new Intent(HomeActivity.this, ChangePassword.class);
					startActivity(intent);

				}
				else if(position == 3){

					Intent intent = new Intent(HomeActivity.this, Activity_Privilage.class);
					startActivity(intent);

				}
				
				else if(position == 4){

					Intent intent = new Intent(HomeActivity.this, TermsActivity.class);
					startActivity(intent);
				}
				
				else if(position == 5){

					Intent intent = new Intent(HomeActivity.this, DisclaimActivity.class);
					startActivity(intent);
				}
				else if(position == 6){

					Intent intent = new Intent(HomeActivity.this, PrivacyActivity.class);
					startActivity(intent);
				}
				else if(position == 7){

					Intent intent = new Intent(HomeActivity.this, CancelfundActivity.class);
					startActivity(intent);
				}
				
				else if(position == 8){

					Intent intent = new Intent(HomeActivity.this, FAQActivity.class);
					startActivity(intent);
				}

				else if(position == 9){
					
					// Only shows a short message; no screen is opened.
					Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();

				}
				
				
				else if(position == 10){
					finish();
					Intent inn1 = new Intent(HomeActivity.this,Loginhome.class);
					// The stored user is cleared before Loginhome starts, and CLEAR_TOP with
					// NEW_TASK keeps the earlier screens off the back stack.
					database.logoutUser();
					inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn1);
				}
				
			}
		});
		
		/**
		 * Check for an active internet connection
		 */
		
		Boolean isInternetPresent = connectionDetector.isConnectingToInternet();
		if (isInternetPresent == true) {
			System.out.println(connectionDetector +"hi i'm connected");
		}

		else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With cancelling turned off, Back cannot dismiss the dialog; OK is the only way out,
			// and it finishes the activity.
			builder.setMessage("No Internet Connection").setCancelable(false)

			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					finish();

				}
			});

			
			AlertDialog alert = builder.create();

			alert.show();
			System.out.println("alert show");
		}
	}

	

	


	/**
	 * 
	 * @param v - Movement from one activity to another
	 */
	public void onButtonClicker(View v) {
		// Each feature button opens its screen with the side-in and side-out animation; views with
		// any other id do nothing.
		switch (v.getId()) {
		case R.id.main_book_tkt:
			Intent intent = new Intent(this, ak1.class);
			startActivity(intent);
			overridePendingTransition(R.anim.side_in, R.anim.side_out);

			break;
			
		case R.id.main_can_tkt:
			Intent intent1 = new Intent(this, Activity_Modify.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.side_in, R.anim.side_out);

			break;
			
		case R.id.main_check_status:
			Intent intent2 = new Intent(this, Activity_Checkstatus.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.side_in, R.anim.side_out);

			break;
			
		case R.id.main_feedback:
			Intent intent3 = new Intent(this, Activity_Feedback.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.side_in, R.anim.side_out);

			break;

	 
		}

	}
	/**
	 * Flips the menu and swaps listMenu with menuLayout, so exactly one of them is visible at a
	 * time. It also closes the keyboard either way, so it does not cover the menu.
	 */
	public void openCloseMenu(View view) {
		if (!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout,
					appName);
		MenuEventController.closeKeyboard(context, view);
			
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}

	

	
	
}
