/*
 * Walks through the booking flow under Robolectric against the BookingServer stub: search by
 * cities and date, the bus list, seat choice, boarding point, traveller details, seat blocking,
 * the payment page and saving a ticket image. Most tests seed RathiData with what earlier screens
 * would have stored, so that one screen can be tested alone; the search test instead clicks
 * through each screen. Every next screen is built from the intent its predecessor started. All
 * tests log in as the same member and use a travel date next month, so schedule ids made of R1_
 * plus the date match the server's.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import bookingserver.BookingServer;

import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity2.Boardingpoint;
import com.zallanex.travels.activity2.Buslist;
import com.zallanex.travels.activity2.Check;
import com.zallanex.travels.activity2.Checkandpayscreen;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activity2.Selecturseat;
import com.zallanex.travels.activity2.To;
import com.zallanex.travels.activity2.ak1;
import com.zallanex.travels.activity2.from;
import com.zallanex.travels.busseat.Semisleeper2;
import com.zallanex.travels.calender.CalenderRathi;
import com.zallanex.travels.data.RathiData;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {

	private static final String EMAIL = "kavya@mail.com";
	/** Day 10 of next month: this class's own travel date. */
	private static final String DATE = LocalDate.now().plusMonths(1).withDayOfMonth(10)
			.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	/**
	 * The schedule id is R1_ followed by the dd-MM-yyyy date; the search test expects R2_ and R3_
	 * for the same day.
	 */
	private static final String SCHEDULE = "R1_" + DATE;

	private RathiData data;

	@Before
	public void logIn() {
		loggedIn("Kavya Nair", EMAIL, "kavya123");
		// Uses the same Application as the screens, so values stored here are what they read.
		data = new RathiData(RuntimeEnvironment.getApplication());
	}

	/** Starts the screen the given one started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Robolectric hands each started intent out only once, so calling next twice on one screen
		// needs two starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListAdapter loaded(ListActivity list) {
		// Lists are filled from background requests, and the adapter stays null until the result
		// is posted.
		waitFor(() -> list.getListAdapter() != null);
		return list.getListAdapter();
	}

	/** Taps a row as the list shows it now (the list lays out its rows again only on the next frame). */
	private static void tap(ListActivity list, int position) {
		ListView rows = list.getListView();
		// Building the row from the adapter gives performItemClick a view even before the ListView
		// has laid out its children; the position is also passed as the id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	/** Picks a city in the list the search screen opens for the field, after narrowing it with the filter box. */
	private static ak1 pickCity(ak1 search, int field, Class<? extends ListActivity> picker, String filter) {
		search.findViewById(field).performClick();
		ListActivity cities = next(search, picker);
		// The stub offers six cities, and each filter must narrow them to exactly one, so filters
		// such as chen and mad must match a single city.
		assertEquals(6, loaded(cities).getCount());
		((EditText) cities.findViewById(R.id.editTextsearch)).setText(filter);
		// The filter is applied asynchronously, hence the wait.
		waitFor(() -> cities.getListAdapter().getCount() == 1);
		tap(cities, 0);
		// Picking returns to a new search screen, which the caller must use from then on.
		return next(cities, ak1.class);
	}

	/** The bus Buslist stores when the Chennai to Madurai "2+2 SEMISLEEPER" row is tapped. */
	private void busChosen() {
		data.InsertFrom("Chennai", "C1");
		data.InsertTo("Madurai", "C2");
		data.InsertDate(DATE);
		// 650 is the fare per seat, which two seats double to the 1300 the tests expect.
		data.InsertBusDetail("21:30", "2+2 SEMISLEEPER", "650", SCHEDULE);
	}

	/** Seats and boarding point as the seat screen and Boardingpoint store them. */
	private void seatsAndPointChosen(String numbers) {
		busChosen();
		// Seats are stored in bracketed list form, as numbers and again as names.
		data.selecseat("[" + numbers + "]");
		data.selecseatname("[" + numbers + "]");
		// The count splits on comma and space, so "3, 4" gives 2.
		data.insertseatcount(String.valueOf(numbers.split(", ").length));
		data.InsertBB("Koyambedu Omni Bus Stand");
	}

	private static void submitDetails(Check details) {
		Spinner gender = (Spinner) details.findViewById(R.id.spinner1genderbk);
		// Gender index 1 is selected before submitting.
		gender.setSelection(1);
		details.findViewById(R.id.buttonuserenterbook).performClick();
		// A successful block finishes the screen and an error shows a dialog, so the wait ends on
		// whichever comes first.
		waitFor(() -> details.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void searchListsTheBusesOfTheRouteAndDate() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.main_book_tkt).performClick();
		ak1 search = next(home, ak1.class);
		// With the server down, both city pickers open empty and show the error toast.
		BookingServer.down(true);
		search.findViewById(R.id.city1SelectLayout).performClick();
		assertEquals(0, loaded(next(search, from.class)).getCount());
		assertEquals("Error! Please Try again", ShadowToast.getTextOfLatestToast());
		// Reset so that the second toast check sees only the To picker's message.
		ShadowToast.reset();
		search.findViewById(R.id.city2SelectLayout).performClick();
		assertEquals(0, loaded(next(search, To.class)).getCount());
		assertEquals("Error! Please Try again", ShadowToast.getTextOfLatestToast());
		BookingServer.down(false);
		search = pickCity(search, R.id.city1SelectLayout, from.class, "chen");
		search = pickCity(search, R.id.city2SelectLayout, To.class, "mad");
		assertEquals("Chennai", text(search, R.id.autoCompleteTextViewfrom));
		assertEquals("Madurai", text(search, R.id.autoCompleteTextViewto));

		search.findViewById(R.id.buttongetbuslist).performClick();
		// Cities alone are not enough: searching without a date shows the empty-field dialog.
		assertEquals("Field Cannot Left Empty", latestDialogMessage());

		search.findViewById(R.id.dateSelectLayout).performClick();
		CalenderRathi calendar = next(search, CalenderRathi.class);
		// One tap on next shows next month, where DATE falls; the loop then skips the leading
		// blank cells to the one showing 10.
		calendar.findViewById(R.id.next).performClick();
		GridView days = (GridView) calendar.findViewById(R.id.gridview);
		int day = 0;
		while (!"10".equals(days.getAdapter().getItem(day))) {
			day++;
		}
		// A null view is enough, because the listener reads only the position.
		days.performItemClick(null, day, 0);
		search = next(calendar, ak1.class);
		// The new search screen reads the date the calendar stored.
		assertEquals(DATE, text(search, R.id.dateText));

		search.findViewById(R.id.buttongetbuslist).performClick();
		Buslist buses = next(search, Buslist.class);
		ListAdapter rows = loaded(buses);
		Set<String> found = new HashSet<>();
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			// Each row is a map of the server's fields; collecting schedule id and bus type into a
			// set makes the check independent of order.
			found.add(row.get("Schedule id") + " " + row.get("Bustype"));
		}
		assertEquals(new HashSet<>(Arrays.asList(SCHEDULE + " 2+2 SEMISLEEPER", "R2_" + DATE + " Seat+Sleeper A/C",
				"R3_" + DATE + " Seat+Sleeper")), found);
	}

	@Test
	public void tickedSeatsShowOnTheBookingScreenWithTheirFare() throws Exception {
		// Seat 1 is booked and paid first, so the seat screen must show it as taken.
		paidBooking(EMAIL, SCHEDULE, "1");
		busChosen();
		Selecturseat booking = Robolectric.buildActivity(Selecturseat.class).setup().get();
		booking.findViewById(R.id.buttonselectseat).performClick();
		Semisleeper2 seats = next(booking, Semisleeper2.class);
		CheckBox booked = (CheckBox) seats.findViewById(R.id.CheckBoxseat1);
		CheckBox free = (CheckBox) seats.findViewById(R.id.CheckBoxseat2);
		// Seat labels load in the background; the wait ends once seat 1's label is filled in.
		waitFor(() -> "1".equals(booked.getText().toString()));
		assertFalse(booked.isClickable());
		assertTrue(free.isClickable());
		// A booked seat can't be clicked and shows the seat_layout_screen_nor_lad_avl drawable,
		// while a free seat stays clickable.
		assertEquals(R.drawable.seat_layout_screen_nor_lad_avl,
				shadowOf(booked.getButtonDrawable()).getCreatedFromResId());

		seats.findViewById(R.id.CheckBoxseat5).performClick();
		seats.findViewById(R.id.CheckBoxseat6).performClick();
		ArrayList<View> done = new ArrayList<>();
		// Done is found by its visible text.
		seats.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
		done.get(0).performClick();
		booking = next(seats, Selecturseat.class);
		assertEquals("5, 6", text(booking, R.id.selectedSeats));
		// Two seats at 650 each give 1300, and the seats are shown as a comma-and-space list
		// without brackets.
		assertEquals("1300", text(booking, R.id.totalFare));
	}

	@Test
	public void pickedBoardingPointShowsOnTheBookingScreen() {
		busChosen();
		Selecturseat booking = Robolectric.buildActivity(Selecturseat.class).setup().get();
		booking.findViewById(R.id.boardingPointSelectionButton).performClick();
		Boardingpoint points = next(booking, Boardingpoint.class);
		// The stub offers three boarding points, and the second row is Guindy.
		assertEquals(3, loaded(points).getCount());
		tap(points, 1);
		booking = next(points, Selecturseat.class);
		assertEquals("Guindy", text(booking, R.id.selectedBoardingPoint));
	}

	@Test
	public void detailsBlockTheSeatsAndOpenThePaymentPage() throws Exception {
		seatsAndPointChosen("3, 4");
		Selecturseat booking = Robolectric.buildActivity(Selecturseat.class).setup().get();
		booking.findViewById(R.id.continueButtondetail).performClick();
		Check details = next(booking, Check.class);
		((EditText) details.findViewById(R.id.editTextusernamebk)).setText("Kavya Nair");
		((EditText) details.findViewById(R.id.editTextusermobilebk)).setText("9000022222");
		submitDetails(details);
		JSONArray seats = seatLayout(SCHEDULE);
		// Item indexes start at 0, so items 2 and 3 are seats 3 and 4; F shows they are no longer
		// available after the block.
		assertEquals("F", seats.getJSONObject(2).getString("IsAvailable"));
		assertEquals("F", seats.getJSONObject(3).getString("IsAvailable"));
		// The traveller's name and the boarding point reach the server with their spaces.
		assertTrue(BookingServer.markPaid(data.blockidonly()));
		// The block is marked paid first, and TicketDetail's first item then shows what the server
		// recorded for it.
		JSONObject ticket = JSONfunctions.getJSONfromURL("http://travels.example:9080/mobileapi/TicketDetail?email=" + EMAIL
				+ "&booking_id=" + data.blockidonly()).getJSONObject("response").getJSONArray("items").getJSONObject(0);
		assertEquals("Kavya Nair", ticket.getString("TravellerName"));
		assertEquals("Koyambedu Omni Bus Stand", ticket.getString("boardingpoint"));

		// The details screen opened the payment page after a successful block.
		Checkandpayscreen pay = next(details, Checkandpayscreen.class);
		assertTrue(data.blockidonly().matches("B\\d+"));
		// The block id is B followed by digits, and the payment URL carries it together with the
		// email and the total of 1300.
		assertEquals("http://coachline.example/coachsite/newsite/MobileBooking.jsp?blocking_id=" + data.blockidonly()
				+ "&email_id=" + EMAIL + "&ticket_amount=1300",
				shadowOf((WebView) pay.findViewById(R.id.webview01)).getLastLoadedUrl());
	}

	@Test
	public void seatTakenMeanwhileShowsTheError() throws Exception {
		// Seat 9 is stored as the choice, but another booking takes it first, so blocking fails
		// and the details screen shows the generic error.
		seatsAndPointChosen("9");
		paidBooking(EMAIL, SCHEDULE, "9");
		Check details = Robolectric.buildActivity(Check.class).setup().get();
		submitDetails(details);
		assertEquals("Error! Please Try again", latestDialogMessage());
	}

	@Test
	public void saveTicketWritesTheJpeg() throws Exception {
		// Seeds a block id and an amount so that the payment screen can open without the earlier
		// steps.
		data.createBlocking("B1", "650");
		Checkandpayscreen pay = Robolectric.buildActivity(Checkandpayscreen.class).setup().get();
		File folder = new File("/sdcard/Coachline/");
		// Files already in the folder are remembered so that only the new JPEG is checked; list()
		// gives null when the folder does not exist.
		Set<String> before = new HashSet<>(Arrays.asList(folder.list() == null ? new String[0] : folder.list()));
		ShadowToast.reset();
		// Row 9 of the payment screen's menu saves the ticket.
		shadowOf((ListView) pay.findViewById(R.id.listMenu)).performItemClick(9);
		// Only the save itself says that the ticket was saved.
		assertEquals(1, ShadowToast.shownToastCount());
		// Exactly one new .jpg must appear.
		File[] jpegs = folder.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
		assertEquals(1, jpegs.length);
		byte[] jpeg = Files.readAllBytes(jpegs[0].toPath());
		jpegs[0].delete();
		// The file is deleted first, so the folder is removed if nothing else is left in it.
		folder.delete();
		// A JPEG file begins with the bytes FF D8; each byte is masked to 0 to 255 before
		// combining, because Java bytes are signed.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
	}
}
