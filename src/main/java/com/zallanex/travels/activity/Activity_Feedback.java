/*
 * Sends a feedback message to a remote feedback endpoint and shows whether it was accepted, inside
 * the app's slide-in side-menu shell. onCreate fills name, email and mobile from the RathiData
 * store, sets up the side menu (swipe gestures, item navigation, openCloseMenu) and the category
 * spinner, and binds the submit button. On submit, namecheck, cmt and emlchk set the three
 * validity flags, and FeedbackTask starts only when all three are true. The task hides the form
 * behind a progress bar, sends every field as a query parameter through
 * JSONfunctions.getJSONfromURL and records the outcome in its flag. It then shows a success dialog
 * that leads to HomeActivity, or a failure dialog that leaves the form filled in.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Activity_Feedback extends DashBoardActivity implements AdapterView.OnItemSelectedListener {
	
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	
		private RelativeLayout layout;
		private ListView listMenu;
		private MenuLazyAdapter menuAdapter;
		private TextView appName;
		LinearLayout loadingLayout;
	    RathiData rathiData;
		EditText emailfd;
		EditText namefd;
		EditText mobilefd;
		EditText commentfd;
		Button enterfd;
		ProgressBar progressBar;
		TextView newuser;
		String item;
		ScrollView scrollMenu;
		/**
		 * Boxed flags set by the validators on every submit; onCreate sets them to false so the &&
		 * test in onClick never unboxes a null, which would throw NullPointerException.
		 */
		Boolean emailValid;
		Boolean commentValid;
		Boolean nameValid;
		public String nm;
	    public String ad;
	    public String em;
	    public String cn;
		/**
		 * Whether the side menu is open; both the swipe listener and openCloseMenu read and flip
		 * it so the two paths stay in step.
		 */
		private boolean open = false;
		private final Context context = this;

		
		 public void emlchk()
			{

				if ((emailfd.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+.[a-zA-Z0-9._-]+"))&&((emailfd.getText().toString().length()) > 0))
				{					
					emailValid = true;
				} 

				else {
					// On failure the field shows an inline error and the flag is cleared, so a
					// previously valid state does not carry over.
					emailfd.setError(Html.fromHtml("<font color='#e14f4f'>invalid email</font>"));
					emailValid = false;
				}

			}
		 
			
		 public void cmt()
			{

				// Only a length of zero counts as empty, so a comment of just spaces passes.
				if ((commentfd.length())==0)
				{					
					commentValid = false;
					commentfd.setError(Html.fromHtml("<font color='#e14f4f'>Please enter your comments</font>"));
				} else {
					commentValid = true;
				}

			}
		 
		 public void namecheck()
			{

				// Same rule as cmt: an empty field fails, whitespace-only text passes.
				if ((namefd.length())==0)
				{					
					nameValid = false;
					namefd.setError(Html.fromHtml("<font color='#e14f4f'>Please enter your name</font>"));
				} else {
					nameValid = true;
				}

			}
		 
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_fdback);
			ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
			// Replaces the stub with the header layout; a ViewStub can be inflated only once, so
			// this must stay a single call per onCreate.
			stub.inflate();
			
		    rathiData = new RathiData(getApplicationContext());
	        progressBar = (ProgressBar) findViewById(R.id.progressBar1fd);
	        loadingLayout = (LinearLayout) findViewById(R.id.linlayfd);
	        emailfd = (EditText) findViewById(R.id.editTextuseremailfd);
	        namefd = (EditText) findViewById(R.id.editTextusernamefd);
	        mobilefd = (EditText) findViewById(R.id.editTextusermobilefd);
	        commentfd = (EditText) findViewById(R.id.editTextusercommentsfd);
	        enterfd = (Button) findViewById(R.id.buttonuserenterfd);
	        
	        // Prefills from the stored profile; the user may edit these before sending, and the
	        // edited text is what gets sent.
	        emailfd.setText(rathiData.emailonly());
	        namefd.setText(rathiData.nameonly());
	        mobilefd.setText(rathiData.mobilenumonly());
	      
	        	emailValid = false;
	        	commentValid = false;
	        	nameValid = false;
	        	
	        	scrollMenu = (ScrollView)findViewById(R.id.menulist2);
				listMenu = (ListView) findViewById(R.id.listMenu);
				layout = (RelativeLayout) findViewById(R.id.layoutToMove);
				appName = (TextView) findViewById(R.id.appName);

				/********listview menu inflate *********/
				menuAdapter = new MenuLazyAdapter(this, 
						MenuEventController.menuArray.size() == 0 ?  
				        MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
				// Reuses MenuEventController.menuArray when it already has entries, otherwise
				// builds the default menu for this context.
				listMenu.setAdapter(menuAdapter);
				
				
				// Swipe right opens only when closed and swipe left closes only when open, hiding
				// the keyboard for the focused view; unlike openCloseMenu, it does not swap
				// listMenu and scrollMenu visibility.
				OnSwipeTouchListener   touchListener = new OnSwipeTouchListener() {
					public void onSwipeRight() {
				    	if(!open){
							open = true;
							MenuEventController.open(context, layout, appName);
							MenuEventController.closeKeyboard(context,getCurrentFocus() );
							}
				    }
				    public void onSwipeLeft() {
				    	if(open){
							open = false;
							MenuEventController.close(context, layout, appName);
							MenuEventController.closeKeyboard(context,getCurrentFocus());
						}
				  
				    }    
				    
				};
				
				layout.setOnTouchListener(touchListener);
				
				
				// Positions are tied to the order of entries in the menu adapter (0 home, 1
				// account, 2 password, … 9 toast only, 10 logout); reordering the menu means
				// updating these indexes.
				listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
						
						 if ( pos ==  0) 
						{
								// Finishes this screen first, then opens HomeActivity with
								// CLEAR_TOP and NEW_TASK so activities above home are dropped
								// rather than stacked.
								finish();
								Intent intent ;
								intent = new Intent(Activity_Feedback.this,HomeActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                       	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                       	startActivity(intent);
						}
						else if ( pos ==  1) 
						{
						
								Intent intent ;
								intent = new Intent(Activity_Feedback.this,Myaccount.class);
		                       	startActivity(intent);
	                       	
							}
						else if ( pos ==  2) 
						{						
							
								Intent intent ;
								intent = new Intent(Activity_Feedback.this,ChangePassword.class);
		                       	startActivity(intent);			
		                       
						}
						else if ( pos ==  3) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,Activity_Privilage.class);
					   		startActivity(intent);
						}
						else if ( pos ==  4) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,TermsActivity.class);
					   		startActivity(intent);
						}
						
						else if ( pos ==  5) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,DisclaimActivity.class);
					   		startActivity(intent);
						}
						
						else if ( pos ==  6) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,PrivacyActivity.class);
					   		startActivity(intent);
						}
						
						else if ( pos ==  7) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,CancelfundActivity.class);
					   		startActivity(intent);
						}
						
						else if ( pos ==  8) 
						{
					   		Intent intent ;
					   		intent = new Intent(Activity_Feedback.this,FAQActivity.class);
					   		startActivity(intent);
						}
						
						else if ( pos ==  9) 
						{
					   		
							Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
					   	
						}
						
						else if ( pos ==  10) 
						{
							finish();
							Intent inn1;
							inn1 = new Intent(Activity_Feedback.this,Loginhome.class);
							
							// Clears the stored user through RathiData before opening the login
							// screen, so the next screen does not find the old session.
							rathiData.logoutUser();
							
							inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(inn1);
						}
						
					}					
				});
				
				enterfd.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						// All three validators run before the test, not short-circuited, so every
						// invalid field gets its error marker at once.
						namecheck();
						cmt();
						emlchk();
						
						if(commentValid && nameValid && emailValid ){
							// A new task instance is made per press because an AsyncTask can be
							// executed only once.
							new FeedbackTask().execute();
							
						}
						else
						{
							System.out.println("bulb");
						}	
						
					}           
	        });

				 Spinner spinner = (Spinner) findViewById(R.id.spinner1Cate);
		        spinner.setOnItemSelectedListener(this);
		        
		     // Spinner Drop down elements
		        List<String> categories = new ArrayList<String>();
		        // The chosen label is stored in item by onItemSelected and sent as the category
		        // parameter.
		        categories.add("Suggestions");
		        categories.add("Complaints");
		        categories.add("Enquiry");
		        categories.add("Compliments");
		       
		        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		                android.R.layout.simple_spinner_item, categories);
		 
		        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		        spinner.setAdapter(dataAdapter);
						
		}

	
		 @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	 // item holds the label last reported here; it is read later by FeedbackTask on
		    	 // its background thread.
		    	 item = parent.getItemAtPosition(position).toString();

			    }
			 
			    public void onNothingSelected(AdapterView<?> arg0) {
			        // Do nothing here
			    }

			    // Percent-encodes a query parameter value, using %20 for spaces
			    private static String encodeParam(String value) throws UnsupportedEncodingException {
			        // URLEncoder form-encodes spaces as "+", and the replace turns them into %20;
			        // a literal plus is already %2B and is left alone. E.g. "a b+c" becomes
			        // "a+b%2Bc", then "a%20b%2Bc". String.valueOf turns a null value into the text
			        // "null" instead of throwing.
			        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
			    }

			    /**
			     * Runs the feedback request off the UI thread and passes the outcome through the
			     * flag field, since doInBackground always returns null.
			     */
			    class FeedbackTask extends AsyncTask<Void, android.R.integer, android.R.integer> {

					    private ArrayList<HashMap<String, String>> mylist;
					    private HashMap<String, String> map;
					    private int unusedCounter;
					    private JSONArray items;
					    private String[] autovalue;
					    private JSONObject entry;
					    private String url ;
					    int flag;
					    @Override
					    protected void onPreExecute() {
					        super.onPreExecute();
					        
				            // Shows the spinner and hides the form so it cannot be edited or
				            // resubmitted while the request runs.
				            progressBar.setVisibility(View.VISIBLE);
				     	    loadingLayout.setVisibility(View.GONE);
					    }

					    @SuppressLint("NewApi")
						@Override
					    protected android.R.integer doInBackground(Void... arg0) {

					        try {
					        	
					        	String nameft = namefd.getText().toString();
					            String emailft = emailfd.getText().toString();
					            String mobilenum = mobilefd.getText().toString();
					            String comment = commentfd.getText().toString();
					        	
					            // Each value goes through encodeParam so spaces, ampersands and
					            // other reserved characters in user text cannot split or alter the
					            // query.
					            url = "http://bus-booking.example:9080/mobileapi/feedBack?category="+ encodeParam(item) +"&name="+encodeParam(nameft)+"&emailid="+encodeParam(emailft)+"&mobilenumber="+encodeParam(mobilenum)+"&comments="+encodeParam(comment);
					            
					            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
 							   StrictMode.setThreadPolicy(policy);
					           
					            mylist = new ArrayList<HashMap<String, String>>();

					            System.out.println("In Background.....");
					            url = url.replace(" ", "%20");
			
					            url = url.replace("+", "%2B");
					            
					            JSONObject json = JSONfunctions
					                    .getJSONfromURL(url);
					            
					            // The reply must hold a "response" object with a "Success" key; if
					            // either is missing, a JSONException is thrown and caught, flag
					            // stays 0, and the failure dialog is shown.
					            json = json.getJSONObject("response");
					           
					            // Only the exact string "Y" sets flag to 1; any other value leaves
					            // it at 0.
					            if (json.get("Success").toString().equals("Y")) {
					            	flag = 1;
					            	System.out.println("yes");
								  
									  if (json.has("items")) {
					            	
										  items = json.getJSONArray("items");

										  if(items != null)
										  {
										  for (int i = 0; i < items.length(); i++) {
					                        	entry = items.getJSONObject(i);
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

				            // The form is restored whatever the outcome, so a failed send can be
				            // retried with the same text.
				            progressBar.setVisibility(View.GONE);
				     	    loadingLayout.setVisibility(View.VISIBLE);
					        
					        // flag is 1 only when the server answered "Y"; every other path,
					        // including any caught exception, leads to the failure dialog.
					        if (flag==1) {
					        	AlertDialog alertDialog = new AlertDialog.Builder(
								Activity_Feedback.this).create();
						    
				    // Setting Dialog Title
				    alertDialog.setTitle("Success");
				    // Setting Dialog Message
				    alertDialog.setMessage(" Message send successfully");
				    // Setting Icon to Dialog
				    alertDialog.setIcon(R.drawable.msgsucc);
				    
				    	alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										
										// OK opens HomeActivity and finishes this screen with the
										// side slide animation, so Back does not return to the
										// sent form.
										Intent i1 = new Intent(Activity_Feedback.this, HomeActivity.class);
										startActivity(i1);
										finish();
										overridePendingTransition(
												R.anim.side_in,
												R.anim.side_out);
									}
								});
				    	
					    // Showing Alert Message
					    alertDialog.show();
				    
				}else {
					
					System.out.println("no");
					
					
					AlertDialog alertDialog = new AlertDialog.Builder(
							Activity_Feedback.this).create();
					    
					    // Setting Dialog Title
					    alertDialog.setTitle("Failed");
					    // Setting Dialog Message
					    alertDialog.setMessage("Please try again");
					    // Setting Icon to Dialog
					    alertDialog.setIcon(R.drawable.closefail);
					    // Setting OK Button
					    alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									// The empty handler only dismisses the dialog; the entered
									// fields stay in place for another attempt.
									public void onClick(
											DialogInterface dialog, int which) {

									}
								});

					    // Showing Alert Message
					    alertDialog.show();
				}
					        
					        
					    }
			    }
				
			    
				public void raisetoast(String message){
				   Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
				
				public void openCloseMenu(View v)
				{
					// Toggles the menu: the list becomes visible while the scroll content is
					// hidden (and the reverse on close), then the layout slides and the keyboard
					// is hidden for v.
					if(!open){
						open = true;
						listMenu.setVisibility(View.VISIBLE);
						scrollMenu.setVisibility(View.INVISIBLE);
						MenuEventController.open(context, layout, appName);
						MenuEventController.closeKeyboard(context,v );
						
					}
				else {
						open = false;
						listMenu.setVisibility(View.INVISIBLE);
						scrollMenu.setVisibility(View.VISIBLE);
						MenuEventController.close(context, layout, appName);
						MenuEventController.closeKeyboard(context,v );
				 }
				}
				
}
