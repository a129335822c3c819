/*
 * Shows one booked bus ticket, fetched from a server using the booking id and email stored in
 * RathiData, and hosts a slide-out navigation menu. onCreate binds the views, hides the content
 * behind a progress bar and starts TicketDetailTask. That task fetches JSON off the UI thread,
 * copies the item's fields into the activity's string fields, and onPostExecute writes them into
 * the TextViews and reveals the content. The open flag is shared by the swipe handlers and
 * openCloseMenu so both paths agree on whether the menu is showing. Menu entry 9 saves the ticket
 * layout as a JPEG named after ticketFileId.
 */
package com.zallanex.additional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class FinalTTicket extends Activity {
	String url;
	RathiData rathiData;
	ProgressBar progressBar;
	LinearLayout contentLayout;
	TextView resultView;
	TextView fromText, toText,  dateText, nameText,bookIdText ,timeText,typeText,
			numberText ,countText ,fareText,bbText;
	/**
	 * Written by TicketDetailTask on its background thread and read by onPostExecute on the UI
	 * thread; they stay null when the response has no items.
	 */
	String bkid,btime,bjdate,bfrom,bto,btype,bseatno,bnoseat,bfare,bbpoint,bname,bkid1;
	/**
	 * Chosen once per activity instance, so saving the ticket twice from the same screen writes to
	 * the same file.
	 */
	String ticketFileId;
	String sas;
	 LinearLayout menuLayout ;
	 private ListView listMenu;
	 
		private final Context context = this;
		/**
		 * True while the menu is slid open; the swipe listener and openCloseMenu both read and
		 * flip it.
		 */
		private boolean open = false;

		private RelativeLayout layout;
		private TextView appName;
		
		public static final String ID = "id";
		public static final String ICON = "icon";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";

		private MenuLazyAdapter menuAdapter;
		ListAdapter adapter;
		EditText inputSearch;
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ticketscreen);
			rathiData=new RathiData(getApplicationContext());
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			contentLayout=(LinearLayout)findViewById(R.id.linearLayout1fg);
			resultView=(TextView)findViewById(R.id.textView1priv);
			progressBar=(ProgressBar)findViewById(R.id.progressBar1fg);
			
				fromText = (TextView) findViewById(R.id.ttfrom);
				toText = (TextView) findViewById(R.id.ttto);
				dateText = (TextView) findViewById(R.id.ttdate);
				nameText = (TextView) findViewById(R.id.ttname);
				bookIdText = (TextView) findViewById(R.id.ttbookid);
				timeText = (TextView) findViewById(R.id.tttime);
				typeText = (TextView) findViewById(R.id.tttype);
				numberText = (TextView) findViewById(R.id.ttnumber);
				countText = (TextView) findViewById(R.id.ttcount);
				fareText = (TextView) findViewById(R.id.ttfare);
				bbText = (TextView) findViewById(R.id.ttbb);
				
				// The content stays invisible until onPostExecute swaps these two visibilities.
				progressBar.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);
				
				Random myRandom = new Random();
				
				// nextInt spans the whole int range, so the id can be negative, giving a name like
				// "-1834" and a file "-1834.jpg".
				ticketFileId=String.valueOf(myRandom.nextInt());
				TicketDetailTask ticketDetailTask=new TicketDetailTask();
				// The url field is still null at this point; doInBackground does not read its
				// params and builds its own URL.
				ticketDetailTask.execute(url);
				
				menuLayout=(LinearLayout)findViewById(R.id.listMenu2);
				 listMenu = (ListView) findViewById(R.id.listMenu);
				 
				layout = (RelativeLayout) findViewById(R.id.layoutToMove);
				appName = (TextView) findViewById(R.id.appName);

				// initialize list to put in adapter

				menuAdapter = new MenuLazyAdapter(this,
						MenuEventController.menuArray.size() == 0 ? MenuEventController
								.getMenuDefault(this) : MenuEventController.menuArray);

				listMenu.setAdapter(menuAdapter);
				
				// to move layout
				layout.setOnTouchListener(new OnSwipeTouchListener(){
					public void onSwipeRight() {
						// Each swipe acts only when the state would change, so a second right
						// swipe while the menu is open does nothing.
						if(!open) { 
							// to open
							open = true;
							MenuEventController.open(context,layout,appName);
							MenuEventController.closeKeyboard(context,getCurrentFocus());
						}
                     }
                     public void onSwipeLeft() {
                    	 if(open){
 							// to close
 							open = false;
 							MenuEventController.close(context,layout,appName);
 							MenuEventController.closeKeyboard(context,getCurrentFocus());
 						 }
                    }
				});

				// Implements onClickListener to all item

				listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> list, View view, int position,
							long arg3) {
						// Positions follow the order of entries in the menu adapter; reordering
						// the menu means renumbering these branches.
						if(position==0)
						{
							// Finishing first, together with CLEAR_TOP, keeps this ticket screen
							// out of the back stack once home is reached.
							finish();
							Intent intent=new Intent(FinalTTicket.this,HomeActivity.class);
							                     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                     startActivity(intent);
						}
						else if(position==1){
							 Intent intent = new Intent(FinalTTicket.this,
									 	Myaccount.class);
		                     startActivity(intent);
						}
						else if(position==2){
							Intent intent = new Intent(FinalTTicket.this,
	                                ChangePassword.class);
	                  startActivity(intent);
					}
						else if(position==3){
							Intent intent = new Intent(FinalTTicket.this,
	                                Activity_Privilage.class);
						                 startActivity(intent);
					}
						else if(position==4){
							Intent intent = new Intent(FinalTTicket.this,
	                                TermsActivity.class);
	                  startActivity(intent);
					}
						else if(position==5){
							Intent intent = new Intent(FinalTTicket.this,
	                                DisclaimActivity.class);
	                  startActivity(intent);
					}
						else if(position==6){
							Intent intent = new Intent(FinalTTicket.this,
	                                PrivacyActivity.class);
	                  startActivity(intent);
					}
						else if(position==7){
							Intent intent = new Intent(FinalTTicket.this,
	                                CancelfundActivity.class);
	                  startActivity(intent);
					}
						else if(position==8){
							Intent intent = new Intent(FinalTTicket.this,
	                                FAQActivity.class);
	                  startActivity(intent);
					}
						else if(position==9){
							// Only the ticket content layout is drawn, so the menu never appears
							// in the saved image.
							View  rootLayout=findViewById(R.id.linearLayout1fg);
							captureScreen(rootLayout, ticketFileId+".jpg");
						} else if (position == 10) {
				
							finish();
							                          Intent inn1 = new Intent(FinalTTicket.this, Loginhome.class);
							                          // The stored session is cleared before the login
							                          // screen starts, and CLEAR_TOP drops any activities
							                          // above it.
							                          rathiData.logoutUser();
							                          inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							                          inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							                          startActivity(inn1);
							                          }
					}
				});
		}
		
		
	/**
	 * Reads the activity's rathiData and fills the activity's ticket fields, so it must run after
	 * onCreate has created rathiData.
	 */
	class TicketDetailTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("1111");
		}
		
		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String,String>map;
	private JSONArray items;

	private JSONObject item;
	String srchtxt;
	private int tt;
	/**
	 * Stays 0 unless the server reports Success "Y"; it is set to 1 even when no items array came
	 * back.
	 */
	int flag;
	@Override
	protected String doInBackground(String... params) {
		
		try{
			StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy1); 
			 mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				
				// Both values are URL-encoded so characters such as '@' or '+' in the email do not
				// break the query string.
				String blockingid=rathiData.blockidonly();
				String email=rathiData.emailonly();
				 url="http://travels.example:9080/mobileapi/TicketDetail?email="+Uri.encode(email)+"&booking_id="+Uri.encode(blockingid);
				 
				 final JSONObject js = JSONfunctions.getJSONfromURL(url);
					System.out.println(url);
					// A missing "response" key throws JSONException, and a null result from
					// getJSONfromURL throws a NullPointerException; both are caught below and
					// leave flag at 0.
					JSONObject res=js.getJSONObject("response");
				
					if(res.get("Success").toString().equals("Y"))
						{
					System.out.println("yees");
					if(res.has("items"))
					{
					items = res.getJSONArray("items");
					if (items != null)
						for(int i=0;i<items.length();i++)
						{
							map=new HashMap<String, String>();
							item=items.getJSONObject(i);
							// getString throws when a key is absent, which ends the loop before
							// flag is set, so the error toast appears.
							bkid1 = item.getString("bookingid");
							btime = item.getString("Bustime");
							bjdate = item.getString("jtdate");
							bfrom = item.getString("from");
							bto = item.getString("to");
							btype = item.getString("Bustype");
							bseatno = item.getString("seatnumber");
							bnoseat = item.getString("numberofseats");
							bfare = item.getString("fare");
							bbpoint = item.getString("boardingpoint");
							bname = item.getString("TravellerName");
							}
					}
					flag = 1;
						}
			}
			catch (JSONException e) {
				System.out.println(e);
			} catch (Exception e) {
				System.out.println(e);
			}
		
		// The result is always null; onPostExecute reads the activity fields instead.
		return null;
	}
	
	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		// On failure the toast is shown, yet the layout is still revealed with whatever the fields
		// hold, which is null text on a first load.
		if (flag != 1)
			Toast.makeText(getApplicationContext(), "Error! Please Try again", Toast.LENGTH_SHORT).show();
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		fromText.setText(bfrom);
		toText.setText(bto);
		dateText.setText(bjdate);
		nameText.setText(bname);
		bookIdText.setText(bkid1);
		timeText.setText(btime);
		typeText.setText(btype);
		numberText.setText(bseatno);
		countText.setText(bnoseat);
		fareText.setText(bfare);
		bbText.setText(bbpoint);
		}
	}
		


	/**
	 * Takes the tapped View, so it can serve as a click handler; besides sliding the layout it
	 * also swaps listMenu and menuLayout visibility, which the swipe handlers do not.
	 */
	public void openCloseMenu(View v) {
		
		if(!open) { 
			// to open
			open = true;
			
			  listMenu.setVisibility(View.VISIBLE);
		      	menuLayout.setVisibility(View.INVISIBLE);
			MenuEventController.open(context,layout,appName);
			MenuEventController.closeKeyboard(context,v);
		} else {
			// to close
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
		      	menuLayout.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout,appName);
			MenuEventController.closeKeyboard(context,v);
		}
	}
	private void captureScreen(View v, String fileName) {
		File file, folder;
		// A fixed folder on external storage; mkdirs creates it when missing and does nothing when
		// it already exists.
		folder= new File("/sdcard/Coach Line/");
		file = new File(folder, fileName); // the File to save to


		folder.mkdirs();   
		// The bitmap matches the view's current size, so the view must already be laid out;
		// createBitmap rejects a zero width or height, and this line sits outside the try.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		// save the Bitmap to the File you created above
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			if(fos != null) {
				// Quality 90 on the 0 to 100 JPEG scale.
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);

				fos.close();
				Toast.makeText(this, "Ticket Saved Successfully", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
