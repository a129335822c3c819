/*
 * Fetches the boarding-point cities for the trip stored in RathiData, lists them, and stores the
 * tapped city before opening TransferSelecturSeat. onCreate reads schedule, origin, destination
 * and date, then starts BoardingPointTask with the request URL. Its background step turns the
 * response's "Boardingpoint" array into one map per city, and onPostExecute binds those maps to
 * list rows and attaches the click handler. The boardingPoints list is filled on the worker thread
 * and only read afterwards, in onPostExecute on the UI thread.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferBoardingpoint extends ListActivity {

	// JSON Node names

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "Boardingpoint";
	private static final String TAG_CITY = "city";

	RathiData rathiData;

	ListAdapter adapter;

	EditText inputSearch;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rathiData = new RathiData(getApplicationContext());
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String sch1 = rathiData.BusSchidonly();
		System.out.println(sch1);
		String to1 = rathiData.Toidonly();
		String from1 = rathiData.Fromidonly();
		String date1 = rathiData.dateonly();
		setContentView(R.layout.boarding_point);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The four stored values are joined into the query as they are, without URL encoding, in
		// the order schedule, from, to and date.
		new BoardingPointTask()
				.execute("http://travels.example:9080/mobileapi/seatLayout?schedule_id="
						+ sch1
						+ "&from_id="
						+ from1
						+ "&to_id="
						+ to1
						+ "&travel_date=" + date1);
	}

	class BoardingPointTask extends AsyncTask<String, String, String> {
		private JSONArray points;
		String srchtxt;
		private int tt;
		private ArrayList<HashMap<String, String>> boardingPoints;
		private HashMap<String, String> map;
		private JSONObject cityEntry;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("1111");
		}

		@Override
		protected String doInBackground(String... src) {
			try {

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				// The list is created before the request, so a failed request, a missing
				// "response" or an absent "Boardingpoint" key still leaves an empty list for the
				// adapter, not null.
				boardingPoints = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = src[0];

				JSONObject jobj;
				jobj = JSONfunctions.getJSONfromURL(url);
				JSONObject res = jobj.getJSONObject("response");

				if (res.has(TAG_POSTS)) {
					points = res.getJSONArray(TAG_POSTS);
					if (points == null)
						return null;
					// getString throws when an entry has no "city" key; the catch below then ends
					// the loop, and the cities already added are still shown.
					for (int i = 0; i < points.length(); i++) {
						map = new HashMap<String, String>();
						cityEntry = points.getJSONObject(i);
						String citybb = cityEntry.getString(TAG_CITY);
						map.put(TAG_CITY,citybb);
						boardingPoints.add(map);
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

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each map's "city" value is shown in the row's boardingpointtext view, one row per
			// map, in response order.
			adapter = new SimpleAdapter(TransferBoardingpoint.this, boardingPoints,

					R.layout.bb, new String[] { TAG_CITY }, new int[] {
							R.id.boardingpointtext
							});
			setListAdapter(adapter);
			ListView lv = getListView();
			// Launching new screen on Selecting Single ListItem
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// getting values from selected ListItem
					 TextView pointText = (TextView) view
							 .findViewById(R.id.boardingpointtext);
					// The city is read back from the tapped row's text, so the value stored is
					// exactly the string displayed.
					String bb = pointText.getText().toString();
					

					// Starting seat selection activity
					Intent in = new Intent(getApplicationContext(),
							TransferSelecturSeat.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The chosen city is stored before the seat screen starts, and finish() then
					// removes this list from the back stack.
					rathiData.InsertBB(bb);
					startActivity(in);
					finish();
				}
			});
			progressBar.setVisibility(View.GONE);
		}
	}
}
