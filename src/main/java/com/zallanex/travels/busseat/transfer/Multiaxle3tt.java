/*
 * Shows a 49-seat bus layout, loads each seat's state from a seat layout web service, and keeps
 * the rider's picks and total fare in RathiData. onCreate reads the schedule, route and date from
 * RathiData, starts SeatLayoutTask and binds the checkboxes. The task fetches and parses the items
 * off the main thread, then its onPostExecute labels and locks the boxes. itemClicked rebuilds the
 * selection from the boxes each time it runs and writes counts, numbers, names and fare back to
 * RathiData. ssubmit then hands off to TransferSelecturSeat and closes this screen.
 */
package com.zallanex.travels.busseat.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallanex.travels.R;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activity2.TransferSelecturSeat;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Multiaxle3tt extends Activity {
    /**
     * Box i shows item i of the seat layout response; the size 49 matches the fixed loops in
     * itemClicked and onPostExecute.
     */
    CheckBox[] seatBoxes;
    TextView fareLabel;
    TextView rupeesLabel;
    TextView seatLabel;
    ProgressBar progressBar;
    ScrollView layoutScroll;
    /**
     * Reset and recounted on every itemClicked call, so after that call it equals the size of
     * checkedSeatNumbers.
     */
    public int checkedSeatCount = 0;
    String totalFare;
    String seatDetails;
    public String checkedSeatCountText;
    String searchResult;
    String fareText, seatCountText;
    /**
     * Written by SeatLayoutTask on its worker thread and read by itemClicked to look up seat names
     * by box index.
     */
    public ArrayList<HashMap<String, String>> seatList;
    int seatCount;
    ListAdapter adapter;
    ImageView busImage;
    EditText inputSearch;
    /**
     * Rebuilt as new lists on each itemClicked call, holding box labels and the matching seat
     * names in box order.
     */
    public ArrayList<String> checkedSeatNumbers;
    public ArrayList<String> checkedSeatNames;
    /**
     * Created in onCreate; it supplies the trip inputs and fare, and receives the selection and
     * total fare.
     */
    RathiData rathiData;

    private boolean convertIntToBool(int value) {
        return (value != 0);
    }

    /**
     * Recomputes the whole selection from the box states instead of tracking only the clicked box,
     * so checking and unchecking both leave the stored values matching the screen.
     */
    public void itemClicked(View v) {
        // to add seat numbers in one arraylist
        totalFare=null;
        checkedSeatCount = 0;
        checkedSeatNumbers = new ArrayList<String>();
        for (int i = 0; i < 49; i++) {
            if (seatBoxes[i].isChecked()) {
                checkedSeatNumbers.add(seatBoxes[i].getText().toString());
                checkedSeatCount++;
            }
        }
        //to add seat names in one arraylist
        checkedSeatNames = new ArrayList<String>();
        for (int i = 0; i < 49; i++) {
            if (seatBoxes[i].isChecked()) {
                // Box i is paired with item i of the seat layout response, the same order
                // onPostExecute used to label the boxes. onPostExecute makes boxes without an
                // item unclickable, so seatList holds at least i+1 entries here.
                checkedSeatNames.add(seatList.get(i).get("sname"));
            }
        }


        // seatCount and checkedSeatCount come from the same scan and hold the same number; both
        // forms are stored.
        seatCount = checkedSeatNumbers.size();
        String bs = Integer.toString(seatCount);
        rathiData.insertseatcount(bs);
        // Lists are stored in ArrayList.toString form, such as [12, 13].
        rathiData.selecseat(checkedSeatNumbers.toString());
        rathiData.selecseatname(checkedSeatNames.toString());
        checkedSeatCountText = Integer.toString(checkedSeatCount);
        rathiData.settotseat(checkedSeatCountText);
        seatCountText = checkedSeatCountText;
        fareText = rathiData.BusFare1only();
        // Fare times seat count, e.g. 3 seats at fare 450 give 1350; parseInt throws
        // NumberFormatException if the stored fare is not a plain integer, and that is not caught
        // here.
        int tf = (seatCount * Integer.parseInt(fareText));
        totalFare = String.valueOf(tf);
        // The label text comes from RathiData with square brackets removed, so a value like [U1,
        // U2] shows as U1, U2.
        seatDetails = rathiData.GetSeatDetailname();
        seatDetails = seatDetails.replace("[", "");
        seatDetails = seatDetails.replace("]", "");
        seatLabel.setText(seatDetails);
        // With an empty label the fare is hidden and cleared in RathiData rather than stored as 0.
        if (seatDetails.isEmpty()) {
            rupeesLabel.setVisibility(View.INVISIBLE);
            fareLabel.setText("");
            rathiData.clearfare();
        } else {
            fareLabel.setText(totalFare);
            rupeesLabel.setVisibility(View.VISIBLE);
            rathiData.InsertTotalfare(totalFare);
        }
    }

    /**
     * Opens TransferSelecturSeat and finishes this activity, so going back does not return to this
     * layout; the selection travels through RathiData, not the Intent.
     */
    public void ssubmit(View v) {
        Intent inn = new Intent(getApplicationContext(), TransferSelecturSeat.class);
        startActivity(inn);
        finish();
    }

    /**
     * Styles one box from its seat state and returns the same box. IsAvailable M or F marks a
     * booked seat with distinct drawables and locks it; any other value leaves it clickable, with
     * the ladies image when Availgender is F. A null IsAvailable, or a null Availgender in the
     * last branch, throws NullPointerException.
     */
    public CheckBox checkavail(CheckBox cc, String IsAvailable, String Availgender) {
        if (IsAvailable.equals("M")) {
            cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_bkd);
            cc.setClickable(false);
        } else if (IsAvailable.equals("F")) {
            cc.setButtonDrawable(R.drawable.seat_layout_screen_nor_lad_avl);
            cc.setClickable(false);
        } else {
            if (Availgender.equals("F")) {
                cc.setButtonDrawable(R.drawable.ladiesimage);

            }

        }
        return cc;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RathiData must exist before the reads below and before the task, whose URL is built from
        // them.
        rathiData = new RathiData(this.getApplicationContext());
        seatBoxes = new CheckBox[49];
        String sch1 = rathiData.BusSchidonly();
        String to1 = rathiData.Toidonly();
        String from1 = rathiData.Fromidonly();
        String date1 = rathiData.dateonly();


        setContentView(R.layout.multi);
        layoutScroll = (ScrollView) findViewById(R.id.sdsd);
        rupeesLabel = (TextView) findViewById(R.id.textViewrup);
        seatLabel = (TextView) findViewById(R.id.textviewseat);
        fareLabel = (TextView) findViewById(R.id.textviewfare);
        // Found before the task starts because execute calls onPreExecute right away on this
        // thread, and onPreExecute shows this bar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar11);

        (new SeatLayoutTask()).execute("http://busbooking.example:9080/mobileapi/seatLayout?schedule_id="
                + sch1 + "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date=" + date1);
        TextView amt = (TextView) findViewById(R.id.textViewamt);
        // Shows the per-seat fare; itemClicked multiplies the same RathiData value by the seat
        // count.
        amt.setText(rathiData.BusFare1only());

        TextView bbt = (TextView) findViewById(R.id.bustype2);
        bbt.setText(rathiData.BusTypeonly());

        // The task is started before these boxes are bound; this works because onPostExecute runs
        // on the main thread and so only after onCreate has returned.
        seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat1);
        seatBoxes[1] = (CheckBox) findViewById(R.id.CheckBoxseat2);
        seatBoxes[2] = (CheckBox) findViewById(R.id.CheckBoxseat3);
        seatBoxes[3] = (CheckBox) findViewById(R.id.CheckBoxseat4);
        seatBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat5);
        seatBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat6);
        seatBoxes[6] = (CheckBox) findViewById(R.id.CheckBoxseat7);
        seatBoxes[7] = (CheckBox) findViewById(R.id.CheckBoxseat8);
        seatBoxes[8] = (CheckBox) findViewById(R.id.CheckBoxseat9);
        seatBoxes[9] = (CheckBox) findViewById(R.id.CheckBoxseat10);
        seatBoxes[10] = (CheckBox) findViewById(R.id.CheckBoxseat11);
        seatBoxes[11] = (CheckBox) findViewById(R.id.CheckBoxseat12);
        seatBoxes[12] = (CheckBox) findViewById(R.id.CheckBoxseat13);
        seatBoxes[13] = (CheckBox) findViewById(R.id.CheckBoxseat14);
        seatBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat15);
        seatBoxes[15] = (CheckBox) findViewById(R.id.CheckBoxseat16);
        seatBoxes[16] = (CheckBox) findViewById(R.id.CheckBoxseat17);
        seatBoxes[17] = (CheckBox) findViewById(R.id.CheckBoxseat18);
        seatBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat19);
        seatBoxes[19] = (CheckBox) findViewById(R.id.CheckBoxseat20);
        seatBoxes[20] = (CheckBox) findViewById(R.id.CheckBoxseat21);
        seatBoxes[21] = (CheckBox) findViewById(R.id.CheckBoxseat22);
        seatBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat23);
        seatBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat24);
        seatBoxes[24] = (CheckBox) findViewById(R.id.CheckBoxseat25);
        seatBoxes[25] = (CheckBox) findViewById(R.id.CheckBoxseat26);
        seatBoxes[26] = (CheckBox) findViewById(R.id.CheckBoxseat27);
        seatBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat28);
        seatBoxes[28] = (CheckBox) findViewById(R.id.CheckBoxseat29);
        seatBoxes[29] = (CheckBox) findViewById(R.id.CheckBoxseat30);
        seatBoxes[30] = (CheckBox) findViewById(R.id.CheckBoxseat31);
        seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat32);
        seatBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxseat33);
        seatBoxes[33] = (CheckBox) findViewById(R.id.CheckBoxseat34);
        seatBoxes[34] = (CheckBox) findViewById(R.id.CheckBoxseat35);
        seatBoxes[35] = (CheckBox) findViewById(R.id.CheckBoxseat36);
        seatBoxes[36] = (CheckBox) findViewById(R.id.CheckBoxseat37);
        seatBoxes[37] = (CheckBox) findViewById(R.id.CheckBoxseat38);
        seatBoxes[38] = (CheckBox) findViewById(R.id.CheckBoxseat39);
        seatBoxes[39] = (CheckBox) findViewById(R.id.CheckBoxseat40);
        seatBoxes[40] = (CheckBox) findViewById(R.id.CheckBoxseat41);
        seatBoxes[41] = (CheckBox) findViewById(R.id.CheckBoxseat42);
        seatBoxes[42] = (CheckBox) findViewById(R.id.CheckBoxseat43);
        seatBoxes[43] = (CheckBox) findViewById(R.id.CheckBoxseat44);
        seatBoxes[44] = (CheckBox) findViewById(R.id.CheckBoxseat45);
        seatBoxes[45] = (CheckBox) findViewById(R.id.CheckBoxseat46);
        seatBoxes[46] = (CheckBox) findViewById(R.id.CheckBoxseat47);
        seatBoxes[47] = (CheckBox) findViewById(R.id.CheckBoxseat48);
        seatBoxes[48] = (CheckBox) findViewById(R.id.CheckBoxseat49);
    }

    /**
     * Short toast on the application context; the task uses it to report a failed load.
     */
    public void raisetoast(String msg2) {
        Context context = getApplicationContext();

        Toast toast = Toast.makeText(context, msg2, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Works on the activity's fields: it writes seatList from the worker thread and styles
     * seatBoxes on the main thread.
     */
    class SeatLayoutTask extends AsyncTask<String, String, String> {

        private JSONArray lookfor, lookfor1, lookfar2;
        private JSONObject summa, seatJson, summaryJson;
        String searchText, url;
        /**
         * Stays 0 unless the response reports success 1; onPostExecute shows an error toast for
         * any other value.
         */
        int flag;
        private ArrayList<HashMap<String, String>> fetchedSeats;
        private HashMap<String, String> map;
        private HashMap<String, Boolean> map1;
        private int pendingCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show Progress Bar
            progressBar.setVisibility(View.VISIBLE);
            System.out.println("1111");
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params) {
            try {
                // Relaxes StrictMode for this worker thread only, as setThreadPolicy applies to
                // the calling thread.
                StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy1);
                // fetchedSeats is created before the request, so onPostExecute can still iterate it
                // after a failed or partial load.
                fetchedSeats = new ArrayList<HashMap<String, String>>();
                // Holds an empty list until the response is parsed. After a parsed item it points
                // to the same list as fetchedSeats.
                seatList = new ArrayList<HashMap<String, String>>();
                url = params[0];
                // The body must hold a response object; without one a JSONException is thrown and
                // the screen closes.
                JSONObject res = JSONfunctions.getJSONfromURL(url).getJSONObject("response");
                // success is compared as text, so a numeric 1 and the string "1" both pass.
                if (res.get("success").toString().equals("1")) {
                    this.flag = 1;
                    if (res.has("items")) {
                        lookfor = res.getJSONArray("items");
                        if (lookfor != null) {
                            // Each item needs all four keys; a missing key throws JSONException
                            // and stops parsing, leaving the earlier items in fetchedSeats.
                            for (int i = 0; i < lookfor.length(); i++) {
                                map = new HashMap<String, String>();
                                seatJson = lookfor.getJSONObject(i);
                                String seatname = seatJson.getString("Seatname");
                                String seatnumber = seatJson.getString("Seatnumber");
                                String availability = seatJson.getString("IsAvailable");
                                String ladies = seatJson.getString("Availgender");
                                map.put("sname", seatname);
                                map.put("snum", seatnumber);
                                map.put("avail", availability);
                                map.put("lad", ladies);
                                fetchedSeats.add(map);
                                seatList = fetchedSeats;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println(e);
                // A JSON error closes this screen. Other errors are only printed here, and
                // onPostExecute still applies whatever items were read, with an error toast
                // when success "1" was not read.
                finish();
            } catch (Exception e) {
                System.out.println(e);
            }
            // The result is unused; onPostExecute reads fetchedSeats and flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Apply the loaded seat states to the checkboxes
            // The response must list at most 49 seats, since item i is written to seatBoxes[i].
            // Boxes past the list size are made unclickable.
            for (int i = 0; i < fetchedSeats.size(); i++) {
                HashMap<String, String> seat = fetchedSeats.get(i);
                String avail = seat.get("avail");
                String lad = seat.get("lad");
                seatBoxes[i] = checkavail(seatBoxes[i], avail, lad);
                seatBoxes[i].setText(seat.get("snum"));

            }
            for (int i = fetchedSeats.size(); i < 49; i++)
                seatBoxes[i].setClickable(false);
            //Hidden Progress Bar
            progressBar.setVisibility(View.GONE);

            // The layout is revealed even when loading failed, with every box past the loaded
            // items locked.
            layoutScroll.setVisibility(View.VISIBLE);
            if (flag != 1)
                raisetoast("Error! Please Try again");

        }
    }
    ;

}
