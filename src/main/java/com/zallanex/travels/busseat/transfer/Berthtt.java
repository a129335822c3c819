/*
 * Shows a bus seat map for one schedule on the seat2 layout, loads its seat layout in the
 * background, and turns the user's checked seats into a stored selection and fare. onCreate reads
 * the schedule id, stop ids and date from RathiData, starts SeatLayoutTask, then binds all 43
 * CheckBox slots. When the task ends, onPostExecute applies response row i to slot i, setting its
 * label and drawable, and reveals the scroll view. itemClicked then reads the checked boxes and
 * the shared seatList by those same indices and writes the count, seat numbers, names and total
 * fare back to RathiData, and ssubmit moves on to TransferSelecturSeat.
 */
package com.zallanex.travels.busseat.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class Berthtt extends Activity {
    /**
     * Number of checked boxes from the last itemClicked call; it is multiplied by the single-seat
     * fare to get the total.
     */
    int seatCount;
    ListAdapter adapter;
    /**
     * Labels of the checked boxes, which onPostExecute sets to each row's seat number; rebuilt
     * from empty on every itemClicked call.
     */
    public ArrayList<String> checkedSeatNumbers;
    /**
     * Names of the checked seats, looked up in seatList by the box's slot index.
     */
    public ArrayList<String> checkedSeatNames;
    ImageView headerImage;
    /**
     * Slot i shows response row i; onCreate binds all 43 slots, and every loop in this class runs
     * up to 43.
     */
    CheckBox[] seatBoxes;
    RathiData rathiData;
    String seatCountText;
    String fareText;
    EditText inputSearch;
    ScrollView layoutScroll;
    ProgressBar progressBar;
    TextView rupeeLabel;
    TextView seatNamesView;
    TextView fareView;
    /**
     * The background task points this at the same list object as its fetchedSeats, so rows added
     * there are seen here without a copy.
     */
    public ArrayList<HashMap<String, String>> seatList;
    String seatSummary;
    String seatNames;
    public int checkedSeatCount = 0;
    public String checkedSeatCountText;
    /**
     * Total fare as text: the checked seat count times the stored fare. It is null from the reset
     * at the start of itemClicked until the product is computed.
     */
    String total2;
    private boolean convertIntToBool(int negInfinityOffset) {
        return negInfinityOffset != 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rathiData = new RathiData(getApplicationContext());
        seatBoxes = new CheckBox[43];
        // The schedule id, stop ids and date are concatenated unchanged into the query string of
        // the layout request below.
        String sch1 = rathiData
                .BusSchidonly();
        String to1 = rathiData.Toidonly();
        String from1 = rathiData.Fromidonly();
        String date1 = rathiData
                .dateonly();
        setContentView(R.layout.seat2);
        layoutScroll = (ScrollView) findViewById(R.id.sdsd);
        progressBar = (ProgressBar) findViewById(R.id.progressBar11);
        seatNamesView = (TextView) findViewById(R.id.textviewseat);
        fareView = (TextView) findViewById(R.id.textviewfare);
        TextView amt = (TextView) findViewById(R.id.textViewamt);
        rupeeLabel = (TextView) findViewById(R.id.textViewrup);
        // The task starts before the boxes below are bound. That order works because onPostExecute
        // runs on the UI thread, which stays busy in onCreate until it returns, so every slot is
        // assigned before any row is applied.
        new SeatLayoutTask()
                .execute("http://bus-booking.example:9080/mobileapi/seatLayout?schedule_id="
                        + sch1
                        + "&from_id="
                        + from1
                        + "&to_id="
                        + to1
                        + "&travel_date=" + date1);
        // Shows the per-seat fare as stored; itemClicked later parses this same value as an int.
        amt.setText(rathiData.BusFare1only());
        TextView bbt = (TextView) findViewById(R.id.bustype2);
        bbt.setText(rathiData.BusTypeonly());
        // Slot order must follow the order of items in the response, since onPostExecute pairs row
        // i with slot i. Every slot bound to R.id.Ckbk receives the same view that findViewById
        // returns for that id.
        seatBoxes[0] = (CheckBox) findViewById(R.id.CheckBoxseat15);
        seatBoxes[1] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[2] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[3] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[4] = (CheckBox) findViewById(R.id.CheckBoxseat1);
        seatBoxes[5] = (CheckBox) findViewById(R.id.CheckBoxseat2);
        seatBoxes[6] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[7] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[8] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[9] = (CheckBox) findViewById(R.id.CheckBoxseat5);
        seatBoxes[10] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[11] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[12] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[13] = (CheckBox) findViewById(R.id.CheckBoxseat4);
        seatBoxes[14] = (CheckBox) findViewById(R.id.CheckBoxseat3);
        seatBoxes[15] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[16] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[17] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[18] = (CheckBox) findViewById(R.id.CheckBoxseat6);
        seatBoxes[19] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[20] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[21] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[22] = (CheckBox) findViewById(R.id.CheckBoxseat7);
        seatBoxes[23] = (CheckBox) findViewById(R.id.CheckBoxseat8);
        seatBoxes[24] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[25] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[26] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[27] = (CheckBox) findViewById(R.id.CheckBoxseat11);
        seatBoxes[28] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[29] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[30] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[31] = (CheckBox) findViewById(R.id.CheckBoxseat10);
        seatBoxes[32] = (CheckBox) findViewById(R.id.CheckBoxseat9);
        seatBoxes[33] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[34] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[35] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[36] = (CheckBox) findViewById(R.id.CheckBoxseat12);
        seatBoxes[37] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[38] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[39] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[40] = (CheckBox) findViewById(R.id.Ckbk);
        seatBoxes[41] = (CheckBox) findViewById(R.id.CheckBoxseat13);
        seatBoxes[42] = (CheckBox) findViewById(R.id.CheckBoxseat14);




    }

    /**
     * Recomputes the whole selection from the current box states on each call, so repeated calls
     * give the same stored result.
     */
    public void itemClicked(View v) {
        total2 = null;
        checkedSeatCount = 0;
        checkedSeatNumbers = new ArrayList<String>();
        for (int i = 0; i < 43; i++) {

            if (seatBoxes[i].isChecked()) {
                checkedSeatNumbers.add(seatBoxes[i].getText().toString());
                checkedSeatCount += 1;
            }

        }
        checkedSeatNames = new ArrayList<String>();
        // A second pass over the same slots, so each name sits at the same position as its seat
        // number.
        for (int i = 0; i < 43; i++) {

            if (seatBoxes[i].isChecked()) {
                // onPostExecute makes every box without a response row unclickable, so a
                // checked box always has row i.
                checkedSeatNames.add(seatList.get(i).get("sname"));
            }

        }
        seatCount = checkedSeatNumbers.size();
        String bs = Integer.toString(seatCount);
        rathiData.insertseatcount(bs);
        // Logs the count read back from RathiData right after it is stored.
        System.out.println(rathiData.seatcountonly()+"HIIIIIIIIIIIIIIII count");
        // ArrayList.toString gives bracketed, comma-separated text such as [12, 13], and that text
        // is what gets stored.
        String value = checkedSeatNumbers.toString();
        rathiData.selecseat(value);
        String value2 = checkedSeatNames.toString();
        rathiData.selecseatname(value2);
        checkedSeatCountText = Integer.toString(checkedSeatCount);
        rathiData.settotseat(checkedSeatCountText);

        seatCountText = checkedSeatCountText;
        String bs0 = rathiData.BusFare1only();
        fareText = bs0;
        // Example: three checked seats with a stored fare of 300 give 3 * 300 = 900. parseInt
        // throws NumberFormatException if the stored fare is not a plain integer.
        int tf = seatCount * Integer.parseInt(bs0);
        String toa1 = String.valueOf(tf);
        total2 = toa1;

        // Every [ and ] is removed from the stored name text, so [L1, L2] is shown as L1, L2.
        String vc = rathiData.GetSeatDetailname();
        vc = vc.replace("[", "");
        vc = vc.replace("]", "");
        seatNames = vc;
        seatNamesView.setText(vc);
        // Empty text, as from an empty list [], means nothing is selected: the fare and rupee
        // label are hidden and the stored fare is cleared; otherwise the total is shown and
        // stored.
        if (vc.isEmpty()) {

            rupeeLabel.setVisibility(View.INVISIBLE);
            fareView.setText("");
            rathiData.clearfare();
        } else {
            fareView.setText(toa1);
            rupeeLabel.setVisibility(View.VISIBLE);
            rathiData.InsertTotalfare(toa1);

        }


    }

    /**
     * Opens TransferSelecturSeat and finishes this activity, so Back from there does not return to
     * this seat map.
     */
    public void ssubmit(View v) {

        Intent inn = new Intent(getApplicationContext(), TransferSelecturSeat.class);
        startActivity(inn);
        finish();
    }

    /**
     * Styles one box from its row. IsAvailable M or F gives that code's drawable and makes the box
     * unclickable; any other value leaves it clickable and swaps in the ladies drawable only when
     * Availgender is F. It returns the same box it was given.
     */
    public CheckBox checkavail(CheckBox cc, String IsAvailable, String Availgender, String Seatname) {

        if (IsAvailable.equals("M")) {

            cc.setButtonDrawable(R.drawable.seat_layout_screen_long_bkd);
            cc.setClickable(false);
        } else if (IsAvailable.equals("F")) {

            cc.setButtonDrawable(R.drawable.seat_layout_screen_long_lad_avl);
            cc.setClickable(false);
        }else{
            if(Availgender.equals("F")){

                cc.setButtonDrawable(R.drawable.ladiesimage1);

            }
        }
        return cc;
    }

    /**
     * Fetches the layout off the UI thread, parses each item into a map keyed sname, snum, avail
     * and lad, and applies the rows to the boxes in onPostExecute.
     */
    class SeatLayoutTask extends AsyncTask<String, String, String> {
        /**
         * Stays 0 unless the response's success value reads as 1; onPostExecute shows an error
         * toast whenever it is not 1.
         */
        int flag;
        private JSONArray lookfor;
        private JSONArray lookfor1;
        private JSONArray lookfar2;
        private int totalCount;
        /**
         * One map per item, in response order; index i belongs to seatBoxes[i].
         */
        private ArrayList<HashMap<String, String>> fetchedSeats;
        private HashMap<String, String> map;
        private HashMap<String, Boolean> map1;
        private JSONObject summa;
        private JSONObject seatEntry;
        private JSONObject seatEntry1;
        String searchText;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute hides it and shows the scroll view.
            progressBar.setVisibility(View.VISIBLE);

        }


        // doInBackground(Params... params)
        // Override this method to perform a computation on a background
        // thread.
        @Override
        @SuppressLint("NewApi")
        protected String doInBackground(String... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Both lists start empty, so after a failed request every box is made unclickable.
                fetchedSeats = new ArrayList();
                seatList = new ArrayList();
                url = params[0];


                // If getJSONfromURL returns null, the next call throws NullPointerException, which
                // goes to the general catch below.
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                JSONObject response = jObject.getJSONObject("response");
                // success is read with get and toString, so both the number 1 and the text 1 pass
                // the check, while 1.0 does not.
                String temp = response.get("success").toString();

                if (temp.equals("1")) {
                    flag = 1;
                    // A success response with no items leaves both lists empty, so every box is
                    // made unclickable but no error toast appears.
                    if (response.has("items")) {
                        lookfor = response.getJSONArray("items");

                        if (lookfor != null) {
                            for (int i = 0; i < lookfor.length(); i++) {
                                map = new HashMap<String, String>();
                                seatEntry = lookfor.getJSONObject(i);
                                // getString throws JSONException when a key is missing, so one
                                // incomplete item stops the parse; rows added before it stay in
                                // the list.
                                String seatname = seatEntry.getString("Seatname");
                                String seatnumber = seatEntry.getString("Seatnumber");
                                String availability = seatEntry.getString("IsAvailable");
                                String ladies =seatEntry.getString("Availgender");
                                map.put("sname", seatname);
                                map.put("snum", seatnumber);
                                map.put("avail", availability);
                                map.put("lad",ladies);
                                fetchedSeats.add(map);
                                // seatList shares this list, so itemClicked reads names by the
                                // same index as the boxes.
                                seatList = fetchedSeats;
                                System.out.println("insert" + fetchedSeats);
                            }

                        }
                    }

                }

            } catch (JSONException e) {
                // A JSONException finishes the activity. Any other exception only logs here, and
                // the layout still appears with whatever rows were parsed, with an error toast
                // when success "1" was not read.
                System.out.println(e);
                finish();
            } catch (Exception e) {
                System.out.println(e);

            }

            // The result is not used; onPostExecute reads the fields set above instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("flag----"+flag);
            System.out.println("----------------------------");
            System.out.println(fetchedSeats);
            // Stops at the shorter of the rows and the slots. Boxes past the last row keep their
            // layout text and are made unclickable below.
            for (int i = 0; i < fetchedSeats.size() && i < seatBoxes.length; i++) {
                if (seatBoxes[i] == null) {
                    continue;
                }
                HashMap<String, String> map = fetchedSeats.get(i);
                String sname = map.get("sname");
                String avail = map.get("avail");
                String lad = map.get("lad");

                // checkavail returns the same box, so the slot keeps its object. Its label then
                // becomes the row's seat number, which is what itemClicked collects.
                seatBoxes[i] =checkavail(seatBoxes[i], avail,lad,sname);
                seatBoxes[i].setText(map.get("snum"));
            }
            // Runs up to 43, the number of slots; when there are 43 or more rows, the loop body
            // does not run.
            for (int i = fetchedSeats.size(); i < 43; i++)
                if (seatBoxes[i] != null)
                    seatBoxes[i].setClickable(false);

            progressBar.setVisibility(View.GONE);
            layoutScroll.setVisibility(View.VISIBLE);
            // flag is 1 whenever success read as 1, even if no items came back.
            if (flag != 1)
                raisetoast("Error! Please Try again");
        }
    }

    /**
     * Shows a short toast using the application context.
     */
    public void raisetoast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }


}
