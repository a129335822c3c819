/*
 * Sends a boarding-point change request for one booking and lists what the server returns.
 * onCreate reads the booking id and new boarding point from the launching intent and the stored
 * email from RathiData. It URL-encodes all three into a query and starts BoardingChangeTask. The
 * task shows the progress bar, fetches and parses the JSON off the main thread into a list of
 * two-key maps, and then either binds that list to this ListActivity or shows an error dialog. The
 * task's flag field carries the outcome from the background phase to the main-thread phase.
 */
package com.zallanex.travels.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalChangebpoint extends ListActivity {
	
	String bkid;
	ProgressBar progressBar;
	ListAdapter adapter;
	EditText inputSearch;
	RathiData database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new RathiData(getApplicationContext());
		// A permit-all policy turns off StrictMode's detection of disk and network calls on this
		// thread.
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		
		this.setContentView(R.layout.cbpointflist);
		
		Bundle extras = getIntent().getExtras();
		// Assumes the launching intent carries extras; with none, getExtras() returns null and
		// this line throws.
		bkid = extras.getString("bkid");
		String bpoint = extras.getString("bpointfinal");

		// The email comes from local storage rather than the intent, so it belongs to whichever
		// user RathiData currently holds.
		String email = database.emailonly();
		String url;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
			url = "http://site.busline.example:9080/mobileapi/boardingChange?booking_id="
					+ encodeParam(bkid)
					+ "&travellername="
					+ encodeParam(bpoint)
					+ "&email_id="+encodeParam(email);			
             new BoardingChangeTask().execute(url);
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding, so a missing extra
	 * or email goes into the query as that word instead of throwing. UTF-8 is always supported by
	 * Java, so the catch only rethrows the checked exception as an unchecked one.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	class BoardingChangeTask extends AsyncTask<String, String, String> {
		String url;
		/**
		 * Stays 0 until a run finishes; set to 1 once the "response" object is read and to 2 on
		 * any exception, and onPostExecute reads it to pick the list or the error dialog.
		 */
		int flag;
		String srchtxt;
		private ArrayList<HashMap<String, String>> boardingChanges;
		private int tt;
		private JSONArray items;
		private JSONObject item;
		private HashMap<String, String> map;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@Override
		protected String doInBackground(String... urllist) {
			try {
				final StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				// A new list on each run, so rows from an earlier execution never carry over.
				boardingChanges = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = urllist[0];
				System.out.println(url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				System.out.println("----+++++----" + json.toString());
				JSONObject res = json.getJSONObject("response");
				System.out.println("yees");
				// Set before "items" is read, so a response without items still counts as success
				// and shows an empty list; a failure while reading items resets it to 2.
				flag = 1;
				if (res.has("items")) {
					items = res.getJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						// Each row needs its own map, because the adapter reads every list entry
						// separately.
						map = new HashMap<String, String>();
						item = items.getJSONObject(i);
						String bookingId = item.getString("Bookingid");
						String newBoardingPoint = item.getString("Newboardingpoint");
						map.put("Bookingid", bookingId);
						map.put("Newboardingpoint", newBoardingPoint);
						boardingChanges.add(map);
					}

				}
			} catch (JSONException e) {
				System.out.println(e);
				flag = 2;
			} catch (Exception e) {
				System.out.println(e);
				flag = 2;
			}

			return null;
		}

		@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (flag == 1) {
				// The key array and the id array match by position: "Bookingid" fills the first
				// text view and "Newboardingpoint" the second of each cbpointfsingle row.
				adapter = new SimpleAdapter(FinalChangebpoint.this, boardingChanges,
						R.layout.cbpointfsingle, new String[] { "Bookingid",
								"Newboardingpoint" }, new int[] {
								R.id.boardingpointtext11,
								R.id.boardingpointtext121 });
				setListAdapter(adapter);
				// The progress bar is hidden only on this branch; on error it stays visible behind
				// the dialog.
				progressBar.setVisibility(View.GONE);
			} else {
				System.out.println("no");
				AlertDialog alertDialog = new AlertDialog.Builder(
						FinalChangebpoint.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(flag == 2 ? "Error! Please Try again" : "Invalid Ticket Number/Boarding point");
				alertDialog.setIcon(R.drawable.failedlog);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						// The dialog just closes
					}
				});
				alertDialog.show();

			}
		}
	}
}
