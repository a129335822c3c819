/*
 * Runs every bus type in BUSES, one row at a time, through choosing a seat. For each row it books
 * one seat, stores the row's bus, opens the seat screen from Selecturseat, and for two-deck buses
 * goes through the Lower/Upper tab host. It then checks that the booked seat is locked and drawn
 * as ladies-booked, that a free seat can be ticked, unticked and ticked again, and that Done
 * carries the seat and fare back to Selecturseat. Last, it books that seat and rebuilds the screen
 * with the booking server down to check the error path.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import bookingserver.BookingServer;

import com.zallanex.travels.activity2.Selecturseat;
import com.zallanex.travels.busseat.Berth;
import com.zallanex.travels.busseat.Berth2;
import com.zallanex.travels.busseat.Berth3;
import com.zallanex.travels.busseat.Executive31;
import com.zallanex.travels.busseat.Executivetype;
import com.zallanex.travels.busseat.Multiaxle1;
import com.zallanex.travels.busseat.Multiaxle2;
import com.zallanex.travels.busseat.Multiaxle3;
import com.zallanex.travels.busseat.Seat;
import com.zallanex.travels.busseat.Seat2;
import com.zallanex.travels.busseat.Seat3;
import com.zallanex.travels.busseat.Seatsleepermain;
import com.zallanex.travels.busseat.Seatsleepermain2;
import com.zallanex.travels.busseat.Semisleeper2;
import com.zallanex.travels.busseat.Semisleeper21;
import com.zallanex.travels.busseat.Sleeperlower;
import com.zallanex.travels.busseat.Sleepermain;
import com.zallanex.travels.busseat.Sleepermain3;
import com.zallanex.travels.busseat.Sleeperupper;
import com.zallanex.travels.busseat.Twotiersleeper;
import com.zallanex.travels.data.RathiData;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class BusTypesTest extends AppTest {

	/**
	 * The 12th exists in every month, so this is always a valid day in the following month and so
	 * always in the future. The one string serves as the date in every row's schedule id.
	 */
	static final String DATE = LocalDate.now().plusMonths(1).withDayOfMonth(12).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	// paidBooking books for a woman: the seat screens show such a seat with their ladies-booked drawable.
	static final int NOR = R.drawable.seat_layout_screen_nor_lad_avl, LONG = R.drawable.seat_layout_screen_long_lad_avl;

	// Bus type, route, from id, to id, fare | class Selecturseat opens, its tab ("" for none), the seat screen |
	// seat booked beforehand, its box, its drawable | free seat ticked, its box. Each tab host has a row per deck.
	static final Object[][] BUSES = {
		{"2+2 SEMISLEEPER", "R1", "C1", "C2", "650", Semisleeper2.class, "", Semisleeper2.class, "1", R.id.CheckBoxseat1, NOR, "31", R.id.CheckBoxseat31},
		{"2+1 SEMISLEEPER", "R4", "C1", "C3", "700", Semisleeper21.class, "", Semisleeper21.class, "1", R.id.CheckBoxseat1, NOR, "28", R.id.CheckBoxseat28},
		{"1+1+1 EXECUTIVE", "R5", "C1", "C4", "800", Executivetype.class, "", Executivetype.class, "1", R.id.CheckBoxseat1, NOR, "34", R.id.CheckBoxseat34},
		{"A/C 1+1+1 EXECUTIVE", "R6", "C4", "C1", "850", Executivetype.class, "", Executivetype.class, "1", R.id.CheckBoxseat1, NOR, "34", R.id.CheckBoxseat34},
		{"1+1+1  EXECUTIVE", "R7", "C2", "C1", "640", Executive31.class, "", Executive31.class, "1", R.id.CheckBoxseat1, NOR, "31", R.id.CheckBoxseat31},
		{"SLEEPER- A/C", "R8", "C3", "C1", "950", Sleepermain.class, "Lower", Sleeperlower.class, "1", R.id.CheckBoxseat1, LONG, "32", R.id.CheckBoxseat32},
		{"SLEEPER- A/C", "R8", "C3", "C1", "950", Sleepermain.class, "Upper", Sleeperupper.class, "2", R.id.CheckBoxseat2, LONG, "31", R.id.CheckBoxseat31},
		{"Multiaxle Volvo1+1+1", "R9", "C1", "C5", "550", Multiaxle1.class, "", Multiaxle1.class, "1", R.id.CheckBoxseat1, NOR, "37", R.id.CheckBoxseat37},
		{"MULTI-AXLE VOLVO A/C", "R10", "C5", "C1", "600", Multiaxle2.class, "", Multiaxle2.class, "1", R.id.CheckBoxseat1, NOR, "49", R.id.CheckBoxseat49},
		{"MULTI-AXLE VOLVO AC", "R11", "C1", "C6", "500", Multiaxle3.class, "", Multiaxle3.class, "1", R.id.CheckBoxseat1, NOR, "49", R.id.CheckBoxseat49},
		{"Seat + Sleeper", "R12", "C6", "C1", "520", Seatsleepermain.class, "Lower", Seat.class, "3", R.id.CheckBoxseat1, NOR, "41", R.id.CheckBoxseat27},
		{"Seat + Sleeper", "R12", "C6", "C1", "520", Seatsleepermain.class, "Upper", Berth.class, "1", R.id.CheckBoxseat15, LONG, "43", R.id.CheckBoxseat14},
		{"Seat+Sleeper", "R3", "C1", "C2", "750", Seatsleepermain2.class, "Lower", Seat2.class, "1", R.id.CheckBoxseat1, NOR, "18W", R.id.CheckBoxseat18},
		{"Seat+Sleeper", "R3", "C1", "C2", "750", Seatsleepermain2.class, "Upper", Berth2.class, "U1", R.id.CheckBoxseat2, LONG, "U15", R.id.CheckBoxseat38},
		{"Seat+Sleeper A/C", "R2", "C1", "C2", "900", Sleepermain3.class, "Lower", Seat3.class, "L1", R.id.CheckBoxberth1, LONG, "21", R.id.CheckBoxseat21},
		{"Seat+Sleeper A/C", "R2", "C1", "C2", "900", Sleepermain3.class, "Upper", Berth3.class, "U1", R.id.CheckBoxseat2, LONG, "U15", R.id.CheckBoxseat38},
		{"2 TIER A/C Sleeper", "R13", "C4", "C3", "1100", Twotiersleeper.class, "", Twotiersleeper.class, "1", R.id.CheckBoxseat1, LONG, "24", R.id.CheckBoxseat24},
	};

	/**
	 * The unchecked casts turn the row's Class cells into Class<? extends Activity>, which
	 * Robolectric.buildActivity needs.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void everyBusTypeOpensItsSeatScreenShowsBookedSeatsAndGivesABlockableSelection() throws Exception {
		// One RathiData serves the whole loop, and InsertDate runs once because every row uses the
		// same DATE.
		RathiData data = new RathiData(RuntimeEnvironment.getApplication());
		data.InsertDate(DATE);
		for (Object[] bus : BUSES) {
			// The schedule id is the route, "_" and the date, so the first row gives "R1_"
			// followed by DATE. Rows that share a route, such as the two R12 rows, book on the
			// same schedule, so their seat numbers must not collide.
			String type = (String) bus[0], schedule = bus[1] + "_" + DATE, fare = (String) bus[4], tab = (String) bus[6];
			String booked = (String) bus[8], ticked = (String) bus[11];
			// The seat is booked before any seat screen is built, so the layout the screen loads
			// already shows it as taken.
			paidBooking("types@mail.com", schedule, booked);
			// The row's bus is stored before Selecturseat is built, so the screen created by setup
			// is for this bus; the assert below checks that it picked the screen class by the
			// type.
			data.InsertFrom("", (String) bus[2]);
			data.InsertTo("", (String) bus[3]);
			data.InsertBusDetail("22:00", type, fare, schedule);
			Selecturseat select = Robolectric.buildActivity(Selecturseat.class).setup().get();
			select.findViewById(R.id.buttonselectseat).performClick();
			Intent opened = shadowOf(select).getNextStartedActivity();
			// Each assert takes the type as its message, so a failure names the row it came from.
			assertEquals(type, ((Class<?>) bus[5]).getName(), opened.getComponent().getClassName());

			if (!tab.isEmpty()) {
				// Robolectric's TabHost keeps the tab specs and starts no child: the deck's activity is built from its tab's intent.
				TabActivity host = (TabActivity) Robolectric.buildActivity((Class<? extends Activity>) bus[5], opened).setup().get();
				ShadowTabHost tabs = shadowOf(host.getTabHost());
				// Both tags must exist with their labels, whichever deck the row tests.
				assertEquals(type, "Lower", shadowOf(tabs.getSpecByTag("Lower")).getIndicatorLabel());
				assertEquals(type, "Upper", shadowOf(tabs.getSpecByTag("Upper")).getIndicatorLabel());
				opened = shadowOf(tabs.getSpecByTag(tab)).getContentAsIntent();
				assertEquals(type, ((Class<?>) bus[7]).getName(), opened.getComponent().getClassName());
			}
			// For single-deck rows, opened is still the intent Selecturseat started, and bus[5]
			// and bus[7] are the same class.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) bus[7], opened).setup().get();
			// The layout loads in the background. Until progressBar11 is GONE, the boxes may lack
			// their numbers and states.
			waitFor(() -> screen.findViewById(R.id.progressBar11).getVisibility() == View.GONE);

			// Box ids do not always match seat numbers. In the upper Seat + Sleeper row,
			// CheckBoxseat15 is expected to show "1".
			CheckBox bookedBox = (CheckBox) screen.findViewById((Integer) bus[9]);
			assertEquals(type, booked, bookedBox.getText().toString());
			assertFalse(type, bookedBox.isClickable());
			// The drawable must come from column 10's resource: NOR for seats and LONG for berths.
			assertEquals(type, (int) (Integer) bus[10], shadowOf(bookedBox.getButtonDrawable()).getCreatedFromResId());

			// The free box can also differ from its label: in the lower Seat + Sleeper row,
			// CheckBoxseat27 shows "41".
			CheckBox free = (CheckBox) screen.findViewById((Integer) bus[12]);
			assertEquals(type, ticked, free.getText().toString());
			free.performClick();
			assertEquals(type, ticked, text(screen, R.id.textviewseat));
			// Unticked, the selection is empty; ticked again, it holds one seat in all.
			free.performClick();
			assertEquals(type, "0", data.seatcountonly());
			free.performClick();
			assertEquals(type, "1", data.gettoseat());
			ArrayList<View> done = new ArrayList<>();
			// The Done button is found by its text, and the first match is clicked.
			screen.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
			done.get(0).performClick();
			Intent back = shadowOf(screen).getNextStartedActivity();
			assertEquals(type, Selecturseat.class.getName(), back.getComponent().getClassName());
			// The Selecturseat rebuilt from Done's intent shows one seat, so its total equals the
			// row's single-seat fare.
			Selecturseat after = Robolectric.buildActivity(Selecturseat.class, back).setup().get();
			assertEquals(type, ticked, text(after, R.id.selectedSeats));
			assertEquals(type, fare, text(after, R.id.totalFare));

			// The seat numbers the screen stored are what Check sends to blockTicket: the server takes them.
			assertEquals(type, "[" + ticked + "]", data.GetSeatDetail());
			// The brackets are stripped so paidBooking gets bare numbers such as "18W" or "U15".
			// The booking succeeds only if the server takes the number in the form the screen
			// stored it.
			paidBooking("types@mail.com", schedule, data.GetSeatDetail().replace("[", "").replace("]", ""));

			// Without the layout the screen says so, and no seat can be ticked.
			BookingServer.down(true);
			// The toasts are cleared, so the latest toast can only come from the failed screen.
			ShadowToast.reset();
			// The screen is built from the same intent as before; only the server's state differs.
			Activity failed = Robolectric.buildActivity((Class<? extends Activity>) bus[7], opened).setup().get();
			waitFor(() -> failed.findViewById(R.id.progressBar11).getVisibility() == View.GONE);
			assertEquals(type, "Error! Please Try again", ShadowToast.getTextOfLatestToast());
			// The free box from earlier is used again: with no layout it must stay unclickable.
			assertFalse(type, ((CheckBox) failed.findViewById((Integer) bus[12])).isClickable());
			// The server is brought back up before the next row, whose booking and layout calls
			// need it.
			BookingServer.down(false);
		}
	}
}
