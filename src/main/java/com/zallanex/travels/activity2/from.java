/*
 * Loads the city list from the server, shows it in a filterable list, and stores the tapped city
 * through InsertFrom before returning to ak1. onCreate starts CityListTask, whose background step
 * fills cities and sets flag. onPostExecute then binds the list, wires the search box and the row
 * click, and hides the progress bar.
 */
package com.zallanex.travels.activity2;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class from extends ListActivity {

	RathiData dataStore;
	ListAdapter adapter;

	ProgressBar progressBar;
	// Document attributes
	private static final String TAG_POSTS = "items";
	private static final String TAG_FROM1 = "cname";

	private static final String TAG_SNO = "id";

	private static final String TAG_SUCCESS = "success";

	EditText inputSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataStore=new RathiData(getApplicationContext());
		// Enable strict mode
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.from);

		inputSearch = (EditText) findViewById(R.id.editTextsearch);

		progressBar = (ProgressBar) findViewById(R.id.progressBar112);

		new CityListTask()
				.execute("http://www.travelapi.example:9080/mobileapi/CitiesList?");
	}

	/**
	 * flag becomes 1 whenever parsing finishes without an exception, even if the response has no
	 * items key; the list is then empty and no error toast appears.
	 */
	class CityListTask extends AsyncTask<String, String, String> {
		private JSONObject cityEntry;
		private JSONArray items;
		private ArrayList<HashMap<String, String>> cities;
		private HashMap<String, String> map;
		private int tt;
		int flag;

		String srchtxt;

		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();

				StrictMode.setThreadPolicy(policy);
				cities = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = arg0[0];

				JSONObject res = JSONfunctions.getJSONfromURL(url)
						.getJSONObject("response");

				if (res.has("items")) {
					items = res.getJSONArray(TAG_POSTS);

					if (items != null) {

						// Each item needs both id and cname strings; a missing key throws and ends
						// the loop, keeping the cities added so far. Example: if the third of five
						// items lacks cname, two rows show alongside the error toast.
						for (int i = 0; i < items.length(); i++) {
							map = new HashMap<String, String>();

							cityEntry = items.getJSONObject(i);
							String sno = cityEntry.getString(TAG_SNO);
							String from1 = cityEntry.getString(TAG_FROM1);

							map.put(TAG_SNO, sno);
							map.put(TAG_FROM1, from1);
							cities.add(map);

						}
					}
				}
				flag = 1;
			} catch (JSONException e) {
				System.out.println(e);

			} catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (flag != 1)
				Toast.makeText(getApplicationContext(), "Error! Please Try again", Toast.LENGTH_SHORT).show();

			// cname fills the first text view and id the second; the click handler reads them back
			// in that order.
			adapter = new SimpleAdapter(from.this, cities, R.layout.ak,

					new String[] { "cname", "id" }, new int[] {
							R.id.textView1an, R.id.textView2an });
			
			setListAdapter(adapter);

			// The listener is added only after the list loads, so text typed earlier filters
			// nothing until the next change.
			inputSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					// When user changed the Text
					SimpleAdapter sa=(SimpleAdapter)adapter;
					sa.getFilter().filter(cs);
					
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			
			
			ListView lv = getListView();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads the tapped row's own views rather than looking cities up by position,
					// so the right city is taken even when the filter has shortened the list.
					String from1=((TextView) view.findViewById(R.id.textView1an)).getText().toString();
					String from2=((TextView) view.findViewById(R.id.textView2an)).getText().toString();	
					
					Intent in=new Intent(from.this,ak1.class);
					// CLEAR_TOP returns to the ak1 below instead of stacking a second one, and
					// finish then removes this list from the stack.
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					dataStore.InsertFrom(from1,from2);
					
					 startActivity(in);
					 finish();
					 
					 
					
				}

			});

			progressBar.setVisibility(View.GONE);

		}
	}

}
