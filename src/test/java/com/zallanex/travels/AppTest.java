/*
 * Base of the Robolectric tests. It starts the BookingServer stub once per test class, and after
 * each test brings the server back up and releases Parse. Its helpers seed a login session, create
 * paid bookings directly through the server's HTTP API, read text views and dialogs, and pump the
 * main looper until background results arrive.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import bookingserver.BookingServer;

import com.parse.ParseRelease;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.data.RathiData;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs a test on the app under Robolectric. Each test starts a new Application, which initialises
 * Parse again, so Parse's process-wide state is let go after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		// Runs once per test class, before any of its tests.
		BookingServer.start();
	}

	@After
	public void releaseParse() {
		ParseRelease.release();
	}

	@After
	public void serverUp() {
		// Tests that take the server down need no cleanup of their own, because it is brought back
		// up after every test.
		BookingServer.down(false);
	}

	/** Logs the member in as Loginhome does after the server accepted the password. */
	protected static void loggedIn(String name, String email, String password) {
		// The session lives in RathiData on the test Application, so screens built afterwards see
		// a logged-in member; mobile, gender and city are always the same fixed values.
		RathiData session = new RathiData(RuntimeEnvironment.getApplication());
		session.createLoginSession(name, email, "9000000000", "Female", "Chennai");
		session.Insertpass(password);
	}

	/**
	 * Blocks the seats through the booking server and pays the block with the stub's test call;
	 * returns the booking id.
	 */
	protected static String paidBooking(String email, String scheduleId, String... seats) throws Exception {
		// boarding_at is left empty and gender is F; each seat adds its own parameter, so seats 5
		// and 6 give &seatwanted=5&seatwanted=6.
		String url = "http://travels.example:9080/mobileapi/blockTicket?schedule_id=" + scheduleId
				+ "&traveller_name=Test&boarding_at=&gender=F&phoneno=9000000000&email_id=" + email;
		for (String seat : seats) {
			url += "&seatwanted=" + seat;
		}
		// If the request fails, getJSONfromURL returns null and the test stops here with an
		// exception.
		JSONObject block = JSONfunctions.getJSONfromURL(url).getJSONObject("response");
		// The booking id is the Blocking id field of the first item.
		String id = block.getJSONArray("items").getJSONObject(0).getString("Blocking id");
		// The block counts as a paid booking only after markPaid reports true.
		assertTrue(BookingServer.markPaid(id));
		return id;
	}

	protected static String text(Activity screen, int id) {
		// Both overloads read the text of a TextView found under a screen or under a row view.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last. */
	protected static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The seats of the schedule, as the booking server's seatLayout gives them. */
	protected static JSONArray seatLayout(String scheduleId) throws Exception {
		// Items come in seat order, so BookingTest reads index 2 as seat 3.
		return JSONfunctions.getJSONfromURL("http://travels.example:9080/mobileapi/seatLayout?schedule_id=" + scheduleId)
				.getJSONObject("response").getJSONArray("items");
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	protected static void waitFor(BooleanSupplier condition) {
		// Fifteen seconds of wall time, the same as JSONfunctions' timeouts, so a stuck request
		// fails the test instead of blocking it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Idling runs the tasks already posted to the main looper, which is where background
			// work delivers its results; the short sleep gives that work time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt is rethrown unchecked so that the test fails.
				throw new RuntimeException(e);
			}
		}
	}
}
