/*
 * Tests moving a paid ticket to another date. The first test walks the whole path from Home:
 * Modify, Transfer, the calendar, the seat hub, a seat screen, the boarding point, the check
 * screen and the display, ending on the final ticket. It then checks that the server's history
 * marks the old booking Transferred and the new one Booked, and that saving writes exactly one
 * JPEG. It also checks the ticket screen's error with the server down and the refusal of an
 * unknown id. The second test compares every bus type's transfer seat screen with the server's
 * layout once two seats are booked. next links the screens by waiting for each one's started
 * intent, because most steps finish in the background.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import bookingserver.BookingServer;

import com.zallanex.additional.FinalTTicket;
import com.zallanex.travels.activity.Activity_Modify;
import com.zallanex.travels.activity.Activity_Transfer;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activity2.TransferBoardingpoint;
import com.zallanex.travels.activity2.TransferCheck;
import com.zallanex.travels.activity2.TransferSelecturSeat;
import com.zallanex.travels.activity2.TransferTicketDisplay;
import com.zallanex.travels.busseat.transfer.Berth2tt;
import com.zallanex.travels.busseat.transfer.Berth3tt;
import com.zallanex.travels.busseat.transfer.Berthtt;
import com.zallanex.travels.busseat.transfer.Executive31tt;
import com.zallanex.travels.busseat.transfer.Executivetypett;
import com.zallanex.travels.busseat.transfer.Multiaxle1tt;
import com.zallanex.travels.busseat.transfer.Multiaxle2tt;
import com.zallanex.travels.busseat.transfer.Multiaxle3tt;
import com.zallanex.travels.busseat.transfer.Seat2tt;
import com.zallanex.travels.busseat.transfer.Seat3tt;
import com.zallanex.travels.busseat.transfer.Seatsleepermain2tt;
import com.zallanex.travels.busseat.transfer.Seatsleepermaintt;
import com.zallanex.travels.busseat.transfer.Seattt;
import com.zallanex.travels.busseat.transfer.Semisleeper21tt;
import com.zallanex.travels.busseat.transfer.Semisleeper2tt;
import com.zallanex.travels.busseat.transfer.Sleeperlowertt;
import com.zallanex.travels.busseat.transfer.Sleepermain3tt;
import com.zallanex.travels.busseat.transfer.Sleepermaintt;
import com.zallanex.travels.busseat.transfer.Sleeperuppertt;
import com.zallanex.travels.busseat.transfer.Twotiersleepertt;
import com.zallanex.travels.calender.CalenderTrans;
import com.zallanex.travels.data.RathiData;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends AppTest {

	private static final String EMAIL = "divya@mail.com";

	/** Day d of next month as the calendar writes it. */
	private static String day(int d) {
		// day(18) gives the 18th of next month as dd-MM-yyyy. The 16th and the 18th exist in every
		// month.
		return LocalDate.now().plusMonths(1).withDayOfMonth(d).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	}

	/** Waits for the screen to start the next one, checks which, and creates it. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The wait uses peek, which leaves the intent queued, so getNextStartedActivity can still
		// take it on the next line.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The views of the given type under v (seat boxes without the hidden Ckbk placeholder). */
	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		// The walk is depth-first, testing v before its children. The hidden Ckbk box is skipped
		// by its id, so it is never counted as a seat.
		if (type.isInstance(v) && v.getId() != R.id.Ckbk) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static List<CheckBox> seats(Activity a) {
		return views(a.getWindow().getDecorView(), CheckBox.class, new ArrayList<CheckBox>());
	}

	@Test
	public void ticketMovesToTheNewDateAndTheNewTicketIsShownAndSaved() throws Exception {
		loggedIn("Divya Menon", EMAIL, "divya123");
		// The old ticket is seat 5 on the 16th; the transfer moves it to the 18th.
		String oldId = paidBooking(EMAIL, "R1_" + day(16), "5");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.main_can_tkt).performClick();
		Activity_Modify modify = next(home, Activity_Modify.class);
		modify.findViewById(R.id.main_transfer).performClick();
		Activity_Transfer transfer = next(modify, Activity_Transfer.class);
		transfer.findViewById(R.id.dateSelectLayouttt).performClick();
		CalenderTrans calendar = next(transfer, CalenderTrans.class);
		// next moves the calendar forward one month. The grid's items are compared with "18" as
		// strings, and each matching cell is clicked.
		calendar.findViewById(R.id.next).performClick();
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			if ("18".equals(grid.getItemAtPosition(i))) {
				grid.performItemClick(null, i, i);
			}
		}
		// After a pick, the calendar starts a new Activity_Transfer that must show the chosen day.
		transfer = next(calendar, Activity_Transfer.class);
		assertEquals(day(18), text(transfer, R.id.dateTexttt));
		((EditText) transfer.findViewById(R.id.edittextticket)).setText(oldId);
		transfer.findViewById(R.id.buttontransfer).performClick();

		TransferSelecturSeat hub = next(transfer, TransferSelecturSeat.class);
		// The hub shows the R1 bus type, the route of the old booking.
		assertEquals("2+2 SEMISLEEPER", text(hub, R.id.travelsType));
		hub.findViewById(R.id.buttonselectseat).performClick();
		Semisleeper2tt seatScreen = next(hub, Semisleeper2tt.class);
		CheckBox seat = (CheckBox) seatScreen.findViewById(R.id.CheckBoxseat7);
		// Seat 7's number appears only once the layout has loaded, so clicking any earlier could
		// act on a box that is not yet set up.
		waitFor(() -> seat.getText().toString().equals("7"));
		seat.performClick();
		// the seat screen's Done button (ssubmit)
		for (Button b : views(seatScreen.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
			// CheckBox extends CompoundButton, so seat boxes are skipped and are not clicked
			// again. The only plain button left is Done.
			if (!(b instanceof CompoundButton)) {
				b.performClick();
			}
		}
		hub = next(seatScreen, TransferSelecturSeat.class);
		assertEquals("7", text(hub, R.id.selectedSeats));
		assertEquals("650", text(hub, R.id.totalFare));
		hub.findViewById(R.id.boardingPointSelectionButton).performClick();
		TransferBoardingpoint points = next(hub, TransferBoardingpoint.class);
		// The test waits until all three boarding points are laid out, then clicks the second row,
		// which the hub must show as Guindy.
		waitFor(() -> points.getListView().getChildCount() == 3);
		shadowOf(points.getListView()).performItemClick(1);
		hub = next(points, TransferSelecturSeat.class);
		assertEquals("Guindy", text(hub, R.id.selectedBoardingPoint));
		hub.findViewById(R.id.continueButtondetail).performClick();

		TransferCheck check = next(hub, TransferCheck.class);
		check.findViewById(R.id.buttonuserenterbook).performClick();
		TransferTicketDisplay display = next(check, TransferTicketDisplay.class);
		// The new booking id is read from what the display screen stored, and it must differ from
		// the old ticket's id.
		String newId = new RathiData(display).blockidonly();
		assertNotEquals(oldId, newId);
		FinalTTicket ticket = next(display, FinalTTicket.class);
		// The ticket's fields fill in the background; an empty booking id means they are not
		// loaded yet.
		waitFor(() -> text(ticket, R.id.ttbookid).length() > 0);
		// The fields in order are: new id, name, new date, from, to, seat, seat count, fare and
		// boarding point. The fare stays at the old route's 650.
		assertEquals(Arrays.asList(newId, "Divya Menon", day(18), "Chennai", "Madurai", "7", "1", "650", "Guindy"),
				Arrays.asList(text(ticket, R.id.ttbookid), text(ticket, R.id.ttname), text(ticket, R.id.ttdate),
						text(ticket, R.id.ttfrom), text(ticket, R.id.ttto), text(ticket, R.id.ttnumber),
						text(ticket, R.id.ttcount), text(ticket, R.id.ttfare), text(ticket, R.id.ttbb)));

		JSONArray history = JSONfunctions.getJSONfromURL("http://booking-api.example:9080/mobileapi/bookedHistory?email="
				+ EMAIL + "&password=divya123").getJSONObject("response").getJSONArray("items");
		// The map is keyed by booking id; if an id repeats, the later item wins.
		Map<String, String> status = new HashMap<String, String>();
		for (int i = 0; i < history.length(); i++) {
			status.put(history.getJSONObject(i).getString("bookingid"), history.getJSONObject(i).getString("status"));
		}
		assertEquals("Transferred", status.get(oldId));
		assertEquals("Booked", status.get(newId));

		File folder = new File("/sdcard/Coach Line/");
		// Taking the folder listing first means files from earlier runs are not counted as the new
		// save.
		List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<String>();
		ShadowToast.reset();
		// Position 9 in the ticket screen's menu is the save item.
		shadowOf((ListView) ticket.findViewById(R.id.listMenu)).performItemClick(9);
		// Only the save itself says that the ticket was saved.
		assertEquals(1, ShadowToast.shownToastCount());
		List<String> saved = new ArrayList<String>(Arrays.asList(folder.list()));
		saved.removeAll(before);
		assertEquals(1, saved.size());
		File jpeg = new File(folder, saved.get(0));
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		// The file is deleted before the asserts, so it does not stay behind even if they fail.
		jpeg.delete();
		// A JPEG starts with 0xFF 0xD8. Masking with 0xff turns the signed byte -1 into 255 before
		// the comparison.
		assertTrue(saved.get(0).endsWith(".jpg") && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);

		BookingServer.down(true);
		// The ticket screen is rebuilt from its own intent; only the server's state differs.
		Robolectric.buildActivity(FinalTTicket.class, ticket.getIntent()).setup();
		waitFor(() -> "Error! Please Try again".equals(ShadowToast.getTextOfLatestToast()));
		BookingServer.down(false);

		// A fresh Activity_Transfer with no date picked is used, and B999999 matches no booking.
		Activity_Transfer unknown = Robolectric.buildActivity(Activity_Transfer.class).setup().get();
		((EditText) unknown.findViewById(R.id.edittextticket)).setText("B999999");
		unknown.findViewById(R.id.buttontransfer).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Invalid Ticket Number", latestDialogMessage());
		// No queued intent proves that the refused id started no screen.
		assertNull(shadowOf(unknown).peekNextStartedActivity());
	}

	@Test
	public void eachTransferSeatScreenShowsTheSeatsOfTheNewSchedule() throws Exception {
		loggedIn("Divya", EMAIL, "divya123");
		// route, its bus type, the screen TransferSelecturSeat opens, and a tab host's two decks
		Object[][] buses = {
				{ "R1", "2+2 SEMISLEEPER", Semisleeper2tt.class },
				{ "R2", "Seat+Sleeper A/C", Sleepermain3tt.class, Seat3tt.class, Berth3tt.class },
				{ "R3", "Seat+Sleeper", Seatsleepermain2tt.class, Seat2tt.class, Berth2tt.class },
				{ "R4", "2+1 SEMISLEEPER", Semisleeper21tt.class },
				{ "R5", "1+1+1 EXECUTIVE", Executivetypett.class },
				{ "R6", "A/C 1+1+1 EXECUTIVE", Executivetypett.class },
				{ "R7", "1+1+1  EXECUTIVE", Executive31tt.class },
				{ "R8", "SLEEPER- A/C", Sleepermaintt.class, Sleeperlowertt.class, Sleeperuppertt.class },
				{ "R9", "Multiaxle Volvo1+1+1", Multiaxle1tt.class },
				{ "R10", "MULTI-AXLE VOLVO A/C", Multiaxle2tt.class },
				{ "R11", "MULTI-AXLE VOLVO AC", Multiaxle3tt.class },
				{ "R12", "Seat + Sleeper", Seatsleepermaintt.class, Seattt.class, Berthtt.class },
				{ "R13", "2 TIER A/C Sleeper", Twotiersleepertt.class } };
		RathiData data = new RathiData(RuntimeEnvironment.getApplication());
		for (Object[] bus : buses) {
			// Every bus type is tested on the 18th of next month, each on its own route's
			// schedule.
			String schedule = bus[0] + "_" + day(18);
			// the first two seats are booked; in the deck pairs they lie on different decks
			JSONArray items = seatLayout(schedule);
			// The seat numbers come from the server's layout rather than being typed in, so they
			// match each bus's numbering.
			List<String> booked = Arrays.asList(items.getJSONObject(0).getString("Seatnumber"),
					items.getJSONObject(1).getString("Seatnumber"));
			paidBooking(EMAIL, schedule, booked.get(0), booked.get(1));
			items = seatLayout(schedule);
			Map<String, Boolean> free = new HashMap<String, Boolean>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				// matches needs the whole string, so a seat counts as taken only when IsAvailable
				// is exactly "M" or "F". "Y" reads as free, and "F" reads as taken.
				free.put(item.getString("Seatnumber"), !item.getString("IsAvailable").matches("[MF]"));
			}
			assertFalse(free.get(booked.get(0)) || free.get(booked.get(1)));

			// The new bus is stored before TransferSelecturSeat is built, so that screen picks
			// this row's seat screen.
			data.InsertBusDetailtt("21:00", (String) bus[1], "500", schedule, "", "");
			TransferSelecturSeat hub = Robolectric.buildActivity(TransferSelecturSeat.class).setup().get();
			hub.findViewById(R.id.buttonselectseat).performClick();
			@SuppressWarnings("unchecked")
			Activity screen = next(hub, (Class<Activity>) bus[2]);
			List<Activity> decks = new ArrayList<Activity>();
			// Three cells mean a single-deck screen. Five cells mean a tab host, with the Lower
			// and Upper deck classes in cells 3 and 4.
			if (bus.length == 3) {
				decks.add(screen);
			} else {
				// the tabs' activities are started from the tab host's intents
				TabHost tabs = ((TabActivity) screen).getTabHost();
				for (int tab = 0; tab < 2; tab++) {
					Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tab == 0 ? "Lower" : "Upper")).getContentAsIntent();
					assertEquals(((Class<?>) bus[3 + tab]).getName(), intent.getComponent().getClassName());
					decks.add(Robolectric.buildActivity(((Class<?>) bus[3 + tab]).asSubclass(Activity.class), intent).setup().get());
				}
			}
			List<String> shown = new ArrayList<String>();
			for (Activity deck : decks) {
				// The wait ends only when every box on the deck has a number, that is, once the
				// layout has been applied.
				waitFor(() -> {
					for (CheckBox box : seats(deck)) {
						if (box.getText().length() == 0) {
							return false;
						}
					}
					return true;
				});
				for (CheckBox box : seats(deck)) {
					String number = box.getText().toString();
					// Every number shown must exist in the layout, and a box is clickable exactly
					// when its seat is free.
					assertTrue(bus[1] + " shows " + number, free.containsKey(number));
					assertEquals(bus[1] + " seat " + number, free.get(number), box.isClickable());
					// On two-deck buses, shown gathers distinct numbers from both decks, so a seat
					// shown twice is counted once.
					if (!shown.contains(number)) {
						shown.add(number);
					}
				}
				// Unticked, the selection is empty; ticked again, it holds one seat in all.
				CheckBox tick = seats(deck).stream().filter(View::isClickable).findFirst().get();
				tick.performClick();
				tick.performClick();
				assertEquals((String) bus[1], "0", data.seatcountonly());
				tick.performClick();
				assertEquals((String) bus[1], "1", data.gettoseat());
				tick.performClick();

				// Without the layout the screen says so, and no seat can be ticked.
				BookingServer.down(true);
				ShadowToast.reset();
				// The deck is rebuilt from its own class and intent with the server down. The same
				// box id must then stay unclickable.
				Activity failed = Robolectric.buildActivity(deck.getClass(), deck.getIntent()).setup().get();
				waitFor(() -> "Error! Please Try again".equals(ShadowToast.getTextOfLatestToast()));
				assertFalse((String) bus[1], ((CheckBox) failed.findViewById(tick.getId())).isClickable());
				BookingServer.down(false);
			}
			// Once duplicates are removed, the decks together show exactly as many numbers as the
			// layout has items, and the booked seats are among them.
			assertEquals((String) bus[1], items.length(), shown.size());
			assertTrue((String) bus[1], shown.containsAll(booked));
		}
	}
}
