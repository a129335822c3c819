/*
 * Runs the account-settings screen: a header, a slide-out side menu, and buttons that open the
 * location, cancel-booking and transfer screens. The `open` flag is shared by the swipe listener
 * and `openCloseMenu`, so whichever opened the menu, the other one closes it. Menu rows are told
 * apart only by their list position. The order of entries in the adapter's list therefore decides
 * which screen each row opens.
 */
package com.zallanex.travels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.R;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Activity_Modify extends DashBoardActivity {
	/**
	 * True while the side menu is slid open. Swipes and the menu button both read and flip it, so
	 * opening twice in a row or closing twice in a row never happens.
	 */
	private boolean open = false;
	private final Context context = this;
	private RelativeLayout layout;
	private TextView appName;
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	RathiData dataStore;
	LinearLayout menuContainer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		dataStore = new RathiData(getApplicationContext());
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		menuContainer = (LinearLayout) findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);
		// Uses the shared static `MenuEventController.menuArray` when it already holds entries.
		// Otherwise it builds the default menu, so the first screen to load still shows rows.
		menuAdapter = new MenuLazyAdapter(this, (MenuEventController.menuArray.size() == 0) ? MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);
		// Swipe right only opens and swipe left only closes. A swipe in the direction the menu is
		// already in does nothing because of the `open` guard.
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeRight() {
				if(!open) {
					open = true;
					MenuEventController.open(context, layout, appName);
					// Hides the soft keyboard for whichever view has focus, so a keyboard left up
					// from a text field does not cover the menu.
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
			@Override
			public void onSwipeLeft() {
				if(open) {
					open = false;
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
			
		});
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // Each row position maps to one fixed action. Positions 0 to 8 open screens, 9
		        // shows a toast, and 10 logs out. Any position above 10 is ignored.
		        if (position == 0) {
		        	// The current screen is finished first, then Home is started with CLEAR_TOP
		        	// and NEW_TASK. If Home is already on the stack, the screens above it are
		        	// dropped instead of stacking a second copy.
		        	finish();
		        	Intent intent = new Intent(Activity_Modify.this, HomeActivity.class);
		        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	startActivity(intent);
		        } else if (position == 1) {
		        	Intent intent = new Intent(Activity_Modify.this, Myaccount.class);
			        startActivity(intent);
		        }else if(position==2){
					Intent intent = new Intent(Activity_Modify.this, ChangePassword.class);
					startActivity(intent);
		        }else if(position==3){
					Intent intent = new Intent(Activity_Modify.this, Activity_Privilage.class);
					startActivity(intent);
		        }else if(position==4){
					Intent intent = new Intent(Activity_Modify.this, TermsActivity.class);
					startActivity(intent);
		        }else if(position==5){
					Intent intent = new Intent(Activity_Modify.this, DisclaimActivity.class);
					startActivity(intent);
			        } else if (position == 6) {
			        	Intent intent = new Intent(Activity_Modify.this, PrivacyActivity.class);
				        startActivity(intent);
			        } else if (position == 7) {
			        	Intent intent = new Intent(Activity_Modify.this, CancelfundActivity.class);
				        startActivity(intent);
			        }else if(position==8){
						Intent intent = new Intent(Activity_Modify.this, FAQActivity.class);
						startActivity(intent);
			        } else if (position == 9) {
				        Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();
			        }
			        		else if (position == 10) {
			        			
			        			// Logging out finishes this screen and calls `logoutUser` on the
			        			// stored data before starting Loginhome. Loginhome is started with
			        			// the same clearing flags, so Back does not return to the
			        			// signed-in screens.
			        			finish();
					        	Intent inn1=new Intent(Activity_Modify.this, Loginhome.class);
					        	dataStore.logoutUser();
					        	inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						        inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						        startActivity(inn1);
				        }
					
				
			                                               
			}
		});
	}	
			
	/**
	 * Routes by the clicked view's id. Ids other than the three listed fall through and nothing
	 * happens.
	 */
	public void onButtonClicker(View v){
		switch(v.getId()) {
		case R.id.main_loc_tkt:
			Intent intent = new Intent(Activity_Modify.this, Activity_Location.class);
	        startActivity(intent);
		break;
		case R.id.main_canbook_tkt:
			Intent intent1 = new Intent(Activity_Modify.this, Activity_Cantkt.class);
	        startActivity(intent1);
		break;	
		case R.id.main_transfer:
			Intent inn = new Intent(Activity_Modify.this, Activity_Transfer.class);
	        startActivity(inn);
		break;	
			
		}
	}
	/**
	 * Besides sliding the layout, this toggles between the menu list and the `listMenu2`
	 * container, so only one of the two is visible at a time.
	 */
	public void openCloseMenu(View view) {
		if(!open) {
			open = true;
			listMenu.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.INVISIBLE);
			MenuEventController.open(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			listMenu.setVisibility(View.INVISIBLE);
			menuContainer.setVisibility(View.VISIBLE);
			MenuEventController.close(context, layout, appName);
			MenuEventController.closeKeyboard(context, view);
		}
	}
}
