/*
 * Shows the transfer booking summary screen and routes the user on to seat, boarding point and
 * review screens. On creation it starts a background request for the seat layout of the stored
 * schedule, route and date. It then fills fare, bus type, time, boarding point and chosen seats
 * from values kept in RathiData. The seat button clears earlier selections and opens a layout
 * screen picked by the exact bus-type string, while continue moves on only once both seat and
 * boarding point are shown. A side menu, driven through MenuEventController, opens by swipe or by
 * openCloseMenu, and the open flag keeps those paths in step.
 */
package com.zallanex.travels.activity2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activitymodify.ChangePassword;
import com.zallanex.travels.busseat.transfer.Executive31tt;
import com.zallanex.travels.busseat.transfer.Executivetypett;
import com.zallanex.travels.busseat.transfer.Multiaxle1tt;
import com.zallanex.travels.busseat.transfer.Multiaxle2tt;
import com.zallanex.travels.busseat.transfer.Multiaxle3tt;
import com.zallanex.travels.busseat.transfer.Seatsleepermain2tt;
import com.zallanex.travels.busseat.transfer.Seatsleepermaintt;
import com.zallanex.travels.busseat.transfer.Semisleeper21tt;
import com.zallanex.travels.busseat.transfer.Semisleeper2tt;
import com.zallanex.travels.busseat.transfer.Sleepermain3tt;
import com.zallanex.travels.busseat.transfer.Sleepermaintt;
import com.zallanex.travels.busseat.transfer.Twotiersleepertt;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinera.util.MenuEventController;
import org.prinera.util.MenuLazyAdapter;
import org.prinera.util.OnSwipeTouchListener;

public class TransferSelecturSeat extends Activity {

    /**
     * Its visibility is always set opposite to listMenu in openCloseMenu, so one of the two is
     * hidden whenever that method runs.
     */
    RelativeLayout listMenuContainer;
    /**
     * True while the side menu is shown; both swipe handlers and openCloseMenu read and flip it,
     * so a swipe after a button toggle does not open or close twice.
     */
    private boolean open = false;
    private RelativeLayout layout;
    private ListView listMenu;
    private MenuLazyAdapter menuAdapter;
    private final Context context = this;
    private TextView appName;
    public static final String ID = "id", ICON = "icon", TITLE = "title", DESCRIPTION = "description";
    RathiData rathiData;
    TextView type1, sseat, fare1, rupeeLabel, bdpoint, tfare, time1;
    /**
     * seatDetails keeps the stored seat detail string with brackets removed, so the continue
     * handler can write that same text back through InsertSeat.
     */
    String statusText, seatDetails, seatNames, reserveNoteOne, reserveNoteTwo, reserveNoteThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value shown here and every request parameter comes from this RathiData instance,
        // so it is created before anything reads it.
        rathiData = new RathiData(getApplicationContext());

        // Lifts all StrictMode thread checks for the main thread, so disk or network calls made on
        // it are not flagged or stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The schedule, destination, origin and date are appended to the query string exactly as
        // stored, with no encoding.
        String sch1 = rathiData.TBusSchidonly();
        String to1 = rathiData.Ttoidonly();
        String from1 = rathiData.Tfromidonly();
        String date1 = rathiData.datettonly();
        // The task is started before the layout is set; its only effect is an InsertBillroute
        // call, so no view here waits on it or changes when it finishes.
        new SeatLayoutTask().execute("http://travels.example:9080/mobileapi/seatLayout?schedule_id=" + sch1
                + "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date=" + date1);

        setContentView(R.layout.chooseurseat);

        final Button seatsel = (Button) findViewById(R.id.buttonselectseat);
        Button detailbt = (Button) findViewById(R.id.continueButtondetail);
        fare1 = (TextView) findViewById(R.id.farepertkt);
        rupeeLabel = (TextView) findViewById(R.id.textView3rup);
        type1 = (TextView) findViewById(R.id.travelsType);
        sseat = (TextView) findViewById(R.id.selectedSeats);
        tfare = (TextView) findViewById(R.id.totalFare);
        time1 = (TextView) findViewById(R.id.journeyTime);
        bdpoint = (TextView) findViewById(R.id.selectedBoardingPoint);

        // The continue handler later tests this text for emptiness, so a blank stored boarding
        // point blocks moving on.
        bdpoint.setText(rathiData.BPointonly());
        seatDetails = rathiData.GetSeatDetail();
        // Square brackets are stripped so a list-style value such as "[12, 13]" shows and is saved
        // as "12, 13".
        seatDetails = seatDetails.replace("[", "");
        seatDetails = seatDetails.replace("]", "");

        seatNames = rathiData.GetSeatDetailname();
        seatNames = seatNames.replace("[", "");
        seatNames = seatNames.replace("]", "");
        sseat.setText(seatNames);

        // An empty total hides the rupee label and blanks the total; a value such as "850" is
        // shown with the label visible.
        String tf = rathiData.totfareonly();
        if (tf.isEmpty()) {
            rupeeLabel.setVisibility(View.INVISIBLE);
            tfare.setText("");
        } else {
            tfare.setText(tf);
            rupeeLabel.setVisibility(View.VISIBLE);
        }

        RelativeLayout bpoint = (RelativeLayout) findViewById(R.id.boardingPointSelectionButton);
        bpoint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent inn = new Intent(TransferSelecturSeat.this, TransferBoardingpoint.class);
                startActivity(inn);

            }
        });

        fare1.setText(rathiData.TBusFare1only());
        type1.setText(rathiData.TBusTypeonly());
        time1.setText(rathiData.TBusTimeonly());

        // Five stored selections are cleared before a layout opens, so a fresh pick replaces old
        // seats, fare and boarding point; the texts already on this screen are not refreshed by
        // this handler. Bus types are matched exactly, including case and spacing, and a type with
        // no match still clears the selections but opens nothing.
        seatsel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rathiData.clearfare();
                rathiData.clearseat();
                rathiData.clearboarding();
                rathiData.clearnoofseat();
                rathiData.clearseatnew();
                if (rathiData.TBusTypeonly().equals("2+2 SEMISLEEPER")) {
                    Intent inn = new Intent(getApplicationContext(), Semisleeper2tt.class);
                    startActivity(inn);

                } else if (rathiData.TBusTypeonly().equals("2+1 SEMISLEEPER")) {
                    Intent inn = new Intent(getApplicationContext(), Semisleeper21tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("1+1+1 EXECUTIVE")) {
                    Intent inn = new Intent(getApplicationContext(), Executivetypett.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("1+1+1  EXECUTIVE")) {
                    Intent inn = new Intent(getApplicationContext(), Executive31tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("SLEEPER- A/C")) {
                    Intent inn = new Intent(getApplicationContext(), Sleepermaintt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("Multiaxle Volvo1+1+1")) {
                    Intent inn = new Intent(getApplicationContext(), Multiaxle1tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("MULTI-AXLE VOLVO A/C")) {
                    Intent inn = new Intent(getApplicationContext(), Multiaxle2tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("Seat + Sleeper")) {
                    Intent inn = new Intent(getApplicationContext(), Seatsleepermaintt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("2 TIER A/C Sleeper")) {
                    Intent inn = new Intent(getApplicationContext(), Twotiersleepertt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("A/C 1+1+1 EXECUTIVE")) {
                    Intent inn = new Intent(getApplicationContext(), Executivetypett.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("MULTI-AXLE VOLVO AC")) {
                    Intent inn = new Intent(getApplicationContext(), Multiaxle3tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("Seat+Sleeper")) {
                    Intent inn = new Intent(getApplicationContext(), Seatsleepermain2tt.class);
                    startActivity(inn);
                } else if (rathiData.TBusTypeonly().equals("Seat+Sleeper A/C")) {
                    Intent inn = new Intent(getApplicationContext(), Sleepermain3tt.class);
                    startActivity(inn);
                }

            }
        });

        detailbt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check reads the on-screen texts, not RathiData, so it passes only when both
                // were filled when the screen was built; if either is empty a toast shows and the
                // screen stays.
                if (bdpoint.getText().toString().equals("") || sseat.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select Seat & boarding point", Toast.LENGTH_SHORT).show();
                } else {
                    Intent inn = new Intent(TransferSelecturSeat.this, TransferCheck.class);
                    // The bracket-stripped seat detail is stored again before TransferCheck is
                    // started.
                    rathiData.InsertSeat(seatDetails);
                    System.out.println(rathiData.seatcountonly() + "Hiiii my seat count");
                    startActivity(inn);
                    overridePendingTransition(R.anim.side_in, R.anim.side_out);
                }
            }
        });

        listMenuContainer = (RelativeLayout) findViewById(R.id.listMenu2);
        listMenu = (ListView) findViewById(R.id.listMenu);
        layout = (RelativeLayout) findViewById(R.id.layoutToMove);
        appName = (TextView) findViewById(R.id.appName);

        // The shared menuArray is used when it already holds entries; otherwise a default menu is
        // built for this activity.
        menuAdapter = new MenuLazyAdapter(TransferSelecturSeat.this, MenuEventController.menuArray.size() == 0 ? MenuEventController
                .getMenuDefault(TransferSelecturSeat.this) : MenuEventController.menuArray);
        listMenu.setAdapter(menuAdapter);
        // A right swipe opens only when the menu is closed and a left swipe closes only when it is
        // open, each also hiding the keyboard for the focused view; unlike openCloseMenu, these do
        // not change the list visibilities.
        layout.setOnTouchListener(new OnSwipeTouchListener() {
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

        // Positions follow the fixed menu order: 0 goes home, 1 to 8 open account, password,
        // privilege, terms, disclaimer, privacy, cancellation and FAQ screens, 9 shows a toast and
        // 10 logs out; any other position does nothing.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // This screen finishes, then home starts with CLEAR_TOP and NEW_TASK so
                    // activities above an existing home in the task are removed.
                    finish();
                    Intent intent = new Intent(TransferSelecturSeat.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(TransferSelecturSeat.this, Myaccount.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(TransferSelecturSeat.this, ChangePassword.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(TransferSelecturSeat.this, Activity_Privilage.class);
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(TransferSelecturSeat.this, TermsActivity.class);
                    startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(TransferSelecturSeat.this, DisclaimActivity.class);
                    startActivity(intent);
                } else if (position == 6) {
                    Intent intent = new Intent(TransferSelecturSeat.this, PrivacyActivity.class);
                    startActivity(intent);
                } else if (position == 7) {
                    Intent intent = new Intent(TransferSelecturSeat.this, CancelfundActivity.class);
                    startActivity(intent);
                } else if (position == 8) {
                    Intent intent = new Intent(TransferSelecturSeat.this, FAQActivity.class);
                    startActivity(intent);
                } else if (position == 9) {
                    Toast.makeText(getApplicationContext(), "You cant save this ", Toast.LENGTH_SHORT).show();

                } else if (position == 10) {
                    finish();
                    Intent inn;
                    inn = new Intent(TransferSelecturSeat.this, Loginhome.class);
                    // The stored user is logged out before the login screen starts, using the same
                    // flags as the home entry so the back stack above it is cleared.
                    rathiData.logoutUser();
                    inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inn);
                }
            }
        });
    }

    // Loads the seat layout and stores its bill route, if any.
    class SeatLayoutTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        String srchtxt, url;
        private int pendingCount;
        private ArrayList<HashMap<String, String>> mylist;

        private HashMap<String, String> map;

        private JSONObject lookfor, responseJson;

        @Override
        protected String doInBackground(String... arg0) {
            // Runs on a worker thread and always returns null; every failure, from parsing to
            // network, is printed and swallowed, so a failed request leaves RathiData unchanged.
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                mylist = new ArrayList<HashMap<String, String>>();
                System.out.println("In Background.....");
                url = arg0[0];

                // If this returns null, the next call throws NullPointerException, which the
                // general catch below handles.
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                JSONObject response = json.getJSONObject("response");

                // A response without a billroute key writes nothing to RathiData.
                if (response.has("billroute")) {
                    System.out.println("entered");
                    // get().toString() stores the text form of whatever value is there, so a
                    // number 5 is saved as "5" and a nested object as its JSON text.
                    String billroute = response.get("billroute").toString();
                    rathiData.InsertBillroute(billroute);
                }
            } catch (JSONException e) {
                System.out.println(e);
            } catch (Exception e) {
                System.out.println(e);
            }
            return null;
        }
    }

    /**
     * Toggles the menu from its current state; besides moving the layout through
     * MenuEventController, it shows listMenu and hides listMenuContainer on open and reverses both
     * on close, hiding the keyboard through the passed view.
     */
    public void openCloseMenu(View view) {
        if (!open) {
            open = true;
            listMenu.setVisibility(View.VISIBLE);
            listMenuContainer.setVisibility(View.INVISIBLE);
            MenuEventController.open(context, layout, appName);
            MenuEventController.closeKeyboard(context, view);
        } else {
            open = false;
            listMenu.setVisibility(View.INVISIBLE);
            listMenuContainer.setVisibility(View.VISIBLE);
            MenuEventController.close(context, layout, appName);
            MenuEventController.closeKeyboard(context, view);
        }
    }
}
