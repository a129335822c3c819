/*
 * Shows one booked trip's details, each passed in as a string Intent extra under its own key, and
 * hosts the app's slide-out side menu. The boolean open tracks the menu state and is shared by the
 * swipe listener and openCloseMenu, so both stay in step; a swipe acts only when it would change
 * that state. Menu clicks map list positions 0 to 10 to home, account, password, privileges, the
 * policy pages, FAQ, a toast and logout.
 */
package com.zallanex.travels.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class bookpage extends Activity {

	Boolean hasRoundTrip, hasCancelled;
	ScrollView menuScroll;

	/********************************* MENU CODE : START **********************************/
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ID = "id";
	public static final String ICON = "icon";

	private ListView listMenu;
	private TextView appName;
	private RelativeLayout layout;
	private MenuLazyAdapter menuAdapter;

	private boolean open = false;
	/**
	 * Kept as a field so the anonymous listeners can hand the activity to MenuEventController.
	 */
	private final Context context = this;

	TextView bookingIdText, dateText, sourceText, destinationText, timeText,
			fareText, typeText, seatText, seatNumberText, boardingText,
			statusText;

	/********************************* MENU CODE : END ************************************/

	Button login;
	RathiData dataStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookedhistory);
		dataStore = new RathiData(getApplicationContext());
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		// Each getString returns null for a key the starting Intent did not supply, and that null
		// is passed straight to setText below.
		Bundle extras = this.getIntent().getExtras();
		String bookingId = extras.getString("bklist");
		String date = extras.getString("datelist");
		String source = extras.getString("sslist");
		String destination = extras.getString("ddlist");
		String time = extras.getString("ttlist");
		String type = extras.getString("btype1");
		String seat = extras.getString("bseatno1");
		String seatNumber = extras.getString("bnoseat1");
		String fare = extras.getString("bfare1");
		String boarding = extras.getString("bbpoint1");
		String status = extras.getString("bstatus1");

		bookingIdText = (TextView) findViewById(R.id.bookingidtext);
		dateText = (TextView) findViewById(R.id.datetext);
		sourceText = (TextView) findViewById(R.id.sourcetext);
		destinationText = (TextView) findViewById(R.id.desttext);
		timeText = (TextView) findViewById(R.id.timetext);
		fareText = (TextView) findViewById(R.id.faretext);
		typeText = (TextView) findViewById(R.id.typetext);
		seatText = (TextView) findViewById(R.id.seattext);
		seatNumberText = (TextView) findViewById(R.id.snotext);
		boardingText = (TextView) findViewById(R.id.boardingtext);
		statusText = (TextView) findViewById(R.id.statustext);

		bookingIdText.setText(bookingId);
		dateText.setText(date);
		destinationText.setText(destination);
		sourceText.setText(source);
		timeText.setText(time);
		fareText.setText(fare);
		typeText.setText(type);
		seatText.setText(seat);
		seatNumberText.setText(seatNumber);
		boardingText.setText(boarding);
		statusText.setText(status);
		
		/********************************* MENU CODE : START **********************************/
		
		menuScroll = (ScrollView) findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);

		// When MenuEventController.menuArray is still empty, getMenuDefault supplies the rows; the
		// position numbers in the click listener refer to rows of whichever list is chosen here.
		menuAdapter = new MenuLazyAdapter(this,
				MenuEventController.menuArray.size() == 0 ? MenuEventController
						.getMenuDefault(this) : MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);

		// Swipe right opens and swipe left closes, and the open check stops a repeated swipe from
		// running open or close twice. Unlike openCloseMenu, swipes leave the visibility of
		// listMenu and menuScroll unchanged.
		layout.setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public void onSwipeRight() {
				if (!open) {
					open = true;
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}

			@Override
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 finishes this screen and opens HomeActivity with CLEAR_TOP, which
				// drops any screens above an existing HomeActivity in the task.
				if (position == 0) {
					finish();
					Intent intent = new Intent(bookpage.this,
							HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
				else if (position == 1) {
					Intent intent = new Intent(bookpage.this,
							Myaccount.class);
					startActivity(intent);
				}
				else if (position == 2) {
					Intent intent = new Intent(bookpage.this,
							ChangePassword.class);
					startActivity(intent);

				}
				else if (position == 3) {
					Intent intent = new Intent(bookpage.this,
							Activity_Privilage.class);
					startActivity(intent);

				}
				else if (position == 4) {
					Intent intent = new Intent(bookpage.this,
							TermsActivity.class);
					startActivity(intent);

				}
				else if (position == 5) {
					Intent intent = new Intent(bookpage.this,
							DisclaimActivity.class);
					startActivity(intent);

				}
				else if (position == 6) {
					Intent intent = new Intent(bookpage.this,
							PrivacyActivity.class);
					startActivity(intent);

				}
				
				else if (position == 7) {
					Intent intent = new Intent(bookpage.this,
							CancelfundActivity.class);
					startActivity(intent);

				}
				
				else if (position == 8) {
					Intent intent = new Intent(bookpage.this,
							FAQActivity.class);
					startActivity(intent);

				}
				
				else if (position == 9) {
					// Position 9 only shows a toast and opens nothing.
					Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();

				}

				else if (position == 10) {
					// Position 10 ends the stored session through logoutUser before starting
					// Loginhome with the same task flags as position 0.
					finish();
					Intent inn = new Intent(bookpage.this, Loginhome.class);
					dataStore.logoutUser();
					inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn);

				}

			}
		});

		/********************************* MENU CODE : END ************************************/
	}

	/********************************* MENU CODE : START **********************************/
	public void openCloseMenu(View view) {
		// Opening shows listMenu and hides the detail scroll while the layout slides; closing
		// reverses both. Either way the passed view is used to close the keyboard.
		if (!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuScroll.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuScroll.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}
	/********************************* MENU CODE : END ************************************/
}
