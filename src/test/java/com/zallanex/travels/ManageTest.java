/*
 * Covers the manage-booking screens reached from Home: the booking history and its details page,
 * cancelling one seat of a two-seat booking, changing the boarding point, and refusing an unknown
 * booking id. The helpers walk from screen to screen. They click a button or list row, take the
 * intent Robolectric recorded, check its class, and build that activity. Each outcome screen is
 * also opened once with the booking server down, to check its error message before the real run.
 * The @Before method logs the same member in before every test.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import bookingserver.BookingServer;

import com.zallanex.travels.activity.Activity_Cantkt;
import com.zallanex.travels.activity.Activity_Checkstatus;
import com.zallanex.travels.activity.Activity_Location;
import com.zallanex.travels.activity.Activity_Modify;
import com.zallanex.travels.activity.FinalChangebpoint;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.NewBoardingpoint;
import com.zallanex.travels.activity.bookpage;
import com.zallanex.travels.activitymodify.Cancelfinal;
import com.zallanex.travels.activitymodify.Cancelticket;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManageTest extends AppTest {

	/**
	 * The 14th keeps SCHEDULE apart from the R1 schedules the other test classes book on, the 12th
	 * and the 18th of next month.
	 */
	private static final String DATE = LocalDate.now().plusMonths(1).withDayOfMonth(14)
			.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	private static final String SCHEDULE = "R1_" + DATE;

	@Before
	public void logIn() {
		loggedIn("Sanjay Iyer", "sanjay@mail.com", "sanjay&123#%");
	}

	/** Starts the screen the click on the view with this id starts. */
	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		// A wrong target fails at the class assert, before anything is built.
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Waits for the screen's list and taps its row whose view id shows the text; returns the screen started. */
	private static Intent tap(ListActivity screen, int id, String text) {
		waitFor(() -> screen.getListAdapter() != null);
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// A fresh view is built for each position, so rows not laid out on screen are still
			// checked. Only the first row whose text matches is clicked; if none matches, an
			// AssertionError is thrown.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, id).equals(text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Opens the history from Home, taps the booking and returns the details screen's views. */
	private static View details(String bookingId) {
		// Home is built new on every call, so details can be reached after any other screens in
		// the test.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Activity_Checkstatus history = open(home, R.id.main_check_status, Activity_Checkstatus.class);
		Intent next = tap(history, R.id.booklistid, bookingId);
		return Robolectric.buildActivity(bookpage.class, next).setup().get().getWindow().getDecorView();
	}

	private static Activity_Modify modify() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return open(home, R.id.main_can_tkt, Activity_Modify.class);
	}

	/** Waits for a dialog other than a progress dialog and the one given; returns its message. */
	private static String dialogMessage(AlertDialog shown) {
		// ProgressDialog is a subclass of AlertDialog, so it must be filtered out. Passing a
		// dialog that is already showing keeps a second error from matching the first; null
		// accepts any dialog.
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog != shown && !(dialog instanceof ProgressDialog);
		});
		return latestDialogMessage().trim();
	}

	/** Starts the screen while the server is down; returns the message it then shows. */
	private static String messageWhileDown(Class<? extends Activity> screen, Intent intent) {
		// The reset first means an older dialog cannot be returned as this screen's message.
		ShadowAlertDialog.reset();
		BookingServer.down(true);
		Robolectric.buildActivity(screen, intent).setup();
		String message = dialogMessage(null);
		BookingServer.down(false);
		return message;
	}

	@Test
	public void historyListsTheBookingAndATapShowsItsDetails() throws Exception {
		// Each test uses its own seats on SCHEDULE: 1 here, 2 and 3 for cancelling, and 4 for the
		// boarding point.
		String id = paidBooking("sanjay@mail.com", SCHEDULE, "1");
		View page = details(id);
		assertEquals(id, text(page, R.id.bookingidtext));
		assertEquals(DATE, text(page, R.id.datetext));
		assertEquals("Chennai", text(page, R.id.sourcetext));
		assertEquals("Madurai", text(page, R.id.desttext));
		assertEquals("1", text(page, R.id.seattext));
		assertEquals("650", text(page, R.id.faretext));
		assertEquals("Booked", text(page, R.id.statustext));
	}

	@Test
	public void memberWithoutBookingsIsToldSo() {
		// This second login replaces the @Before session with a member who has no bookings.
		loggedIn("Meena Das", "meena@mail.com", "meena123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		open(home, R.id.main_check_status, Activity_Checkstatus.class);
		assertEquals("There is no booked history", dialogMessage(null));
	}

	@Test
	public void cancellingASeatFreesItAndTheHistoryShowsIt() throws Exception {
		String id = paidBooking("sanjay@mail.com", SCHEDULE, "2", "3");
		Activity_Cantkt enter = open(modify(), R.id.main_canbook_tkt, Activity_Cantkt.class);
		((EditText) enter.findViewById(R.id.editTextcancelid)).setText(id);
		Cancelticket seats = open(enter, R.id.buttonuserentercancel, Cancelticket.class);
		waitFor(() -> seats.getListAdapter() != null);
		// Seats 2 and 3 give two rows, and row index 1 holds seat 3.
		assertEquals(2, seats.getListAdapter().getCount());
		View row = seats.getListAdapter().getView(1, null, seats.getListView());
		assertEquals("3", text(row, R.id.textseatnumber));
		assertEquals("487", text(row, R.id.textseatamount));

		Intent cancel = tap(seats, R.id.textseatnumber, "3");
		// The intent is used twice: first with the server down, which must leave seat 3 booked,
		// then normally, which cancels it.
		assertEquals("Error! Please Try again", messageWhileDown(Cancelfinal.class, cancel));
		ActivityController<Cancelfinal> screen = Robolectric.buildActivity(Cancelfinal.class, cancel).setup();
		Cancelfinal done = screen.get();
		waitFor(() -> done.getListAdapter() != null);
		View result = done.getListAdapter().getView(0, null, done.getListView());
		// A cancellation id starts with "C"; the refund shown must match the figure the list gave
		// for seat 3.
		assertTrue(text(result, R.id.textcancelid).startsWith("C"));
		assertEquals("487", text(result, R.id.refundamount));
		// Recreated, the screen does not send the cancel again: no new request shows its progress dialog.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		screen.recreate();
		// Had the recreated screen sent the cancel again, a new progress dialog would now be the
		// latest, and assertSame would fail.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

		JSONArray layout = seatLayout(SCHEDULE);
		// Layout items 1 and 2 are taken as seats 2 and 3. The kept seat stays booked ("F") and
		// the cancelled one is free again ("Y").
		assertEquals("F", layout.getJSONObject(1).getString("IsAvailable"));
		assertEquals("Y", layout.getJSONObject(2).getString("IsAvailable"));

		View page = details(id);
		// The booking keeps only seat 2, so its status changes to Partially Cancelled.
		assertEquals("Partially Cancelled", text(page, R.id.statustext));
		assertEquals("2", text(page, R.id.seattext));
		assertEquals("1", text(page, R.id.snotext));
	}

	@Test
	public void changingTheBoardingPointShowsInTheHistory() throws Exception {
		String id = paidBooking("sanjay@mail.com", SCHEDULE, "4");
		Activity_Location location = open(modify(), R.id.main_loc_tkt, Activity_Location.class);
		((EditText) location.findViewById(R.id.changebookingid)).setText(id);
		((EditText) location.findViewById(R.id.changeboardingid)).setText("Gate #2, Guindy");
		location.findViewById(R.id.changeboardingsubmit).performClick();
		// Submit finishes Activity_Location after starting NewBoardingpoint, so the test waits for
		// finishing before it reads the recorded intent.
		waitFor(location::isFinishing);
		NewBoardingpoint points = Robolectric.buildActivity(NewBoardingpoint.class,
				shadowOf(location).getNextStartedActivity()).setup().get();
		waitFor(() -> points.getListAdapter() != null);
		// The route offers three boarding points, and the new point is picked by its text.
		assertEquals(3, points.getListAdapter().getCount());

		Intent change = tap(points, R.id.boardingpointtext1, "Koyambedu Omni Bus Stand");
		assertEquals("Error! Please Try again", messageWhileDown(FinalChangebpoint.class, change));
		FinalChangebpoint done = Robolectric.buildActivity(FinalChangebpoint.class, change).setup().get();
		waitFor(() -> done.getListAdapter() != null);
		View result = done.getListAdapter().getView(0, null, done.getListView());
		assertEquals(id, text(result, R.id.boardingpointtext11));
		assertEquals("Koyambedu Omni Bus Stand", text(result, R.id.boardingpointtext121));

		// A fresh details page must show the changed point, so the change reached the server's
		// booking.
		assertEquals("Koyambedu Omni Bus Stand", text(details(id), R.id.boardingtext));
	}

	@Test
	public void unknownBookingIsRefused() {
		Activity_Cantkt enter = open(modify(), R.id.main_canbook_tkt, Activity_Cantkt.class);
		((EditText) enter.findViewById(R.id.editTextcancelid)).setText("B999999");
		open(enter, R.id.buttonuserentercancel, Cancelticket.class);
		assertEquals("Invalid Ticket Number", dialogMessage(null));
		// This dialog stays the latest until the boarding-point error appears. Passing it below
		// keeps the wait from returning the cancel error again.
		AlertDialog cancelError = ShadowAlertDialog.getLatestAlertDialog();

		Activity_Location location = open(modify(), R.id.main_loc_tkt, Activity_Location.class);
		((EditText) location.findViewById(R.id.changebookingid)).setText("B999999");
		((EditText) location.findViewById(R.id.changeboardingid)).setText("Guindy");
		location.findViewById(R.id.changeboardingsubmit).performClick();
		assertEquals("Invalid Ticket Number/Boarding point", dialogMessage(cancelError));
	}
}
