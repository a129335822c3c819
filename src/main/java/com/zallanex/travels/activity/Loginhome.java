/*
 * Drives the login screen: the email format is checked whenever the email field loses focus, and
 * the password is checked for emptiness on each login tap. Only when both pass does it start
 * LoginTask, which shows the progress bar and sends the encoded credentials as a GET query on a
 * background thread. The task copies the profile fields of the reply into nm, em, cn, gn and ad.
 * On success onPostExecute stores them through RathiData.createLoginSession, opens HomeActivity
 * and closes this screen; otherwise it shows an error dialog.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.RefreshCallback;
import com.parse.SaveCallback;
import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loginhome extends Activity {

	EditText emailField, passwordField;
	TextView newuser, push,forgotpass;
	Button login;
	ProgressBar progressBar;
	LinearLayout resultLayout;
	/**
	 * Set by emlchk and pwdcheck and read together on each login tap; emailValid changes only when
	 * the email field loses focus, so a tap before that has ever happened leaves it false and does
	 * nothing.
	 */
	Boolean emailValid, passwordValid;
	/**
	 * Written by LoginTask for each item in the reply, so with several items only the last one's
	 * values remain; they go to createLoginSession in the order name, email, mobile, gender,
	 * address.
	 */
	public String nm, ad, em, cn, gn;
	ConnectionDetector cd;
	RathiData rathiData;

	public void push() {

	}

	/**
	 * Only installs the listener; the check runs later, each time the email field loses focus. An
	 * empty field fails as well, because the pattern needs at least one character before the @ and
	 * after it.
	 */
	public void emlchk() {
		emailField
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View arg0, boolean arg1) {
						if (!arg1) {
							System.out.println("checking");
							if (emailField
									.getText()
									.toString()
									.matches(
											"[a-zA-Z0-9._-]+@[a-z]+.[a-zA-Z._-]+")
									&& emailField.getText().toString()
											.length() > 0) {
								emailValid = true;
							} else {
								emailField
										.setError(Html
												.fromHtml("<font color='#e14f4f'>invalid email</font>"));
								emailValid = false;
							}
						}
					}
				});
	}

	/**
	 * Unlike the email check, this runs on every login tap, so passwordValid always reflects the
	 * current text; any non-empty password, even a single space, passes.
	 */
	public void pwdcheck() {
		if (passwordField.length() == 0) {
			passwordValid = false;
			passwordField
					.setError(Html
							.fromHtml("<font color='#e14f4f'>Password field empty</font>"));

		} else {
			passwordValid = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_android_irs_h001);

		// The header sits in a ViewStub and must be inflated before it shows.
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();

		cd = new ConnectionDetector(getApplicationContext());
		rathiData=new RathiData(getApplicationContext());

		resultLayout = (LinearLayout) findViewById(R.id.linearLayout1pdf);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		emailField = (EditText) findViewById(R.id.editTextloginname);
		passwordField = (EditText) findViewById(R.id.editTextloginpass);
		login = (Button) findViewById(R.id.buttonloginhome);
		newuser = (TextView) findViewById(R.id.textViewSignup);
		forgotpass=(TextView)findViewById(R.id.textView1forgot);

//		check for internet
		if (cd.isConnectingToInternet()) {
			System.out.println(cd + "hi i'm connected");

		} else {

			// The dialog cannot be cancelled, so OK, which finishes the activity, is the only way
			// out; the rest of onCreate still runs and wires up the listeners behind it.
			AlertDialog.Builder builder = new AlertDialog.Builder(Loginhome.this);
			builder.setMessage("No Internet Connection").setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Loginhome.this.finish();

						}

					});
			AlertDialog alert = builder.create();
			alert.show();
			System.out.println("alert show");
		}

		ParseAnalytics.trackAppOpened(getIntent());

		// Both flags must start false: they are boxed Booleans, and the login tap unboxes them,
		// which would throw a NullPointerException while they were still null.
		emailValid = false;
		passwordValid = false;

//		sign-up click event
		newuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inn = new Intent(Loginhome.this, Signuppage.class);
				Loginhome.this.startActivity(inn);
				overridePendingTransition(R.anim.side_in, R.anim.side_out);
			}
		});
		forgotpass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent inn = new Intent(Loginhome.this,
						Forgotpass.class);
				Loginhome.this.startActivity(inn);
				
			}
		});
		// Called once here so the focus listener is in place before the user first leaves the
		// email field.
		emlchk();
//		login click event
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pwdcheck();
				if (emailValid && passwordValid) {
					new LoginTask().execute();
				} else {
					System.out.println("bulb");
				}

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		displayUserProfile();
		refreshUserProfile();
	}

	/**
	 * Takes a View, as a click handler declared in a layout must; it saves the current Parse
	 * installation in the background and only prints the stack trace on failure.
	 */
	public void newkk(View view) {
		ParseInstallation.getCurrentInstallation().saveInBackground(
				new SaveCallback() {
					@Override
					public void done(ParseException e) {
						if (e != null) {
							e.printStackTrace();
						}
					}
				});
	}

	private void displayUserProfile() {
	}

	private void refreshUserProfile() {
		ParseInstallation.getCurrentInstallation().refreshInBackground(
				new RefreshCallback() {
					@Override
					public void done(ParseObject object, ParseException e) {
						if (e == null) {
							displayUserProfile();
						}
					}
				});
	}

	public void raisetoast(String s) {

		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted: Yes starts the home screen as a new task and then finishes this
		// activity, No just closes the dialog, and returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Exit");
			alert.setMessage("Do you want to go back?");
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Loginhome.this.startActivity(intent);
							Loginhome.this.finish();
						}
					}).setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs one login request per execute; the outcome reaches the UI thread only through flag and
	 * the profile fields, never through the result, which is always null.
	 */
	class LoginTask extends AsyncTask<Void, android.R.integer, android.R.integer> {
		/*
		 * 
		 * This class checks the login id and password against the server's JSON response
		 * 
		 */

		private String[] autovalue;
		private JSONArray items;

		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;

		private int totalItems;
		private String url;

		private JSONObject currentItem;
		/**
		 * Stays 0 unless the reply's Success value is exactly "Y", so a network or parse failure
		 * ends in the error dialog.
		 */
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The result area is hidden while the request runs; onPostExecute shows it again in
			// both outcomes.
			progressBar.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
		}

		@SuppressLint("NewApi")
		@Override
		protected android.R.integer doInBackground(Void... params) {
			try {

				String email = emailField.getText().toString();
				String pwd = passwordField.getText().toString();
				rathiData.Insertpass(pwd);

				// StrictMode restrictions are lifted for this thread before the network call.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");

				// encode the credentials so special characters cannot alter the query string
				url = "http://travels.example:9080/mobileapi/memberLogin?email="
						+ URLEncoder.encode(email, "UTF-8").replace("+", "%20")
						+ "&password="
						+ URLEncoder.encode(pwd, "UTF-8").replace("+", "%20");
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				
				// Each credential was form-encoded, and the encoder's "+" for a space was then
				// turned into %20: a password "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc", so
				// the server still tells a space from a plus. If getJSONfromURL returns null, the
				// NullPointerException from the next line is caught below and flag stays 0.
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				JSONObject res = js.getJSONObject("response");

				// get throws when Success is missing, and the catch then turns that into a failed
				// login.
				if (res.get("Success").toString().equals("Y")) {
					flag = 1;
					System.out.println("yees");
					if (res.has("items")) {

						items = res.getJSONArray("items");
						if (items != null) {
							for (int i = 0; i < items.length(); i++) {
								// Each item overwrites the five profile fields; getString throws
								// on a missing key after flag is already 1, so the login still
								// proceeds with the values read so far.
								currentItem = items.getJSONObject(i);

								nm = currentItem.getString("name");
								em = currentItem.getString("emailid");
								cn = currentItem
										.getString("mobileno");
								gn = currentItem.getString("gender");
								ad = currentItem.getString("address");
								System.out.println(nm+""+em);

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

		@Override
		protected void onPostExecute(android.R.integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			// onPostExecute runs on the UI thread after doInBackground has finished, so flag and
			// the profile fields written there can be read directly.
			if (flag == 1) {
				Intent i1 = new Intent(Loginhome.this,
						HomeActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The five profile values are saved through RathiData before HomeActivity starts
				// and this screen finishes.
				rathiData.createLoginSession(nm, em, cn,gn,ad);
				Loginhome.this.startActivity(i1);
				
				finish();
				// Called right after finish so that this change of screen uses the slide
				// animation.
				overridePendingTransition(R.anim.side_in, R.anim.side_out);
			} else {

				AlertDialog alertDialog = new AlertDialog.Builder(
						Loginhome.this).create();

				// Setting Dialog Title
				alertDialog.setTitle("Error");

				// Setting Dialog Message
				alertDialog.setMessage("Invalid Email id/Password");

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.failedlog);

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				alertDialog.show();

			}
		}
	}
}
