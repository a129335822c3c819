/*
 * Shows the payment page for a held booking inside a WebView and keeps the user there until they
 * confirm leaving. onCreate reads the blocking id, fare and email from RathiData, builds the page
 * address from them, and loads it with JavaScript and DOM storage enabled under a fixed desktop
 * user agent. MyWebClient shows the progress bar while each page loads. The side menu works as on
 * the traveller form, except that entry 9 saves an image of the screen through captureScreen,
 * under a random name chosen at the end of onCreate. onKeyDown replaces the Back key with a
 * confirmation dialog.
 */
package com.zallanex.travels.activity2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zallanex.travels.data.RathiData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class Checkandpayscreen extends Activity{
	RelativeLayout rootLayout;
	ProgressBar progressBar;
	private static final String TAG = Checkandpayscreen.class.getSimpleName();
	private TextView appName;
	private ListView listMenu;
	private MenuLazyAdapter menuAdapter;
	RelativeLayout menuScroll;
	WebView web;
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String ICON = "icon";
    public static final String ID = "id";
    RathiData rathiData;
	private RelativeLayout layout;
	private boolean open = false;
	private final Context context = this;
	/**
	 * Random int as text, set at the end of onCreate, for example "-1234567"; it can be negative,
	 * and ".jpg" is added when a capture is made.
	 */
	String fileName;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payscreennew);
		rathiData = new RathiData(getApplicationContext());
		String blockingid = rathiData.blockidonly();
		String fare = rathiData.finalfareonly();
		String email = rathiData.emailonly();
		rootLayout = (RelativeLayout) findViewById(R.id.dsddef);
		web = (WebView) findViewById(R.id.webview01);
		 progressBar = (ProgressBar)findViewById(R.id.progressBar1webpage);
		 // Visible before the first page starts loading; MyWebClient hides it when a load
		 // finishes.
		 progressBar.setVisibility(View.VISIBLE);
		menuScroll = (RelativeLayout)findViewById(R.id.listMenu2);
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout)findViewById(R.id.layoutToMove);
		appName = (TextView) findViewById(R.id.appName);
		// Menu entries are taken from MenuEventController when it holds any, otherwise its
		// defaults, the same as on the traveller form.
		menuAdapter = new MenuLazyAdapter(this,MenuEventController.menuArray.size() == 0 ? MenuEventController.getMenuDefault(this) : MenuEventController.menuArray);
		listMenu.setAdapter(menuAdapter);
		// The swipe handlers only act when the state changes, and they share open with
		// openCloseMenu.
		layout.setOnTouchListener(new OnSwipeTouchListener(){
			public void onSwipeRight() {
				if (!open){
					open = true;
					MenuEventController.open(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
			public void onSwipeLeft() {
				if (open){
					open = false;
					MenuEventController.close(context, layout, appName);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
		});
		
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Positions map to the same screens as on the traveller form; 0 and 10 clear the
				// back stack, and 10 logs out first.
				if(position==0){
					finish();
					Intent inn = new Intent(Checkandpayscreen.this,HomeActivity.class);
					inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn);
				}
				
				else if(position == 1) {
					Intent accFinal = new Intent(Checkandpayscreen.this,Myaccount.class);
					startActivity(accFinal);
				}
				
				
				else if(position == 2) {
					Intent forgotFinal = new Intent(Checkandpayscreen.this,ChangePassword.class);
					startActivity(forgotFinal);
				}
				else if(position == 3) {
					Intent privFinal = new Intent(Checkandpayscreen.this,Activity_Privilage.class);
					startActivity(privFinal);
				}
				else if(position == 4) {
					Intent intent = new Intent(Checkandpayscreen.this, TermsActivity.class);
					startActivity(intent);
				}
				else if(position == 5) {
					Intent intent = new Intent(Checkandpayscreen.this, DisclaimActivity.class);
					startActivity(intent);
				}
				else if(position == 6) {
					Intent intent = new Intent(Checkandpayscreen.this, PrivacyActivity.class);
					startActivity(intent);
				}
				else if(position == 7) {
					Intent intent = new Intent(Checkandpayscreen.this, CancelfundActivity.class);
					startActivity(intent);
				}
				else if(position == 8) {
					Intent intent = new Intent(Checkandpayscreen.this, FAQActivity.class);
					startActivity(intent);
				}
				else if(position == 9) {
					// The whole root layout, WebView included, is captured, and repeated taps
					// overwrite the same file name.
					View rootLayout = findViewById(R.id.dsddef);
					captureScreen(rootLayout,fileName+".jpg");
				}
				else if(position == 10) {
					finish();
					Intent inn1 = new Intent(Checkandpayscreen.this,Loginhome.class);
					rathiData.logoutUser();
					inn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inn1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inn1);
				}
			}
		});
		// Blocking id, email and fare are inserted exactly as RathiData returns them, without
		// encoding.
		String url = "http://coachline.example/coachsite/newsite/MobileBooking.jsp?blocking_id="+blockingid+"&email_id="+email+"&ticket_amount="+fare;
		// Replaces the WebView's default user agent with a fixed desktop Firefox string on every
		// request.
		String ua = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:22.0) Gecko/20130328 Firefox/22.0";
		web.getSettings().setUserAgentString(ua);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new MyWebClient());
		web.loadUrl(url);
		Random myRandom = new Random();
        // One name per visit, so every capture made on this screen writes to the same file.
        fileName = String.valueOf(myRandom.nextInt());
	}
	
	/**
	 * Draws the given view into an ARGB_8888 bitmap of the view's current size and writes it as a
	 * JPEG into a fixed folder on external storage.
	 */
	private void captureScreen(View rootLayout,String fileName)
	{
 
	    File root = new File("/sdcard/Coachline/");
 
	    File file = new File(root, fileName);
 
	    // Recursively create the images folder if it does not
	    // already exist on the file system
	    root.mkdirs();
 
	    Bitmap b = Bitmap.createBitmap(
	            rootLayout.getWidth(), rootLayout.getHeight(),
	            Bitmap.Config.ARGB_8888);
 
	    Canvas c = new Canvas(b);
 
	    rootLayout.draw(c);
 
	    try {
	        FileOutputStream fos = new FileOutputStream(file);
 
	        if (fos != null) {
	            // JPEG quality 90 on a 0 to 100 scale.
	            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
	            fos.close();
	            // The toast appears only after a successful write and close; on any exception only
	            // a stack trace is printed and the user is not told.
	            Toast.makeText(this, "Ticket Saved Successfully", Toast.LENGTH_SHORT).show();
 
	        }
 
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	  
	/**
	 * Shows the progress bar on every page start, including redirects within the payment flow, and
	 * hides it when that page finishes.
	 */
	public class MyWebClient extends WebViewClient {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
            }

           @Override
            public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                   

            }

     }
	
	  /**
	   * Back is consumed by returning true, so the screen never closes directly; Yes returns home
	   * with the back stack cleared, and No only dismisses the dialog. All other keys get the
	   * default handling.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
	        	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
		                this);

		            alert.setTitle("Back");
		            alert.setMessage("Do you want to go back from Payment Gateway?");

		            alert.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		            {
		                public void onClick(DialogInterface dialog,
		                        int whichButton)
		                {
		                	Intent intent = new Intent(Checkandpayscreen.this,HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
		                }
		            });
		            alert.setNegativeButton("No",
		                    new DialogInterface.OnClickListener()
		                    {
		                        public void onClick(DialogInterface dialog,
		                                int whichButton)
		                        {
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
 * Same toggle as on the traveller form: it flips open, swaps the visibility of the menu list and
 * the content layout, and hides the keyboard.
 */
public void openCloseMenu(View view) {
	if (!open){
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
