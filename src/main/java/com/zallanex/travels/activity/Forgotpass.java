/*
 * Handles a forgot-password request from an email and a mobile number. A click on the submit
 * button runs both field checks, and only if both pass does it start ForgotPasswordTask. The task
 * hides the form and shows a progress bar, sends the two values as an encoded query and reads the
 * "Success" field of the JSON response. onPostExecute restores the form and shows one of three
 * dialogs. On success, the dialog's OK button moves on to Loginhome. The emailValid and
 * mobileValid fields carry the check results from the check methods to the click handler.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forgotpass extends Activity{
    EditText emailField;
    EditText mobileField;
    Button submitButton;
    ProgressBar progressBar;
	LinearLayout loadingLayout;
	Boolean emailValid;
	Boolean mobileValid;
	public void emlchk() {
		String email = emailField.getText().toString();
		if ((email.matches("[a-zA-Z0-9._-]+@[a-z]+.[a-zA-Z._-]+")) && (emailField.getText().toString().length() > 0)) {
			emailValid = true;
		} else {
			emailField.setError(Html.fromHtml("<font color='#e14f4f'>Enter Valid email id</font>"));
			emailValid = false;
		}
	}
	    
		/**
		 * Counts characters, not digits: 10 characters pass, while 9 or 11 set the error and clear
		 * mobileValid.
		 */
		public void mobilecheck(){
			int len=mobileField.length();
			if(len==10)
			{
				mobileValid = true ;
			}
			else
			{
				mobileValid = false ;
				mobileField.setError(Html.fromHtml("<font color='#e14f4f'>Please enter 10 digit mobile number</font>"));
			}
		}
	        
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.forgot);
			ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
			stub.inflate();
			progressBar = (ProgressBar) findViewById(R.id.progressBar1fg);
			loadingLayout = (LinearLayout) findViewById(R.id.linearLayout1fg);
			emailField=(EditText)findViewById(R.id.editText1foremail);
			mobileField=(EditText)findViewById(R.id.editText2formob);
			submitButton=(Button)findViewById(R.id.forgotpassword);
			emailValid = false;
			mobileValid = false;
			submitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
					// Both checks run before the test, so when both fields are wrong each shows
					// its own error in the same click.
					emlchk();
					mobilecheck();
					if (emailValid && mobileValid) {
						new ForgotPasswordTask().execute();
					}
					else{
						System.out.println("bulb");
					}
				}
			});
		}
		
		public void raisetoast(String message){
			Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
		}
		
		class ForgotPasswordTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
			private String url;
			/**
			 * Each click creates a new task, so flag starts at 0 every run; 1 means the server
			 * answered "Y", and 2 means an exception.
			 */
			int flag;
			private ArrayList<HashMap<String, String>> mylist;
			private int tt;
			private JSONArray items;
			private JSONObject item;
			private HashMap<String, String> map;
			private String[] autovalue;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
				// Hiding the form while the request runs keeps it from being submitted again until
				// onPostExecute shows it.
				loadingLayout.setVisibility(View.GONE);
				
			}

			@SuppressLint("NewApi")
			@Override
	        protected android.R.integer doInBackground(Void... arg0) {
				try {
					String email = emailField.getText().toString();
					String mble = mobileField.getText().toString();
					final StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy1);

					mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");
					// Both values are URL-encoded, so characters such as "@" or "+" reach the
					// server as data, not as query syntax.
					url = "http://busline.example:9080/mobileapi/forgotPassword?"+"email="+URLEncoder.encode(email, "UTF-8")+"&phoneno="+URLEncoder.encode(mble, "UTF-8");
						
						JSONObject json = JSONfunctions.getJSONfromURL(url);
						JSONObject res = json.getJSONObject("response");
						// Any value other than "Y" leaves flag at 0, which onPostExecute reports
						// as an invalid email or mobile number. A response with no "Success" key
						// throws JSONException and sets flag to 2.
						if(res.get("Success").toString().equals("Y")){

							flag=1;
						System.out.println("yees");
						if (res.has("items")) {
							items = res.getJSONArray("items");
							if(items!=null)
							{
							// The loop only prints; mylist stays empty, and nothing from "items"
							// reaches the screen.
							for (int i = 0; i < items.length(); i++) {
								System.out.println("insert"+mylist);
							}
							}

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

			@Override
			protected void onPostExecute(android.R.integer result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				if(flag==1)
				{
					AlertDialog alertDialog = new AlertDialog.Builder(
							Forgotpass.this).create();
			alertDialog.setTitle("Success");
			alertDialog.setMessage(" Password has send via mail");
			alertDialog.setIcon(R.drawable.msgsucc);
			
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							// Finishing after starting Loginhome takes this screen off the back
							// stack, so Back does not return to the form.
							Intent i1 = new Intent(Forgotpass.this,
									Loginhome.class);
							startActivity(i1);
							finish();
							overridePendingTransition(R.anim.side_in,
									R.anim.side_out);
						}
					});
	
			alertDialog.show();
				}
				else
				{
					AlertDialog alertDialog = new AlertDialog.Builder(
							Forgotpass.this).create();
			alertDialog.setTitle("Error");
			// Here flag is 2 after an exception or 0 after a non-"Y" answer, and the two cases get
			// different messages.
			alertDialog.setMessage(flag == 2 ? "Error! Please Try again" : "Invalid Email id/MobileNo");
			alertDialog.setIcon(R.drawable.failedlog);
			
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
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
