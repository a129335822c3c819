/*
 * Builds the journey search form: it shows the stored origin, destination and date, opens separate
 * screens to change each one, and on submit passes the chosen ids and date to Buslist. Stored
 * values are read only in onCreate, so a new choice appears only when this screen is created
 * again, as happens when from returns here with CLEAR_TOP. The same slide-out side menu is hosted
 * here, with open shared between the swipe listener and openCloseMenu to keep the menu state in
 * step.
 */
package com.zallanex.travels.activity2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.calender.CalenderRathi;
import com.zallanex.travels.data.RathiData;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

/**
 * The activity itself is the click listener for the submit layout only; the city and date layouts
 * each get their own anonymous listener.
 */
public class ak1 extends Activity implements View.OnClickListener
{
	//declaration
	RelativeLayout city1,city2 ;
	 public DatePicker dpkr;
	 TextView toIdView,fromIdView;
	TextView toCityView,fromCityView;

	Boolean b1,b2;

	public static final String TITLE="title";
   public static final String DESCRIPTION="description";
   public static final String ICON="icon";
   public static final String ID="id";
	RelativeLayout btnSubmit,butCal;
	TextView dateText;
	ScrollView menuScroll;
	RathiData dataStore;
	
	////declaration

		private int mYear;
		private int mMonth;
		private int mDay;
		
		
		static final int DATE_DIALOG_ID = 1;
		
		
		    /**
		     * True while the side menu is open; each open and close path checks it first, so a
		     * repeated gesture in the same direction does nothing.
		     */
		    private boolean open=false;
		    private final Context context=this;
		    private TextView appName;
		    private ListView listMenu;
		    private RelativeLayout layout;
		    private MenuLazyAdapter menuAdapter;
		ImageButton cc;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_booktkt);
			dataStore=new RathiData(getApplicationContext());
		
			// The stub has to be inflated before the lookups below, because views inside a
			// ViewStub can't be found until it is inflated.
			ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
			stub.inflate(); 

			fromIdView=(TextView)findViewById(R.id.textView2fromid);
			toIdView=(TextView)findViewById(R.id.textView2toid);
			butCal=(RelativeLayout) findViewById(R.id.dateSelectLayout);
			
			toCityView=(TextView)findViewById(R.id.autoCompleteTextViewto);
			fromCityView=(TextView)findViewById(R.id.autoCompleteTextViewfrom);
			
			city1=(RelativeLayout) findViewById(R.id.city1SelectLayout);	
			city2=(RelativeLayout) findViewById(R.id.city2SelectLayout);
			
			// Names and ids are shown side by side; onClick checks and sends only the id views and
			// the date, never the city names.
			fromCityView.setText(dataStore.Fromonly());
			fromIdView.setText(dataStore.Fromidonly());
			toCityView.setText(dataStore.Toonly());
			toIdView.setText(dataStore.Toidonly());
			menuScroll=(ScrollView) findViewById(R.id.listmenu2);
			
			   listMenu=(ListView)findViewById(R.id.listMenu);
			   layout=(RelativeLayout) findViewById(R.id.layoutToMove);
			   appName=(TextView)findViewById(R.id.appName);
			   // Shares the static menu list when it has entries and otherwise falls back to the
			   // default menu.
			   menuAdapter=new MenuLazyAdapter(this,(MenuEventController.menuArray.size()==0)?MenuEventController.getMenuDefault(this):MenuEventController.menuArray);
			   listMenu.setAdapter(menuAdapter);
			   
			   // Right swipe opens and left swipe closes, guarded by open so neither call repeats;
			   // the keyboard is hidden either way.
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
			   // Position 0 goes home and 10 logs out; both finish this form and use CLEAR_TOP
			   // with NEW_TASK. Positions 1 to 8 open their screens on top of it, 9 only shows a
			   // toast, and any other position does nothing.
			   listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			    {
			           public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			         {
			        	   if(position == 0)
			        	   {  
			        		   finish();

			        	       Intent intent = new Intent(ak1.this,HomeActivity.class);
			        	       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	       startActivity(intent);
			        	   }else if (position == 1){
			        	       Intent intent = new Intent(ak1.this,Myaccount.class);
		        		   startActivity(intent);
			        	   }
			        	   else if (position == 2){
			        	       Intent intent = new Intent(ak1.this,ChangePassword.class);
		        		   startActivity(intent);
			        	   }
			        		else if (position == 3){
			        	       Intent intent = new Intent(ak1.this,Activity_Privilage.class);
		        		   startActivity(intent);
			        	   }
			        			else if (position == 4){
			        	       Intent intent = new Intent(ak1.this,TermsActivity.class);
		        		   startActivity(intent);
			        	   }
			        			else if (position == 5){
			        	       Intent intent = new Intent(ak1.this,DisclaimActivity.class);
		        		   startActivity(intent);
			        	   }
			        			else if (position == 6){
			        	       Intent intent = new Intent(ak1.this,PrivacyActivity.class);
		        		   startActivity(intent);
			        	   }
			        			else if (position == 7){
			        	       Intent intent = new Intent(ak1.this,CancelfundActivity.class);
		        		   startActivity(intent);
			        	   }
			        			else if (position == 8){
			        	       Intent intent = new Intent(ak1.this,FAQActivity.class);
		        		   startActivity(intent);
			        	   }
			        				else if(position==9){
			        		   Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
			        		   
			        	   }
			        	   else if(position==10){
			        		   finish();
			        		   Intent inn1 =new Intent(ak1.this,Loginhome.class);
			        		   dataStore.logoutUser();
			        		   inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        		   inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        		   startActivity(inn1);
			        		   
			        	   }
			          }
			    });
			
			// Opens the origin list. from stores the tapped city and restarts this form with
			// CLEAR_TOP; for an ak1 in standard launch mode that recreates it, so onCreate shows
			// the new value.
			city1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent inn=new Intent(ak1.this,from.class);
					startActivity(inn);
					// The transition override must follow startActivity directly to replace the
					// default animation for that launch.
					overridePendingTransition(R.anim.side_in,R.anim.side_out);
					
				
				}
			});
			
			// Opens the To screen with the same slide transition.
			city2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent inn=new Intent(ak1.this,To.class);
					startActivity(inn);
					overridePendingTransition(R.anim.side_in,R.anim.side_out);
					
				}
			});
			
			btnSubmit = (RelativeLayout) findViewById(R.id.buttongetbuslist);
			btnSubmit.setOnClickListener(this);

			dateText = (TextView) findViewById(R.id.dateText);
			// The date is read from dataStore only here, so it changes on screen only when
			// onCreate runs again.
			dateText.setText(dataStore.dateonly());
			
		
			butCal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent inn=new Intent(ak1.this,CalenderRathi.class);
					startActivity(inn);
					overridePendingTransition(R.anim.side_in,R.anim.side_out);
					
				}
			});
	
	
		} 

	@Override
	public void onClick(View arg0) 
	{ 
		 
		// Only an exact empty string blocks submission, so a single space in any of the three
		// views passes. Example: a from id and a date with an empty to id gives the warning dialog
		// and no navigation.
		if(!fromIdView.getText().toString().equals("") && !toIdView.getText().toString().equals("") && !dateText.getText().toString().equals(""))
		{
				Intent i1 = new Intent(ak1.this,Buslist.class);
				// The receiving screen has to read these exact key strings; they carry the ids,
				// not the city names.
				i1.putExtra("dateText",dateText.getText().toString());
				i1.putExtra("textView2fromid",fromIdView.getText().toString());
				i1.putExtra("textView2toid",toIdView.getText().toString());
				startActivity(i1);overridePendingTransition(R.anim.side_in,R.anim.side_out);	
		
		}
		else
		{
	AlertDialog alertDialog=new AlertDialog.Builder(
                ak1.this).create();
alertDialog.setTitle("Warning");
alertDialog.setMessage("Field Cannot Left Empty");
// The handler is empty; pressing OK just dismisses the dialog, as AlertDialog buttons do by
// default.
alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
    }
});
alertDialog.show();
		
		}

	}


    /**
     * Toggles the menu from a view click and, unlike the swipe handlers, swaps visibility between
     * listMenu and menuScroll.
     */
    public void openCloseMenu(View v)
    {
        if(!open)
        {
            open=true;
            listMenu.setVisibility(View.VISIBLE);
            menuScroll.setVisibility(View.INVISIBLE);
            MenuEventController.open(context, layout, appName);
            MenuEventController.closeKeyboard(context, v);
        }
        else
        {
            open=false;
            listMenu.setVisibility(View.INVISIBLE);
            menuScroll.setVisibility(View.VISIBLE);
            
            MenuEventController.close(context, layout, appName);
            MenuEventController.closeKeyboard(context, v);
        }
    }


}
