/*
 * Lets the user change their account password. onCreate fills the email from the local RathiData
 * store. The button runs three field checks, and only when all pass does ChangePasswordTask send
 * the email, old password and new password to the server's changePassword endpoint. doInBackground
 * reads the JSON reply and sets flag to 1 when Success is "Y". onPostExecute then either saves the
 * new password locally through Insertpass and shows a success dialog that closes the screen, or
 * shows an error dialog.
 */
package com.zallanex.travels.activitymodify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Activity {

	RathiData dataStore;
	RelativeLayout changeButton;
	LinearLayout contentLayout;
	String newpass;
	Boolean emailValid, oldPasswordValid, newPasswordValid;

	TextView emailField;
	EditText oldPasswordField, newPasswordField;

	ProgressBar progressBar;

	/**
	 * Sets emailValid from a pattern match on the field text. On failure it also puts an error
	 * marker on the field, which is the only feedback the click handler gives for a bad email.
	 */
	public void emlchk() {
		if (emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+.[a-zA-Z._-]+") && emailField.getText().toString().length() > 0) {
			emailValid = true;
		} else {
			emailField.setError(Html.fromHtml("<font color='#e14f4f'>Enter Valid email id</font>"));
			emailValid = false;
		}
	}

	public void oldPasswordCheck() {
		// EditText.length() counts characters, so this passes only with five or more characters:
		// "abcde" sets oldPasswordValid true, while "abcd" sets it false and shows the error.
		if (oldPasswordField.length() > 4) {
			oldPasswordValid = true;
		} else {
			oldPasswordValid = false;
			oldPasswordField.setError(Html.fromHtml("<font color='#e14f4f'>Password length should be minimum 4</font>"));
		}
	}

	public void newPasswordCheck() {
		if (newPasswordField.length() > 4) {
			newPasswordValid = true;
		} else {
			newPasswordValid = false;
			newPasswordField.setError("Password length should be minimum 4");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();

		// initialise and reference the variables
		dataStore = new RathiData(getApplicationContext());

		emailField = (TextView) findViewById(R.id.editTextchangeemail);
		oldPasswordField = (EditText) findViewById(R.id.editTextchangepass);
		newPasswordField = (EditText) findViewById(R.id.editTextchangenewpass);
		changeButton = (RelativeLayout) findViewById(R.id.buttongetbuslist11);
		emailField.setText(dataStore.emailonly());
		// The flags start false so nothing is submitted before the checks run; every click
		// reassigns all three.
		emailValid = false;
		oldPasswordValid = false;
		newPasswordValid = false;
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// All three checks run before the test so that every invalid field gets its error
				// marker at once, not just the first one.
				emlchk();
				oldPasswordCheck();
				newPasswordCheck();

				if (emailValid && oldPasswordValid && newPasswordValid) {
					ChangePasswordTask changePasswordTask = new ChangePasswordTask();
					changePasswordTask.execute();
				} else {

					System.out.println("bulb");

				}
			}
		});

	}

	public void raisetoast(String message) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	class ChangePasswordTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
		private String url;

		private JSONArray items;
		private JSONObject e;
		private HashMap<String, String> map;
		private ArrayList<HashMap<String, String>> mylist;
		private int tt;
		private String autovalue[];

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		protected android.R.integer doInBackground(Void... unused) {

			try {
				String email = emailField.getText().toString();
				String pass = oldPasswordField.getText().toString();

				// Kept in the activity field rather than a local so that onPostExecute saves
				// exactly the password that was sent.
				newpass = newPasswordField.getText().toString();
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");

				// Each user value goes through Uri.encode before it is placed in the query string.
				url = "http://busbooking.example:9080/mobileapi/changePassword?email=" + Uri.encode(email) + "&oldpassword=" + Uri.encode(pass) + "&newpassword=" + Uri.encode(newpass);
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				JSONObject json;
				json = JSONfunctions.getJSONfromURL(url);
				// A reply without a response object or Success key throws here and is caught
				// below, which leaves flag at 0 so the error dialog appears.
				JSONObject response = json.getJSONObject("response");
				if (response.get("Success").toString().equals("Y")) {

					flag = 1;

					if (response.has("items")) {
						items = response.getJSONArray("items");
						if (items != null) {

							for (int i = 0; i < items.length(); i++) {

								System.out.println("insert" + mylist);

							}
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

		/**
		 * Written in doInBackground and read in onPostExecute. It defaults to 0, so every failure
		 * path ends in the "Invalid Password" dialog.
		 */
		int flag;

		protected void onPostExecute(android.R.integer result) {
			super.onPostExecute(result);
			if (flag == 1) {
				// The password is saved locally only after the server confirms Success, which
				// keeps the stored password matching the server's.
				dataStore.Insertpass(newpass);
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(ChangePassword.this).create();

				alertDialog.setTitle("Success");

				alertDialog.setMessage(" Password has Changed");

				alertDialog.setIcon(R.drawable.msgsucc);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The screen closes only when the user taps OK, and then plays the slide
						// transition.
						finish();
						overridePendingTransition(R.anim.side_in, R.anim.side_out);
					}
				});

				alertDialog.show();

			}else{
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(ChangePassword.this).create();

				alertDialog.setTitle("Error");

				alertDialog.setMessage("Invalid Password");

				alertDialog.setIcon(R.drawable.failedlog);
				// OK here only dismisses the dialog and leaves the fields filled for another try.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

				alertDialog.show();
				
			}

		}
	}

}
