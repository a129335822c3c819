/*
 * Collects a booking id for cancellation and passes it to the Cancelticket screen, while also
 * hosting the app's slide-out side menu. onCreate inflates the header stub, wires the cancel
 * button, and fills the menu list from MenuEventController. It then attaches the menu-click and
 * swipe listeners. The open flag is shared by the swipe callbacks and openCloseMenu, so swipes and
 * the header button agree on whether the menu is showing. Menu taps are dispatched purely by list
 * index, so reordering the menu items changes where each tap leads.
 */
package com.zallanex.travels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.zallanex.travels.activitymodify.Cancelticket;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.data.RathiData;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Activity_Cantkt extends DashBoardActivity{
     /**
      * Tracks whether the side menu is shown. It starts false and changes only in the swipe
      * callbacks and openCloseMenu, each of which checks it first, so a second swipe in the same
      * direction does nothing.
      */
     private boolean open = false;
        private RelativeLayout layout;
        private ListView listMenu;
        public static final String TITLE = "title";
        public static final String ID = "id";
        public static final String ICON = "icon";
        public static final String DESCRIPTION = "description";
        public String em;
        EditText cancelIdField,secondField;
        Button cancelButton;
        TextView forgotpass,newuser;
        public String nm, ad, cn;
        Boolean flagOne,flagTwo;
        /**
         * Holds the activity itself so the anonymous listeners below can pass an activity context
         * to MenuEventController instead of their own this.
         */
        private final Context context = this;
        /**
         * Reference of {@link MenuLazyAdapter}
         */
        private MenuLazyAdapter menuAdapter;
        /**
         * Used here only by the logout menu entry.
         */
        RathiData dataStore;
        private TextView appName;
        ScrollView menuScroll;
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_cantkt);
                dataStore= new RathiData(getApplicationContext());
                // inflate() replaces the stub with its layout in the view tree; a stub can be
                // inflated only once, so this must not run twice on the same view.
                ViewStub  stub= (ViewStub ) findViewById(R.id.vsHeader);
                stub.inflate(); 
                cancelIdField=(EditText)findViewById(R.id.editTextcancelid);
				cancelButton = (Button)findViewById(R.id.buttonuserentercancel);
				cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        	 // The field text is passed as-is under the "editTextcancelid" extra;
                        	 // an empty field sends an empty string, with no check made here.
                        	 Intent i1 = new Intent(Activity_Cantkt.this,Cancelticket.class);
                        	 i1.putExtra( "editTextcancelid", cancelIdField.getText().toString()); 
                        	 startActivity(i1);
                        	 // Finishing removes this screen, so Back from Cancelticket does not
                        	 // return to it; the transition call after finish applies the side
                        	 // slide animation.
                        	 finish();
                         	overridePendingTransition(R.anim.side_in, R.anim.side_out);
                        	
                        }
                });
				menuScroll = (ScrollView)findViewById(R.id.listMenu2);
                listMenu = (ListView) findViewById(R.id.listMenu);
                layout = (RelativeLayout) findViewById(R.id.layoutToMove);
                appName = (TextView) findViewById(R.id.appName);

                // Reuses the shared MenuEventController.menuArray when it already has items,
                // otherwise builds the default menu; e.g. with an empty array the adapter gets
                // getMenuDefault(this).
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
                        // Positions 0 to 10 each map to a fixed destination; any other position
                        // matches no branch and the tap does nothing.
                        if(position==0)
                        {
                         	// Home entry: this screen finishes, and CLEAR_TOP with NEW_TASK brings
                         	// an existing HomeActivity forward with the activities above it
                         	// cleared.
                         	finish();
                            Intent intent = new Intent(Activity_Cantkt.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }  
                        else if(position==1)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, Myaccount.class);
                            startActivity(intent);
                        
                         }  
                        else if(position==2)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, ChangePassword.class);
                            startActivity(intent);
                        
                         }  
                        
                        else if(position==3)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, Activity_Privilage.class);
                            startActivity(intent);
                         }  
                        
                        else if(position==4)
                        {  
                        	Intent intent = new Intent(Activity_Cantkt.this, TermsActivity.class);
                            startActivity(intent);
                                
                        }
                        else if(position==5)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, DisclaimActivity.class);
                            startActivity(intent);
                        }

                        else if(position==6)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, PrivacyActivity.class);
                            startActivity(intent);
                        }
                        else if(position==7)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, CancelfundActivity.class);
                            startActivity(intent);
                        }
                        else if(position==8)
                        {
                        	Intent intent = new Intent(Activity_Cantkt.this, FAQActivity.class);
                            startActivity(intent);
                        }

                        else if(position==9)
                        {
                        	// Position 9 opens nothing and only shows a toast.
                        	Toast.makeText(getApplicationContext(),"You cant save this ", Toast.LENGTH_SHORT).show();
                        }
                        
                        else if(position==10)
                        {
                        	// Logout entry: dataStore.logoutUser() runs before Loginhome starts,
                        	// and finishing here keeps Back from returning to this screen.
                        	finish();
                            Intent inn1 = new Intent(Activity_Cantkt.this,Loginhome.class); 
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
                        // A swipe opens only the sliding layout; unlike openCloseMenu it does not
                        // swap listMenu and menuScroll visibility, so both keep whatever
                        // visibility they last had.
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

        
        /**
         * Toggles the menu from a view tap. When opening, listMenu is shown and menuScroll hidden
         * before the layout slides; when closing, the reverse. INVISIBLE keeps each view's space
         * in the layout.
         */
        public void openCloseMenu(View view){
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

           
   }
