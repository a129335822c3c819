/*
 * Shows a 43-slot bus seat grid for the schedule, stops and date held in RathiData, and records
 * the user's picks back into that store. onCreate binds the CheckBox array and starts
 * SeatLayoutTask. The task fetches the seat layout JSON and fills seatList with one map per seat
 * (sname, snum, avail, lad); then, on the UI thread, it styles each box by availability and gender
 * and disables boxes past the fetched count. itemClicked rebuilds the chosen seat numbers, names,
 * count and total fare from the current box states and writes them to the store. ssubmit opens
 * Selecturseat and closes this screen.
 */
package com.zallanex.travels.busseat;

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
import com.zallanex.travels.activity2.Selecturseat;
import com.zallanex.travels.data.RathiData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Berth extends Activity {

    /**
     * After itemClicked this equals checkedSeatCount; it is the multiplier for the total fare.
     */
    int bookedSeatCount;
    public int checkedSeatCount = 0;
    /**
     * Parallel lists in which the i-th entries come from the same checked box: numbers from the
     * box label, names from seatList.
     */
    public ArrayList<String> checkedSeatNumbers,checkedSeatNames;
    public String checkedSeatCountText;
    String total2;
    CheckBox ckb[];
    /**
     * Filled by SeatLayoutTask in server order; index i lines up with ckb[i], which itemClicked
     * relies on when it looks up names.
     */
    public ArrayList<HashMap<String, String>> seatList;
    EditText inputSearch;
    RathiData dataStore;
    String selectedSeats, seatNames;
    ListAdapter adapter;
    String noofseats, ttfare;
    TextView selectshow, selectshowfare;
    TextView rup;
    ImageView bimg;
    ScrollView seatLayout;
    ProgressBar progressBar;

    /**
     * Any non-zero value maps to true, e.g. 2 gives true and 0 gives false.
     */
    private boolean convertIntToBool(int x) {
        return x != 0;
    }

    //button click name display
    public void itemClicked(View v) {
        total2 = null;
        checkedSeatCount = 0;
        checkedSeatNumbers = new ArrayList<String>();
        // Scans all 43 boxes on every call instead of tracking single changes, so the lists always
        // reflect the current checked state.
        for (int i = 0; i < 43; i++) {
            if (ckb[i].isChecked()) {
                checkedSeatNumbers.add(ckb[i].getText().toString());
                checkedSeatCount++;
            }
        }

        checkedSeatNames = new ArrayList<String>();
        for (int i = 0; i < 43; i++) {
            if (ckb[i].isChecked()) {
                // seatList.get(i) needs at least i+1 fetched seats; onPostExecute makes boxes past
                // that count unclickable, so they cannot be checked by tapping.
                checkedSeatNames.add(seatList.get(i).get("sname"));
            }
        }

        bookedSeatCount = checkedSeatNumbers.size();
        String bs = Integer.toString(bookedSeatCount);
        dataStore.insertseatcount(bs);
        System.out.println(dataStore.seatcountonly()+ "HIIIIIIIIIIIIIIII count");

        // The lists are stored in their toString form, e.g. "[S1, S2]", which is why the brackets
        // are stripped from the name string read back below.
        dataStore.selecseat(checkedSeatNumbers.toString());//seatnumber
        dataStore.selecseatname(checkedSeatNames.toString());//seatname
        checkedSeatCountText = Integer.toString(checkedSeatCount);
        dataStore.settotseat(checkedSeatCountText);

        noofseats = checkedSeatCountText;
        ttfare = dataStore.BusFare1only();

        // The fare is per seat: with 3 seats and a stored fare of 450, totalFare is 1350. parseInt
        // throws if the stored fare is not a whole number.
        int totalFare = bookedSeatCount * Integer.parseInt(ttfare);
        total2 = String.valueOf(totalFare);
        // The names shown are read back from the store rather than from checkedSeatNames, so the
        // label shows what was just saved.
        seatNames = dataStore.GetSeatDetailname();

        // Stripping the brackets turns "[L1, L2]" into "L1, L2" and an empty "[]" into "", which
        // the emptiness test below uses to detect that no seat is chosen.
        seatNames = seatNames.replace("[", "");
        seatNames = seatNames.replace("]", "");

        selectshow.setText(seatNames);

        if (seatNames.isEmpty()) {

            // With nothing chosen, the currency label hides and the stored fare is cleared so that
            // it does not keep an earlier total.
            rup.setVisibility(View.INVISIBLE);

            selectshowfare.setText("");
            dataStore.clearfare();
        } else {

            selectshowfare.setText(total2);
            rup.setVisibility(View.VISIBLE);
            dataStore.InsertTotalfare(total2);
        }

    }

    public void ssubmit(View v) {// btn next

        Intent inn = new Intent(getApplicationContext(), Selecturseat.class);
        startActivity(inn);
        finish();
    }

    /**
     * Maps server codes to a box state. IsAvailable "M" or "F" each gives its own drawable and
     * makes the box unclickable. Any other value leaves the box selectable, switching to the
     * ladies drawable when Availgender is "F". It returns the same box so the caller can assign it
     * back.
     */
    public CheckBox checkavail(CheckBox cc, String IsAvailable, String Availgender, String Seatname) {
        if (IsAvailable.equals("M")) {
            cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
            cc.setClickable(false);
        } else if (IsAvailable.equals("F")) {
            cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
            cc.setClickable(false);
        } else {
            if (Availgender.equals("F")) {
                cc.setButtonDrawable(R.drawable.ladiesimage1);

            }
        }

        return cc;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = new RathiData(getApplicationContext());
        // The size 43 matches the loops in itemClicked and onPostExecute; all three must change
        // together.
        ckb = new CheckBox[43];
        String sch1 = dataStore.BusSchidonly();
        String to1 = dataStore.Toidonly();
        String from1 = dataStore.Fromidonly();
        String date1 = dataStore.dateonly();

        setContentView(R.layout.seat2);
        seatLayout = (ScrollView) findViewById(R.id.sdsd);
        progressBar = (ProgressBar) findViewById(R.id.progressBar11);
        selectshow = (TextView) findViewById(R.id.textviewseat);
        selectshowfare = (TextView) findViewById(R.id.textviewfare);
        TextView selectshowfares = (TextView) findViewById(R.id.textViewamt);
        rup = (TextView) findViewById(R.id.textViewrup);

        // The task starts before the boxes below are bound, but its onPostExecute runs on the UI
        // thread after onCreate returns, so ckb is filled by then.
        SeatLayoutTask seatLayoutTask = new SeatLayoutTask();
        // The query values come straight from the RathiData store reads above.
        String url = "http://busbooking.example:9080/mobileapi/seatLayout?schedule_id=" + sch1 + "&from_id=" + from1 + "&to_id=" + to1 + "&travel_date=" + date1;

        seatLayoutTask.execute(url);
        selectshowfares.setText(dataStore.BusFare1only());
        TextView bbt = (TextView) findViewById(R.id.bustype2);
        bbt.setText(dataStore.BusTypeonly());

        // An array position is the order in which seats arrive from the server: in onPostExecute,
        // box ij gets the ij-th seat's styling and number as its label.
        ckb[0] = (CheckBox) findViewById(R.id.CheckBoxseat15);
        ckb[1] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[2] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[3] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[4] = (CheckBox) findViewById(R.id.CheckBoxseat1);
        ckb[5] = (CheckBox) findViewById(R.id.CheckBoxseat2);
        ckb[6] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[7] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[8] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[9] = (CheckBox) findViewById(R.id.CheckBoxseat5);
        ckb[10] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[11] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[12] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[13] = (CheckBox) findViewById(R.id.CheckBoxseat4);
        ckb[14] = (CheckBox) findViewById(R.id.CheckBoxseat3);
        ckb[15] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[16] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[17] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[18] = (CheckBox) findViewById(R.id.CheckBoxseat6);
        ckb[19] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[20] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[21] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[22] = (CheckBox) findViewById(R.id.CheckBoxseat7);
        ckb[23] = (CheckBox) findViewById(R.id.CheckBoxseat8);
        ckb[24] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[25] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[26] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[27] = (CheckBox) findViewById(R.id.CheckBoxseat11);
        ckb[28] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[29] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[30] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[31] = (CheckBox) findViewById(R.id.CheckBoxseat10);
        ckb[32] = (CheckBox) findViewById(R.id.CheckBoxseat9);
        ckb[33] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[34] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[35] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[36] = (CheckBox) findViewById(R.id.CheckBoxseat12);
        ckb[37] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[38] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[39] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[40] = (CheckBox) findViewById(R.id.Ckbk);
        ckb[41] = (CheckBox) findViewById(R.id.CheckBoxseat13);
        ckb[42] = (CheckBox) findViewById(R.id.CheckBoxseat14);

    }

    // --------------------------------------------------------
    public void raisetoast(String message) {
        Context context = getApplicationContext();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    class SeatLayoutTask extends AsyncTask<String, String, String> {

        String url;
        String searchText;
        private JSONArray lookfor, lookfar2, lookfor1;
        private JSONObject e, e1, summa;
        private HashMap<String, String> map;
        private ArrayList<HashMap<String, String>> fetchedSeats;
        private HashMap<String, Boolean> map1;
        private int tt;

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("NewApi")
        protected String doInBackground(String... urll) {

            try {

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                fetchedSeats = new ArrayList<HashMap<String, String>>();

                // seatList is reset first, so a failed fetch leaves it empty rather than holding
                // seats from an earlier run.
                seatList = new ArrayList<HashMap<String, String>>();

                url = urll[0];

                JSONObject json;

                json = JSONfunctions.getJSONfromURL(url);

                JSONObject response = json.getJSONObject("response");

                // This endpoint reports success as "1" under a lowercase "success" key; any other
                // value leaves flag at 0.
                if (response.get("success").toString().equals("1")) {

                    flag = 1;
                    if (response.has("items")) {
                        lookfor = response.getJSONArray("items");
                        if (lookfor != null) {
                            for (int i = 0; i < lookfor.length(); i++) {
                                // A fresh map is needed for each seat because the list keeps
                                // references; reusing one map would make every entry the last
                                // seat.
                                map = new HashMap<String, String>();

                                e = lookfor.getJSONObject(i);
                                String seatname = e.getString("Seatname");
                                String seatnumber = e.getString("Seatnumber");
                                String availability = e.getString("IsAvailable");
                                String ladies = e.getString("Availgender");

                                map.put("sname", seatname);
                                map.put("snum", seatnumber);
                                map.put("avail", availability);
                                map.put("lad", ladies);

                                fetchedSeats.add(map);

                                // After this, seatList and fetchedSeats are the same list object,
                                // so both hold every parsed seat.
                                seatList = fetchedSeats;

                                System.out.println("insert" + fetchedSeats);

                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A JSON parse error closes the screen, while other exceptions are only logged and
                // fall through to the error toast.
                System.out.println(e);
                finish();
            } catch (Exception e) {
                System.out.println(e);
            }

            return null;
        }

        /**
         * Stays 0 unless success was "1", and a 0 triggers the "try again" toast.
         */
        int flag;

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            System.out.println("flag----" + flag);
            System.out.println("----------------------------");
            System.out.println(fetchedSeats);

            // Each fetched seat styles and labels the box at the same index, using the
            // availability and gender codes through checkavail.
            for (int ij = 0; ij < fetchedSeats.size(); ij++) {
                HashMap<String, String> seat = fetchedSeats.get(ij);
                String sname = seat.get("sname");
                String avail = seat.get("avail");
                String lad = seat.get("lad");
                ckb[ij] = checkavail(ckb[ij], avail, lad, sname);
                ckb[ij].setText(seat.get("snum"));
            }
            // Boxes beyond the fetched seat count are disabled: with 40 seats, indexes 40 to 42
            // become unclickable.
            for (int i = fetchedSeats.size(); i < 43; i++)
                ckb[i].setClickable(false);
            if (flag != 1)
                raisetoast("Error! Please Try again");

            // The spinner is hidden and the grid shown after styling, on both success and failure.
            progressBar.setVisibility(View.GONE);
            seatLayout.setVisibility(View.VISIBLE);
        }
    }

}// end of main class
