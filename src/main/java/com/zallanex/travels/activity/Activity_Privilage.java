/*
 * Shows the signed-in user's privilege points. It reads the stored email and password, queries the
 * points service in a background task, and then displays whatever text came back. The task hands
 * its result to the UI through the outer field `resultText` rather than through its return value.
 * `onPostExecute` reads that field after `doInBackground` has set it.
 */
package com.zallanex.travels.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Privilage extends Activity {
	
	

	TextView resultView;
	EditText inputSearch;
	String resultText,bkid;
	ProgressBar progressBar;
	private RelativeLayout layout;
	ListAdapter adapter;
	RathiData dataStore;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privil);
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		dataStore = new RathiData(getApplicationContext());
		// Relaxes StrictMode thread checks for this activity's thread. The network request itself
		// is made inside the AsyncTask.
		StrictMode.ThreadPolicy policy = 
		    new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String password=dataStore.passonly();
		String email=dataStore.emailonly();
	
		
		resultView=(TextView)findViewById(R.id.textView1priv);
		progressBar= (ProgressBar) findViewById(R.id.progressBar1fg);
		progressBar.setVisibility(View.VISIBLE);
		
		// Both account values pass through `Uri.encode`, so characters such as `+`, `&` or spaces
		// in them cannot split or change the query string.
		new PrivilegePointsTask().execute("http://busline.example:9080/mobileapi/PrivilegePoints?email="+Uri.encode(email)+"&password="+Uri.encode(password)+"");
		
		
		
	}
	
	 class PrivilegePointsTask extends AsyncTask<String, String, String> {
		 
		 
			String srchtxt;
	        private String url;
	        private JSONArray items;
	       private JSONObject currentItem;
	       private HashMap<String, String> map;
	       private ArrayList<HashMap<String, String>> mylist;
	       private int tt;
		     @Override
			protected void onPreExecute() {
				super.onPreExecute();
				System.out.println("1111");
				
			}
	       
			@Override
			protected String doInBackground(String... params) {
					
					try {
						StrictMode.ThreadPolicy policy = 
						    new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					
					mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");
					url = params[0];
					// Only the nested "response" object is used. If it is missing or the fetch
					// fails, the exception is printed and `resultText` stays null.
					JSONObject res=JSONfunctions.getJSONfromURL(url).getJSONObject("response");
					boolean hasPoints=res.has("points");
					// A "points" value wins. The "Message" text is shown only when the response
					// has no points entry, and when neither key exists nothing is set.
					if(hasPoints){
						System.out.println("entered");
						resultText=res.get("points").toString();
						System.out.println(resultText+"/*/*/*");
						}else{
							JSONfunctions.getJSONfromURL(url).getJSONObject("response");
							boolean hasMessage=res.has("Message");
							if(hasMessage){
								System.out.println("entered");
								resultText=res.get("Message").toString();
								System.out.println(resultText+"/*/*/*");
								}
							
						}
				 
								} catch (JSONException e) {
							System.out.println(e);
		                       
							}
						catch (Exception e) {
							System.out.println(e);
		                       
							}
					
					
					// Always returns null; the real result travels in `resultText`.
					return null;
					
				}
				
			@Override
			protected void onPostExecute(String result) {
								super.onPostExecute(result);
								// Runs on the UI thread after the background work. It hides the
								// spinner and shows the text. A null `resultText` leaves the view
								// empty, because `TextView` shows null as empty text.
								progressBar.setVisibility(View.GONE);
								resultView.setText(resultText);
							
					    		
								
				}

						
				
			}

	
	
	
}
