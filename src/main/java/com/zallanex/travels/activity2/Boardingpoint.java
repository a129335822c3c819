/*
 * Reads the stored schedule, from, to and date ids from RathiData, fetches the seat-layout
 * endpoint with them on a background task, and lists the "city" value of each entry in the
 * response's "Boardingpoint" array. The task fills boardingPoints in doInBackground and only hands
 * it to the adapter in onPostExecute, so that list is the state the two phases share. Tapping a
 * row stores that city with InsertBB, opens Selecturseat and closes this screen.
 */
package com.zallanex.travels.activity2;

import android.app.ListActivity;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.data.RathiData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Boardingpoint extends ListActivity {
	// JSON Node names
	private static final String TAG_POSTS = "Boardingpoint";
	private static final String TAG_CITY = "city";
	private static final String TAG_SUCCESS = "success";

	RathiData database;

	ListAdapter adapter;
	EditText inputSearch;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		database = new RathiData(getApplicationContext());

		// Allow network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String sch1 = database.BusSchidonly();
		System.out.println(sch1);
		String to1 = database.Toidonly();
		String from1 = database.Fromidonly();
		String date1 = database.dateonly();

		setContentView(R.layout.boarding_point);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		BoardingPointTask task = new BoardingPointTask();
		// Each stored id is percent-encoded before it is joined into the query, so spaces or '&'
		// in a value cannot split the parameters.
		task.execute(new String[] { "http://booking.example:9080/mobileapi/seatLayout?schedule_id="+encodeParam(sch1)+"&from_id="+encodeParam(from1)+"&to_id="+encodeParam(to1)+"&travel_date="+encodeParam(date1) });

		

	}

	/**
	 * String.valueOf turns a null id into the text "null" rather than throwing, and Java always
	 * supports UTF-8, so the catch branch only returns the raw value in theory; for example "12
	 * May" becomes "12+May".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	class BoardingPointTask extends AsyncTask<String, String, String> {

		private ArrayList<HashMap<String, String>> boardingPoints;
		private HashMap<String, String> map;
		private JSONArray points;
		private JSONObject cityEntry;
		private int tt;
		String srchtxt;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy1);

				// A fresh list is made on each run; since every exception below is printed and
				// swallowed, onPostExecute gets whatever entries were added before a failure,
				// possibly none.
				boardingPoints = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = params[0];
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				JSONObject responseJSON = json.getJSONObject("response");

				// If the response has no "Boardingpoint" key the list stays empty and the screen
				// shows no rows.
				if (responseJSON.has("Boardingpoint")) {

					points = responseJSON.getJSONArray(TAG_POSTS);
					if (points != null) {
						// loop through all posts according to the JSON into our
						// array list
						for (int i = 0; i < points.length(); i++) {
							map = new HashMap<String, String>();
							cityEntry = points.getJSONObject(i);
							// getString throws when an entry lacks "city", which ends the loop but
							// keeps the cities already added.
							String citybb = cityEntry.getString(TAG_CITY);
							map.put(TAG_CITY, citybb);
							boardingPoints.add(map);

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

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

				// Runs on the UI thread and binds each map's "city" value to the boardingpointtext
				// view of layout bb.
				adapter = new SimpleAdapter(Boardingpoint.this,
						boardingPoints, R.layout.bb, new String[] { TAG_CITY },
						new int[] { R.id.boardingpointtext });

				// updating listview
				setListAdapter(adapter);

				ListView lv = getListView();
				// listening to single list item on click
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The city is read back from the tapped row's text view rather than from
						// the list.
						String bb1 = ((TextView) view.findViewById(R.id.boardingpointtext)).getText().toString();
						
						Intent in = new Intent(getApplicationContext(), Selecturseat.class);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The city is stored before Selecturseat starts; CLEAR_TOP brings an
						// existing Selecturseat instance forward instead of stacking a new one.
						database.InsertBB(bb1);
						startActivity(in);
			
					    finish();
						// closing this screen
					}
				});
				progressBar.setVisibility(View.GONE);
				

		}
	}

}
