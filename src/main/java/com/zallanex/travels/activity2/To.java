/*
 * Lets the user pick the trip's destination city from a list fetched from the server. onCreate
 * starts CityListTask, which shows the progress bar and downloads the cities in the background as
 * maps of id and cname. Back on the UI thread it binds them to the list, wires the search box as a
 * filter and hides the bar. Tapping a row saves that city's name and id through
 * RathiData.InsertTo, opens ak1 and finishes this screen.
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

public class To extends ListActivity {
	ListAdapter adapter;
	ProgressBar progressBar;
	EditText inputSearch;

	RathiData dataStore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dataStore = new RathiData(getApplicationContext());
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.from);
		inputSearch = ( EditText)findViewById(R.id.editTextsearch);
		progressBar = (ProgressBar) findViewById(R.id.progressBar112);
		CityListTask cityListTask=new CityListTask();
		cityListTask.execute("http://www.bus-operator.example:9080/mobileapi/CitiesList?");

	}

	/**
	 * These keys are used both to read each JSON item and as the map keys the SimpleAdapter binds
	 * from, so the two uses must stay the same.
	 */
	private static final String TAG_POSTS = "items";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_FROM1 = "cname";
	private static final String TAG_SNO = "id";

	class CityListTask extends AsyncTask<String, String, String> {
		private JSONArray items;
		private JSONObject cityEntry;
		private ArrayList<HashMap<String, String>> cities;
		private HashMap<String, String> map;
		private int tt;
		int flag;
		String srchtxt,url;
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				// cities is created before the request, so a failed fetch still hands the adapter
				// a list: empty, or holding the entries parsed before the error.
				cities = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url= urls[0];
				JSONObject json=JSONfunctions.getJSONfromURL(url);
				JSONObject  response= json.getJSONObject("response");
				if (response.has("items")){
					items= response.getJSONArray(TAG_POSTS);
					if (items!= null) {
						for (int i = 0; i < items.length(); i++) {
							map = new HashMap<String, String>();
							cityEntry = items.getJSONObject(i);
							String sno=cityEntry.getString(TAG_SNO);
							String to1=cityEntry.getString(TAG_FROM1);
							map.put(TAG_SNO, sno);
							map.put(TAG_FROM1, to1);
							cities.add(map);


						}

					}
				}
				// flag is set only when parsing finishes without an exception; onPostExecute uses
				// it to decide whether to show the error toast.
				flag = 1;


			}  catch (JSONException e) {
				System.out.println(e);
			}

			catch (Exception  e) {
				System.out.println(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			// The toast is shown on failure, but the adapter is still built and bound, so the user
			// sees an empty or partial list rather than none.
			if (flag != 1)
				Toast.makeText(getApplicationContext(), "Error! Please Try again", Toast.LENGTH_SHORT).show();
			adapter = new SimpleAdapter(
					To.this, cities,
					R.layout.ak1, new String[] {TAG_FROM1, TAG_SNO },new int[] { R.id.textView1ak,
						R.id.textView2ak});
			setListAdapter(adapter);
			// The search watcher is attached only after the list loads, so text typed earlier
			// filters nothing until the next change.
			inputSearch.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// When user changed the Text
					((SimpleAdapter) To.this.adapter).getFilter().filter(cs);   
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});

			ListView lv = getListView();

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The name and id are read from the tapped row's views rather than by
					// position, because after filtering the positions no longer match the cities
					// list.
					String to1 = ((TextView) view.findViewById(R.id.textView1ak)).getText().toString();
					String to2= ((TextView) view.findViewById(R.id.textView2ak)).getText().toString();

					Intent in1 = new Intent(
							To.this,ak1.class);
					dataStore.InsertTo(to1,to2);
					// With clear-top set and this screen finished, ak1 is brought up without this
					// picker left on the back stack.
					in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in1);
					overridePendingTransition(R.anim.slideout,R.anim.slideout);
					finish();		
				}
			});
			progressBar.setVisibility(View.GONE);
		}
	}
}
