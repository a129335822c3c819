/*
 * Lists the boarding points for a booking and lets the user pick one. onCreate reads bkid and
 * bpoint from the starting intent and the stored email, then passes a URL holding all three to
 * BoardingLocationsTask. The task fetches the JSON on a background thread and turns each item into
 * a city/time map. onPostExecute binds those maps to the list, and a tap sends the chosen city and
 * bkid to FinalChangebpoint and closes this screen.
 */
package com.zallanex.travels.activity;

import android.app.ListActivity;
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
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBoardingpoint extends ListActivity {

	String bkid;
	EditText inputSearch;
	ProgressBar progressBar;
	ListAdapter adapter;
	RathiData rathiData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rathiData = new RathiData(getApplicationContext());

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);


		setContentView(R.layout.boarding_point);

		// The starting intent must carry extras, since getExtras returns null without them and the
		// next call would throw; bpoint is sent as the travellername parameter.
		Bundle extras = getIntent().getExtras();
		bkid = extras.getString("bkid");
		String bpoint = extras.getString("bpoint");
		String email = rathiData.emailonly();
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Uri.encode percent-encodes each value, so a space in bpoint is sent as %20 and an &
		// cannot split the query.
		new BoardingLocationsTask()
				.execute("http://site.travels.example:9080/mobileapi/boardingLocations?booking_id="
						+ Uri.encode(bkid) + "&travellername=" + Uri.encode(bpoint) + "&email_id=" + Uri.encode(email));

	}

	class BoardingLocationsTask extends AsyncTask<String, String, String> {
		private JSONArray items;

		private ArrayList<HashMap<String, String>> boardingPoints;
		private HashMap<String, String> map;

		private int totalItems;

		private JSONObject currentItem;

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

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				// The list is created before the request, so if the fetch or parsing fails,
				// onPostExecute receives an empty list rather than null.
				boardingPoints = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");

				url = params[0];

				System.out.println(url);
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				
				
				System.out.println("----+++++----"+js.toString());
				JSONObject res = js.getJSONObject("response");
				if (res.has("items")) {

					items = res.getJSONArray("items");
					
					// Both city and time are required in each item: getString throws on a missing
					// key, which ends the loop and keeps only the rows added before it.
					for (int i = 0; i < items.length(); i++) {

						map = new HashMap<String, String>();
						currentItem = items.getJSONObject(i);

						String city = currentItem.getString("city");
						String time = currentItem.getString("time");
						

						map.put("city", city);
						map.put("time", time);

						boardingPoints.add(map);
					

					}

				}

			} catch (JSONException e) {

				System.out.println(e);
			}

			catch (Exception e) {
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String sResponse) {
			super.onPostExecute(sResponse);
			// The keys city and time fill, in that order, the two text views of each row.
			adapter = new SimpleAdapter(NewBoardingpoint.this, boardingPoints,
					R.layout.changebpointsingle, new String[] { "city", "time" }, new int[] {
							R.id.boardingpointtext1, R.id.boardingpointtext12});
			setListAdapter(adapter);
			final ListView lv = getListView();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The chosen city is read back from the tapped row's own text view rather than
					// from boardingPoints.
					String boardingPoint = ((TextView) view
							.findViewById(R.id.boardingpointtext1)).getText()
							.toString();

					Intent in = new Intent(getApplicationContext(),
							FinalChangebpoint.class);
					in.putExtra("bpointfinal", boardingPoint);
					in.putExtra("bkid", bkid);
					startActivity(in);
					// finish removes this list, so going back from FinalChangebpoint skips it.
					finish();

				}
			});
			progressBar.setVisibility(View.GONE);

		}

	}

}
