/*
 * Looks up the cancellable seats of a booking and lets the user pick one to cancel. onCreate reads
 * the booking id entered on the previous screen and the stored email, starts CancelInfoTask, and
 * sets up a slide-out side menu. The task fetches the cancellation info and builds one map per
 * seat, each tagged with the booking id and the total seat count. onPostExecute binds these maps
 * to the list. Tapping a row reads its seat number and booking id back from the row's text views
 * and opens Cancelfinal with them. Failures show an alert whose OK closes the screen.
 */
package com.zallanex.travels.activitymodify;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Cancelticket extends ListActivity {
	// All static variables
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	EditText inputSearch;
	ListAdapter adapter;
	/**
	 * refid is read in onCreate and copied into every row. seatCount is set by the background task
	 * from "no of seats".
	 */
	String refid, seatCount;
	RathiData rathiData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rathiData = new RathiData(getApplicationContext());
		Intent in = getIntent();
		refid = in.getStringExtra("editTextcancelid");
		String email = rathiData.emailonly();
		// The request starts on every onCreate, before setContentView. onPostExecute runs later on
		// the UI thread, so the list already exists by the time results are bound.
		new CancelInfoTask().execute("http://travels-api.example:9080/mobileapi/cancelInfo?booking_id=" + Uri.encode(refid) + "&email_id="
				+ Uri.encode(email));
		setContentView(R.layout.cancellist);

		menuLayout = (RelativeLayout) findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);
		// Uses the shared menuArray when it already holds entries, otherwise the default menu
		// built for this context.
		menuAdapter = new MenuLazyAdapter(
				this,
				MenuEventController.menuArray.size() == 0 ? MenuEventController
						.getMenuDefault(this)
						: MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);

		// Swiping right opens the menu and swiping left closes it. The open check ignores a
		// repeated swipe in the same direction and keeps open consistent with openCloseMenu.
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeRight() {
				if (!open) {
					open = true;
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context,
							getCurrentFocus());
				}
			}

			public void onSwipeLeft() {
				if (open) {
					open = false;
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context,
							getCurrentFocus());
				}
			}
		});
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// Positions follow the order of the menu adapter's entries, so reordering the menu
				// means renumbering these branches. Home (0) and logout (10) finish this screen
				// and clear the back stack above their target.
				if (position == 0) {
					finish();
					Intent it = new Intent(Cancelticket.this, HomeActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);

				} else if (position == 1) {

					Intent intent = new Intent(Cancelticket.this,
							Myaccount.class);
					startActivity(intent);

				} else if (position == 2) {

					Intent intent = new Intent(Cancelticket.this,
							ChangePassword.class);
					startActivity(intent);
				}

				else if (position == 3) {
					Intent in = new Intent(Cancelticket.this,
							Activity_Privilage.class);
					startActivity(in);

				} else if (position == 4) {

					 Intent in = new Intent(Cancelticket.this,
					 TermsActivity.class);
					 startActivity(in);

				} else if (position == 5) {
					Intent in = new Intent(Cancelticket.this,
							DisclaimActivity.class);
					startActivity(in);

				} else if (position == 6) {
					Intent in = new Intent(Cancelticket.this,
							PrivacyActivity.class);
					startActivity(in);
				} else if (position == 7) {
					Intent in = new Intent(Cancelticket.this,
							CancelfundActivity.class);
					startActivity(in);

				} else if (position == 8) {
					Intent in = new Intent(Cancelticket.this,
							FAQActivity.class);
					startActivity(in);

				} else if (position == 9) {
					Toast.makeText(getApplicationContext(),
							"You cant save this ", Toast.LENGTH_SHORT).show();

				} else if (position == 10) {
					finish();
					Intent inn1 = new Intent(Cancelticket.this, Loginhome.class);
					rathiData.logoutUser();
					inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn1);
				}
			}
		});

	}

	private RelativeLayout menuLayout;
	private ListView listMenu;
	private TextView appName;
	private MenuLazyAdapter menuAdapter;

	private RelativeLayout layout;
	private boolean open = false;
	/**
	 * Set when the activity is constructed, so the anonymous listeners can pass the activity as a
	 * Context.
	 */
	private final Context context = this;

	public void raisetoast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Toggles the menu from its current open state. Unlike the swipe handlers, it also swaps
	 * visibility between listMenu and menuLayout.
	 */
	public void openCloseMenu(View view) {
		if (!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}

	/**
	 * These key strings, with their spaces and capitals, are the server's JSON field names. They
	 * also serve as map keys for SimpleAdapter, together with "refid" and "sas".
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_SSNO = "Seat number";
	private static final String TAG_SSNM = "Seat name";
	private static final String TAG_SNA = "Refund amount";
	private static final String TAG_POSTS = "items";

	/**
	 * flag becomes 1 only after a "Y" success. It stays 0 both when success has another value and
	 * when a request that fails before that check throws, so either case ends in the
	 * invalid-ticket dialog.
	 */
	class CancelInfoTask extends AsyncTask<String, String, String> {

		private JSONArray items, lookfor1;
		private ArrayList<HashMap<String, String>> seats;
		private HashMap<String, String> map, map1;
		private ProgressDialog progressDialog;
		private int counter, flag;
		private JSONObject currentItem, unusedItem;
		String srchtxt;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Cancelticket.this);
			// Cancelable, so back can dismiss the spinner. The task keeps running and still binds
			// the list or shows the alert when it finishes.
			progressDialog.setCancelable(true);
			progressDialog.show();
			System.out.println("1111");
		}

		@Override
		protected String doInBackground(String... args0) {
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				seats = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = args0[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				JSONObject res = json.getJSONObject("response");

				if ((res.get(TAG_SUCCESS)).toString().equals("Y")) {
					flag = 1;
					seatCount = res.get("no of seats").toString();
					if (res.has(TAG_POSTS)) {

						items = res.getJSONArray(TAG_POSTS);

						if (items != null) {
							// Each item becomes one row, with the booking id and seat count
							// repeated. For example, with booking B7, 3 seats and the item {Seat
							// number:"4", Refund amount:"300", ...}, the row map is {Seat
							// number=4, Refund amount=300, refid=B7, sas=3, ...}.
							for (int i = 0; i < items.length(); i++) {
								map = new HashMap<String, String>();
								currentItem = items.getJSONObject(i);
								String seatNumber = currentItem.getString(TAG_SSNO);
								String seatName = currentItem.getString(TAG_SSNM);
								String refundAmount = currentItem.getString(TAG_SNA);
								map.put(TAG_SSNO, seatNumber);
								map.put(TAG_SSNM, seatName);
								map.put(TAG_SNA, refundAmount);
								map.put("refid", refid);
								map.put("sas", seatCount);

								seats.add(map);

								System.out.println("insert" + seats);
							}
						} else if (items == null) {
							finish();

						}

					}

				}

			} catch (JSONException e) {
				System.out.println(e);
				finish();

			} catch (Exception e) {
				System.out.println(e);

			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			if (flag == 1) {

				// The from and to arrays pair by index, so refid goes to textViewcancelid and sas
				// goes to textbookedseats. The click handler below reads textseatnumber and
				// textViewcancelid back, so those two bindings must stay in place.
				adapter = new SimpleAdapter(Cancelticket.this, seats,
						R.layout.canceldetail, new String[] { TAG_SSNO,
								TAG_SSNM, TAG_SNA, "refid", "sas" },
						new int[] { R.id.textseatnumber, R.id.textseattype,
								R.id.textseatamount, R.id.textViewcancelid,
								R.id.textbookedseats });
				setListAdapter(adapter);
				ListView lv = getListView();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> a, View v,
							int position, long id) {
						// The values come from the tapped row's views rather than from seats, so
						// they are the strings SimpleAdapter displayed.
						String seatn = ((TextView) v
								.findViewById(R.id.textseatnumber)).getText().toString();
						String tickid = ((TextView) v
								.findViewById(R.id.textViewcancelid)).getText().toString();
						System.out.println(seatn);
						System.out.println(tickid);
						Intent inn = new Intent(Cancelticket.this,
								Cancelfinal.class);
						// The keys are crossed: the seat number goes under "tickid" and the
						// booking id under "seatn". Cancelfinal reads them crosswise, so both
						// sides must change together.
						inn.putExtra("tickid", seatn);
						inn.putExtra("seatn", tickid);
						startActivity(inn);
						overridePendingTransition(R.anim.side_in, R.anim.side_out);

					}

				});
				
				progressDialog.dismiss();

			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(
						Cancelticket.this).create();
				alertDialog.setTitle("Error");
				// Every outcome other than flag 1 lands here, whether the server rejected the
				// booking or the request failed.
				alertDialog.setMessage("Invalid Ticket Number");
				alertDialog.setIcon(R.drawable.closefail);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// OK closes this screen.
								finish();
								return;
							}
						});

				alertDialog.show();
			}
		}

	}

}
