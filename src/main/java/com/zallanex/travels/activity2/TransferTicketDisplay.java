/*
 * Confirms a ticket transfer with the server, then either opens the final ticket screen or shows a
 * failure message, while also hosting the app's slide-out side menu. onCreate reads three stored
 * values from RathiData, shows the progress bar and starts TransferConfirmTask. That task sets its
 * flag on a worker thread, and onPostExecute then hides the progress bar and picks the outcome on
 * the UI thread. The open field is shared by the swipe listener and openCloseMenu, so both agree
 * on whether the menu is showing.
 */
package com.zallanex.travels.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.FinalTTicket;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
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

public class TransferTicketDisplay extends Activity 

{
	
	////declaration		
		LinearLayout menuPanel;
		   public static final String TITLE="title";
		   public static final String DESCRIPTION="description";
		   public static final String ICON="icon";
		   public static final String ID="id";
		   
		   
		    /**
		     * True while the side menu is slid open; every open and close path checks it first, so
		     * a repeated swipe or tap in the same direction does nothing.
		     */
		    private boolean open=false;
		    private final Context context=this;
		    private TextView appName;
		    private ListView listMenu;
		    ListAdapter adapter;
		     private RelativeLayout layout;
		     private MenuLazyAdapter menuAdapter;
	    TextView statusText;
		RathiData dataStore;
		ProgressBar progressBar;
		
		 String statusMessage,bkid;
		EditText inputSearch;
		@Override
	    public void onCreate(Bundle savedInstanceState) 
		{
	        super.onCreate(savedInstanceState); setContentView(R.layout.act_ticketstatus);
	        dataStore=new RathiData(getApplicationContext());
	        // Enable strict mode
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	        // Thread policy applies per thread, so this relaxes checks only on the UI thread; the
	        // request itself runs on the task's worker thread, which sets its own policy.
	        StrictMode.setThreadPolicy(policy);
				
			statusText=(TextView) findViewById(R.id.textView1priv);	
			progressBar=(ProgressBar) findViewById(R.id.progressBar1fg);
			progressBar.setVisibility(View.VISIBLE);
		// These three stored values become the oldbooking_id, email_id and blocking_id query
		// parameters, appended to the query string as they are.
		String email1=dataStore.emailonly();
		String bkid=dataStore.TTnumbonly();	
		String blockingid=dataStore.blockidonly();
		
		// execute returns at once and the outcome arrives later in onPostExecute, so the menu
		// setup below runs while the request is still in flight.
		new TransferConfirmTask().execute("http://travelapi.example:9080/mobileapi/TransferTicketConfirm?"+"oldbooking_id="+bkid+"&"+"email_id="+email1+"&"+"blocking_id="+blockingid);
		
		 menuPanel=(LinearLayout)findViewById(R.id.listMenu2);
		   listMenu=(ListView)findViewById(R.id.listMenu);
		   layout=(RelativeLayout) findViewById(R.id.layoutToMove);
		   appName=(TextView)findViewById(R.id.appName);
		   // Uses the shared static menu list when it already has entries and otherwise builds the
		   // default one; ak1 makes the same choice.
		   menuAdapter=new MenuLazyAdapter(this,(MenuEventController.menuArray.size()==0)?MenuEventController.getMenuDefault(this):MenuEventController.menuArray);
		   listMenu.setAdapter(menuAdapter);
		   
		   // Right swipe opens and left swipe closes, each guarded by open so MenuEventController
		   // is never asked to open or close twice in a row; the keyboard is hidden either way.
		   layout.setOnTouchListener(new OnSwipeTouchListener()
		       {
		         public void onSwipeRight()
		          {
		                   if(!open)
		                   {
		                       open=true;
		                       MenuEventController.open(context, layout, appName);
		                       MenuEventController.closeKeyboard(context, getCurrentFocus());
		                   }
		            }
		            public void onSwipeLeft()
		            {
		                if(open)
		                 {
		                    open=false;
		                    MenuEventController.close(context, layout, appName);
		                    MenuEventController.closeKeyboard(context, getCurrentFocus());
		                 }
		            }
		    });
		   // Positions follow the menu order: 0 HomeActivity, 1 Myaccount, 2 ChangePassword, 3
		   // Activity_Privilage, 4 TermsActivity, 5 DisclaimActivity, 6 PrivacyActivity, 7
		   // CancelfundActivity, 8 FAQActivity. Position 9 only shows a toast, 10 logs out, and
		   // any other position does nothing.
		   listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    {
		           public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		         {
		        	   if(position == 0)
		        	   {  
		        		   // Home and logout finish this screen and start their target with
		        		   // CLEAR_TOP and NEW_TASK; the other entries leave this screen
		        		   // underneath the one they open.
		        		   finish();

		        	       Intent intent = new Intent(TransferTicketDisplay.this,HomeActivity.class);
		        	       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	       startActivity(intent);
		        	   }else if (position == 1){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,Myaccount.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 2){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,ChangePassword.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 3){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,Activity_Privilage.class);
	        		   startActivity(intent);
		        	   }
		        	 
		        	   
		        	   else if (position == 4){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,TermsActivity.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 5){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,DisclaimActivity.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 6){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,PrivacyActivity.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 7){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,CancelfundActivity.class);
	        		   startActivity(intent);
		        	   }
		        	   else if (position == 8){
		        	       Intent intent = new Intent(TransferTicketDisplay.this,FAQActivity.class);
	        		   startActivity(intent);
		        	   }
		        	   
		        	   
		        	   
		        	   
		        	   else if(position==9){
		        		   Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
		        		   
		        	   }
		        	   else if(position==10){
			        		   finish();
			        		   Intent inn1 =new Intent(TransferTicketDisplay.this,Loginhome.class);
			        		   dataStore.logoutUser();
			        		   inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        		   inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        		   startActivity(inn1);
		        		   
		        	   }
		          }
		    });
		   
		   
		 
		}
		
		/**
		 * flag stays 0 unless the response object has success equal to Y. A thrown exception, a
		 * missing response or success key, or any other success value all leave it 0 and lead to
		 * the failure text.
		 */
		class TransferConfirmTask extends AsyncTask<String, String, String> {
			private JSONObject e;
			private JSONArray lookfor;
			private ArrayList<HashMap<String, String>> mylist;
			private HashMap<String, String> map;
			private int tt;
			int flag;

			String srchtxt;

		
		
			String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				System.out.println("1111");

			}

			@Override
			protected String doInBackground(String... arg0) {
				try {

					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();

					StrictMode.setThreadPolicy(policy);
					mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("In Background.....");
					url = arg0[0];
					
					System.out.println(url);
					// Expects a top-level object holding a response object; if the fetch or either
					// lookup fails, the exception is caught below and flag keeps its default.
					JSONObject res = JSONfunctions
							.getJSONfromURL(url).getJSONObject("response");

					// The comparison is exact, so y or true take the else branch just as N does.
					if (res.get("success").toString().equals("Y")) {
						flag = 1;System.out.println("yees");
					} 
					else {
						
						JSONfunctions.getJSONfromURL(url).getJSONObject("response");

						if(res.has("Message")){
							System.out.println("entered");
						statusMessage=res.get("Message").toString();	
						
						System.out.println(statusMessage + "/*/*/*");
					}
					}

				} catch (JSONException e) {
					System.out.println(e);

				} catch (Exception e) {
					System.out.println(e);
				}
				// The return value is not used; onPostExecute decides from flag alone.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// Hidden on both outcomes, since this runs once the background step ends whether
				// or not it threw.
				progressBar.setVisibility(View.GONE);
				
			
				

				// Example: a response with success Y sets flag to 1 and opens FinalTTicket without
				// finishing this screen; success N, or a request that threw, shows the retry text
				// instead.
				if (flag == 1) {
					
					
					 Intent in=new Intent(TransferTicketDisplay.this,FinalTTicket.class);
							
					   startActivity(in);
				
				} else {
					
					statusText.setText("Ticket cannot transfer! Try Again");
					
				}

				
			

			}
		}
		   
		
		    /**
		     * Toggles the menu from a view click; unlike the swipe handlers, it also swaps
		     * visibility between listMenu and menuPanel. Its public signature taking a View is the
		     * form Android expects for an android:onClick handler.
		     */
		    public void openCloseMenu(View v)
		    {
		        if(!open)
		        {
		            open=true;
		            listMenu.setVisibility(View.VISIBLE);
		            menuPanel.setVisibility(View.INVISIBLE);
		            MenuEventController.open(context, layout, appName);
		            MenuEventController.closeKeyboard(context, v);
		        }
		        else
		        {
		            open=false;
		            listMenu.setVisibility(View.INVISIBLE);
		            menuPanel.setVisibility(View.VISIBLE);
		            
		            MenuEventController.close(context, layout, appName);
		            MenuEventController.closeKeyboard(context, v);
		        }
		    }
}
