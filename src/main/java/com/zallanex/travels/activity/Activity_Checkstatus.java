/*
 * Fetches the signed-in user's booking history from the remote booking API and lists it, and each
 * row opens bookpage with that booking's fields. It also hosts the same slide-out side menu as the
 * other dashboard screens. onCreate starts BookedHistoryTask at once: the task shows the progress
 * bar, then downloads and parses JSON on a worker thread into a list of string maps. Back on the
 * UI thread, it either binds that list with a SimpleAdapter or, when the server did not report
 * success, shows a dialog that returns home. The task's flag and bookings fields carry the result
 * from doInBackground to onPostExecute.
 */
package com.zallanex.travels.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

/**
 * Extends ListActivity, so setListAdapter and getListView act on the layout's list with the
 * platform list id, which the layout must therefore contain.
 */
public class Activity_Checkstatus extends ListActivity {
        private boolean open = false;
        private RelativeLayout layout;
        private TextView appName;
        LinearLayout menuScroll,listContainer;
        ProgressBar progressBar;
        private ListView listMenu;
		/**
		 * Assigned only when the fetch succeeds; it stays null after a failed fetch.
		 */
		ListAdapter adapter;
        public static final String TITLE = "title";
        public static final String ID = "id";
        public static final String ICON = "icon";
        public static final String DESCRIPTION = "description";
        private final Context context = this;
	    RathiData dataStore;
        /**
         * Reference of {@link MenuLazyAdapter}
         */
        private MenuLazyAdapter menuAdapter;
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_checkstatus);
        	    // Supplies the email and password for the history request and handles logout from
        	    // the menu.
        	    dataStore= new RathiData(getApplicationContext());
                progressBar = (ProgressBar)findViewById(R.id.progressBar1bk);
				listContainer=(LinearLayout)findViewById(R.id.listlinear);
                ViewStub  stub= (ViewStub ) findViewById(R.id.vsHeader);
                stub.inflate(); 
                // The task starts before the menu views are looked up. This works because
                // onPostExecute runs on the UI thread only after onCreate returns, and it touches
                // only progressBar and listContainer, which are already set.
                new BookedHistoryTask().execute();
                menuScroll = (LinearLayout)findViewById(R.id.listMenu2);
                listMenu = (ListView) findViewById(R.id.listMenu);
                layout = (RelativeLayout) findViewById(R.id.layoutToMove);
                appName = (TextView) findViewById(R.id.appName);

                menuAdapter = new MenuLazyAdapter(this,
                                MenuEventController.menuArray.size() == 0 ? MenuEventController
                                                .getMenuDefault(this)
                                                : MenuEventController.menuArray);
                listMenu.setAdapter(menuAdapter);

                listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        /*
                         * Implements a click event on a menu item.
                         */
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                        // Same index-to-screen mapping as the other dashboard screens; positions
                        // outside 0 to 10 match no branch.
                        if(position==0)
                        {
                         	finish();
                            Intent intent = new Intent(Activity_Checkstatus.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }  
                        else if(position==1)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, Myaccount.class);
                            startActivity(intent);
                        
                         }  
                        else if(position==2)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, ChangePassword.class);
                            startActivity(intent);
                        
                         }  
                        
                        else if(position==3)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, Activity_Privilage.class);
                            startActivity(intent);
                         }  
                        
                        else if(position==4)
                        {  
                        	Intent intent = new Intent(Activity_Checkstatus.this, TermsActivity.class);
                            startActivity(intent);
                                
                        }
                        else if(position==5)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, DisclaimActivity.class);
                            startActivity(intent);
                        }

                        else if(position==6)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, PrivacyActivity.class);
                            startActivity(intent);
                        }
                        else if(position==7)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, CancelfundActivity.class);
                            startActivity(intent);
                        }
                        else if(position==8)
                        {
                        	Intent intent = new Intent(Activity_Checkstatus.this, FAQActivity.class);
                            startActivity(intent);
                        }

                        else if(position==9)
                        {
                        	Toast.makeText(getApplicationContext(),"You cant save this ", Toast.LENGTH_SHORT).show();
                        }
                        
                        else if(position==10)
                        {
                        	// Logout: dataStore.logoutUser() runs before Loginhome starts, and
                        	// finish() drops this screen from the back stack.
                        	finish();
                            Intent inn1 = new Intent(Activity_Checkstatus.this,Loginhome.class); 
                            dataStore.logoutUser();
                            inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(inn1);
                            
                        }
                        
                        }
						
                });

                /**
                 * Opens / closes the menu by swipe.
                 */
                layout.setOnTouchListener(new OnSwipeTouchListener() {
                        // A swipe slides the layout only; listMenu and menuScroll visibility
                        // change only through openCloseMenu.
                        public void onSwipeRight() {
                                if (!open) {
                                        open = true;

                                        MenuEventController.open(context, layout, appName);
                                        MenuEventController.closeKeyboard(context, getCurrentFocus());
                                }
                        }

                        public void onSwipeLeft() {
                                if (open) {
                                        open = false;

                                        MenuEventController.close(context, layout, appName);
                                        MenuEventController.closeKeyboard(context, getCurrentFocus());
                                }
                        }

                });

        }
        /*
         * Method called on click of button to open or close menu.
         * @param view
         */
        public void openCloseMenu(View view){
                // Same toggle as the header button on other screens. Here menuScroll is a
                // LinearLayout, and it is hidden while the menu list is visible.
                if( !open ) {
                        open = true;
                        listMenu.setVisibility(View.VISIBLE);
                		menuScroll.setVisibility(View.INVISIBLE);
                        MenuEventController.open(context, layout, appName);
                        MenuEventController.closeKeyboard(context, view);
                }
                else {
                        open = false;
                        listMenu.setVisibility(View.INVISIBLE);
                		menuScroll.setVisibility(View.VISIBLE);
                        MenuEventController.close(context, layout, appName);
                        MenuEventController.closeKeyboard(context, view);
                }
        }   
        /**
         * android.R.integer is used only as the progress and result type; doInBackground always
         * returns null, and onPostExecute decides by flag instead of by its argument.
         */
        class BookedHistoryTask extends AsyncTask <Void,android.R.integer,android.R.integer>{
        	String bkid,btime,bjdate,bfrom,bto,btype,bseatno,bnoseat,bfare,bbpoint,bstatus,url;
        	String []autovalue;
			/**
			 * Defaults to 0 and becomes 1 only when response.success equals "1". Any exception
			 * before that point, or any other value, leaves it 0 and leads to the "no booked
			 * history" dialog.
			 */
			int flag;
        	ArrayList<HashMap<String, String>> bookings;
        	
        	private JSONArray items;
        	private JSONObject currentItem;
        	private HashMap<String, String> map;
        	@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
			}
			@SuppressLint("NewApi")
			@Override
			protected android.R.integer doInBackground(Void... params) {
				try
		    	{
					String email=dataStore.emailonly();
					String pwd=dataStore.passonly();
					// setThreadPolicy affects only the calling thread, which here is the AsyncTask
					// worker, not the UI thread.
					StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy1);
			        bookings = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");
					// Email and password are sent as query parameters, each encoded with
					// Uri.encode so characters such as '@' or spaces do not break the query
					// string.
					url="http://booking-api.example:9080/mobileapi/bookedHistory?email="+Uri.encode(email)+"&password="+Uri.encode(pwd)+"";
					url = url.replace(" ", "%20");
					url = url.replace("+", "%2B");
					// Any exception from the fetch or from parsing, including a missing "response"
					// key, is caught below and leaves flag at 0.
					JSONObject js=JSONfunctions.getJSONfromURL(url);
					JSONObject res=js.getJSONObject("response");
					// Compared as text, so a numeric 1 and the string "1" both count as success,
					// while 0 or "true" do not.
					if(res.get("success").toString().equals("1"))
	    			 {
						flag=1;
						System.out.println("yees");
						// When success is reported but there is no items array, flag is still 1
						// and bookings stays empty, so an empty list is shown rather than the
						// dialog.
						if(res.has("items"))
						{
						items=res.getJSONArray("items");
						if(items!=null)
						{
						for(int i=0;i<items.length();i++)
						{
						// A fresh map is created for every item so that each row keeps its own
						// values. getString throws if any key is missing, which ends the loop at
						// that item. For example, if item 3 of 5 lacks "fare", items 1 and 2 stay
						// in bookings, flag stays 1, and a two-row list is shown.
						map=new HashMap<String,String>();
						currentItem=items.getJSONObject(i);
						bkid=currentItem.getString("bookingid");
						btime=currentItem.getString("Bustime");
						bjdate=currentItem.getString("jtdate");
						bfrom=currentItem.getString("from");
						bto=currentItem.getString("to");
						btype=currentItem.getString("Bustype");
						bseatno=currentItem.getString("seatnumber");
						bnoseat=currentItem.getString("numberofseats");
						bfare=currentItem.getString("fare");
						bbpoint=currentItem.getString("boardingpoint");
						bstatus=currentItem.getString("status");
						map.put("bookingid",bkid);
						map.put("Bustime",btime);
						map.put("jtdate",bjdate);
						map.put("from",bfrom);
						map.put("to",bto);
						map.put("Bustype",btype);
						map.put("seatnumber",bseatno);
						map.put("numberofseats",bnoseat);
						map.put("fare",bfare);
						map.put("boardingpoint",bbpoint);
						map.put("status",bstatus);
				        bookings.add(map);
						System.out.println("insert"+bookings);
						}
						}
				
						}
      
	    			 }
				
				
			}
			catch(JSONException e)
	    	{
				// Both catch blocks only print the error; flag and any rows already added remain
				// as they were.
				System.out.println(e);				
	    	}
	    	catch(Exception e)
	    	{
	    		System.out.println(e);	
	    	}
				return null;
			}
			@Override
			protected void onPostExecute(android.R.integer result) {
				super.onPostExecute(result);
				// The progress bar is hidden and the list container shown in both outcomes, before
				// the branch below.
				progressBar.setVisibility(View.GONE);
				 listContainer.setVisibility(View.VISIBLE);
				if(flag==1)
        		{
         // SimpleAdapter pairs keys with view ids by position in the two arrays, e.g. "bookingid"
         // goes to R.id.booklistid and "jtdate" to R.id.datelist. The arrays must keep the same
         // length and order, while the map's insertion order does not matter.
         adapter = new SimpleAdapter(Activity_Checkstatus.this, bookings,R.layout.booksinglelist, 
			            	new String[] { "bookingid","jtdate", "from","to","Bustime","Bustype","seatnumber","numberofseats","fare","boardingpoint","status" }, 
			            	new int[] {R.id.booklistid,R.id.datelist, R.id.sourcelist,R.id.destlist,R.id.timelist,R.id.bktype,R.id.bkseat,R.id.bkseatno,R.id.bkfare,R.id.bkbbp,R.id.bkstatus });
		        setListAdapter(adapter);
		        ListView lv = getListView();
		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
						// Values are read back from the tapped row's TextViews rather than from
						// bookings, so the detail screen receives exactly the text shown in the
						// row.
						String bklist=((TextView) view.findViewById(R.id.booklistid)).getText().toString();
						String datelist=((TextView) view.findViewById(R.id.datelist)).getText().toString();
						String sslist=((TextView) view.findViewById(R.id.sourcelist)).getText().toString();
						String ddlist=((TextView) view.findViewById(R.id.destlist)).getText().toString();
						String ttlist=((TextView) view.findViewById(R.id.timelist)).getText().toString();
						String btype1=((TextView) view.findViewById(R.id.bktype)).getText().toString();
						String bseatno1=((TextView) view.findViewById(R.id.bkseat)).getText().toString();
						String bnoseat1=((TextView) view.findViewById(R.id.bkseatno)).getText().toString();
						String bfare1=((TextView) view.findViewById(R.id.bkfare)).getText().toString();
						String bbpoint1=((TextView) view.findViewById(R.id.bkbbp)).getText().toString();
						String bstatus1=((TextView) view.findViewById(R.id.bkstatus)).getText().toString();
					    // bookpage receives every field as a separate string extra and must read
					    // these same key names.
					    Intent inn = new Intent(getApplicationContext(), bookpage.class);
					        inn.putExtra( "bklist", bklist); 
					        inn.putExtra( "datelist", datelist);
					        inn.putExtra( "sslist", sslist);
					        inn.putExtra("ddlist", ddlist);
					        inn.putExtra("ttlist", ttlist);
					        inn.putExtra("btype1", btype1);
					        inn.putExtra("bseatno1", bseatno1);
					        inn.putExtra("bnoseat1", bnoseat1);
					        inn.putExtra("bfare1", bfare1);
					        inn.putExtra("bbpoint1", bbpoint1);
					        inn.putExtra("bstatus1", bstatus1);
				        startActivity(inn);
				         overridePendingTransition(R.anim.side_in, R.anim.side_out);
						}
		        });
        		}
				else
				{
					System.out.println("no");
					// Shown when flag is 0, whether the server refused or the request or parsing
					// threw; pressing OK opens HomeActivity and finishes this screen.
					AlertDialog alertDialog = new AlertDialog.Builder( Activity_Checkstatus.this).create();         
			   		 alertDialog.setTitle("Booked History");
					 alertDialog.setMessage(" There is no booked history");
			    		alertDialog.setIcon(R.drawable.msgsucc);
		        		 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        	     		public void onClick(DialogInterface dialog, int which) {
		        	     	Intent i1 = new Intent( Activity_Checkstatus.this,HomeActivity.class);
		       	    
							startActivity(i1);
						     finish();
				       	     overridePendingTransition(R.anim.side_in, R.anim.side_out);
		       	    	     }
		        	   });
			    	  alertDialog.show();
				}
		         
				
			}
			
        }
}
