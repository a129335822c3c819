/*
 * Collects name, email, mobile, address and a gender picked from a spinner, validates them when
 * the button is pressed and, when all pass, registers the member through a background HTTP request
 * whose JSON reply picks a success or error dialog. The spinner writes its choice into genderText,
 * and SignupTask later reads that text as the gender value. emlchk and mobilecheck set the
 * emailValid and mobileValid fields that the click handler then tests, so they must run before
 * that test. SignupTask hides the form and shows the progress bar for the length of the request,
 * then restores both.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signuppage extends Activity implements AdapterView.OnItemSelectedListener {

	TextView genderText;
	EditText nameField, emailField, mobileField, addressField;
	ProgressBar progressBar;
	/**
	 * Both flags are set to false in onCreate before any click can happen, so unboxing them in the
	 * click test never meets null.
	 */
	Boolean emailValid, mobileValid;
	LinearLayout formLayout;
	Button enterButton;

	public void emlchk() {
		Pattern email_pattern = Pattern
				.compile("[a-zA-Z0-9._-]+@[a-z]+.[a-zA-Z._-]+");
		if (emailField.getText().toString().matches(email_pattern.toString())
				&& emailField.getText().toString().length() > 0) {
			emailValid = true;
		} else {
			emailField
					.setError(Html
							.fromHtml("<font color='#e14f4f'>Enter Valid email id</font>"));
			emailValid = false;
		}
	}

	/**
	 * Passes on any text of exactly 10 characters and checks nothing else; a 9-character entry
	 * sets mobileValid false and marks the field in red.
	 */
	public void mobilecheck() {
		if (mobileField.length() == 10) {
			mobileValid = true;
		} else {
			mobileValid = false;
			mobileField
					.setError(Html
							.fromHtml("<font color='#e14f4f'>Please enter 10 digit mobile number</font>"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signupuser);
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		genderText = (TextView) findViewById(R.id.textViewgender2);
		nameField = (EditText) findViewById(R.id.editTextusername);
		emailField = (EditText) findViewById(R.id.editTextuseremail);
		mobileField = (EditText) findViewById(R.id.editTextusermobile);
		addressField = (EditText) findViewById(R.id.editTextuseraddress);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1sign);
		formLayout = (LinearLayout) findViewById(R.id.linearsign);
		enterButton = (Button) findViewById(R.id.buttonuserenter);

		Spinner spinner = (Spinner) findViewById(R.id.spinner1gender);
		spinner.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<String> categories = new ArrayList<String>();
		categories.add("Male");
		categories.add("Female");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);
		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
		emailValid = false;
		mobileValid = false;

		enterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks run before the test, so one press marks each bad field rather than
				// only the first one that fails.
				mobilecheck();
				emlchk();
				if (emailValid && mobileValid && nameField.length() > 0
						&& addressField.length() > 0) {
					new SignupTask().execute();
				} else {
					// Only one of name or address is flagged per press: an empty name hides a
					// missing address until the name is filled in.
					if (nameField.length() == 0) {
						nameField
								.setError(Html
										.fromHtml("<font color='#e14f4f'>Please enter your name</font>"));
					} else if (addressField.length() == 0) {
						addressField
								.setError(Html
										.fromHtml("<font color='#e14f4f'>Please enter your address</font>"));
					}
				}
			}
		});
	}

	public void raisetoast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The spinner holds Male then Female, so position 1 writes Female; this label text is what
		// SignupTask sends as gender.
		String item = parent.getItemAtPosition(position).toString();

		genderText.setText(item);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Runs the registration off the UI thread, and flag carries the outcome to onPostExecute: 1
	 * when Success is "Y", 2 after any exception, and it stays 0 when the reply parses but Success
	 * holds anything else.
	 */
	@SuppressWarnings("rawtypes")
	class SignupTask extends AsyncTask<Void, android.R.integer, android.R.integer> {

		private String url;
		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;
		private JSONArray items;
		private String[] autovalue;
		private JSONObject responseObject;

		private int retryCount;
		
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The form is GONE while the request runs, so the button cannot be pressed again until
			// onPostExecute shows it.
			formLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected android.R.integer doInBackground(Void... params) {
			try {

				String name = nameField.getText().toString();
				String email = emailField.getText().toString();
				String mble = mobileField.getText().toString();
				String address = addressField.getText().toString();
				String gender = genderText.getText().toString();

				mylist = new ArrayList<HashMap<String, String>>();

				System.out.println("In Background.....");
				// query values are encoded so spaces and '&' in user input keep the URL intact
				url = "http://bus-booking.example:9080/mobileapi/memberRegister?name="
						+ URLEncoder.encode(name, "UTF-8")
						+ "&email="
						+ URLEncoder.encode(email, "UTF-8")
						+ "&phno="
						+ URLEncoder.encode(mble, "UTF-8")
						+ "&gender="
						+ URLEncoder.encode(gender, "UTF-8") + "&address=" + URLEncoder.encode(address, "UTF-8");

				// The reply must hold a "response" object with a "Success" key; if either is
				// missing, JSONException ends in flag 2, and any other exception lands in the
				// second catch with the same flag.
				JSONObject object = JSONfunctions.getJSONfromURL(url);

				object = object.getJSONObject("response");
				String success = object.get("Success").toString();
				if (success.equals("Y")) {
					
					flag = 1;
				}
			} catch (JSONException e) {
				System.out.println(e);
				flag = 2;
			} catch (Exception e) {
				System.out.println(e);
				flag = 2;
			}

			// The result is always null; onPostExecute reads flag instead.
			return null;
		}

		@Override
		protected void onPostExecute(android.R.integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			formLayout.setVisibility(View.VISIBLE);
			
			// Flag 1 shows the success dialog, whose OK opens Loginhome. Otherwise the error
			// dialog shows the retry text for flag 2 and the already-registered text for flag 0.
			if(flag == 1){
				AlertDialog alertDialog = new AlertDialog.Builder(
						Signuppage.this).create();

				// Setting Dialog Title
				alertDialog.setTitle("Success");

				// Setting Dialog Message
				alertDialog
						.setMessage(" Password has send via mail");

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.msgsucc);

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i1 = new Intent(Signuppage.this,
										Loginhome.class);
								startActivity(i1);
								// Finishing removes the signup screen, so Back from the login
								// screen does not return to it.
								finish();
								overridePendingTransition(
										R.anim.side_in,
										R.anim.side_out);
							}
						});

				// Showing Alert Message
				alertDialog.show();
			}else {
				AlertDialog alertDialog = new AlertDialog.Builder(
						Signuppage.this).create();

				// Setting Dialog Title
				alertDialog.setTitle("Error");
				
				// Setting Dialog Message
				alertDialog.setMessage(flag == 2 ? "Error! Please Try again" : "Email id is already registered..");

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.failedlog);

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							// OK only dismisses the dialog and leaves the filled form visible for
							// another try.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		}
	}
}
