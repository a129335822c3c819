/*
 * Drives the account screens end to end under Robolectric against the BookingServer stub, covering
 * sign-up, forgotten password, account details, password change, privilege points and feedback.
 * The helpers move between screens as the app does: they click a view, then build the next
 * activity from the intent the previous screen started. New members' passwords are never made up;
 * they come from BookingServer.mail, which gives back what the server mailed to that address.
 * Dialog messages are compared word for word, including their leading spaces.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bookingserver.BookingServer;

import com.zallanex.travels.activity.Activity_Feedback;
import com.zallanex.travels.activity.Activity_Privilage;
import com.zallanex.travels.activity.Forgotpass;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.Myaccount;
import com.zallanex.travels.activity.Signuppage;
import com.zallanex.travels.activity2.JSONfunctions;
import com.zallanex.travels.activitymodify.ChangePassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {

	/**
	 * Sets the text directly, without key events, on any TextView-based field.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the message of the dialog the screen then shows. */
	private static String dialogAfter(Activity a, int id) {
		// Clearing first means the wait below ends only on a dialog raised by this click, not on
		// one left over from an earlier step.
		ShadowAlertDialog.reset();
		a.findViewById(id).performClick();
		// The screens answer from background work, so the looper is pumped until a dialog appears
		// or fifteen seconds pass.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return latestDialogMessage();
	}

	private static Intent logIn(String email, String password) {
		// Clears old dialogs before LoginTest.logIn; the tests read a null result as a refused
		// login.
		ShadowAlertDialog.reset();
		return LoginTest.logIn(email, password);
	}

	/** Opens the screen behind a login-screen link. */
	private static <T extends Activity> T fromLogin(int link, Class<T> screen) {
		Loginhome login = Robolectric.buildActivity(Loginhome.class).setup().get();
		login.findViewById(link).performClick();
		// The login screen only starts the next screen; building it from that intent runs its
		// lifecycle as the system would.
		return open(shadowOf(login).getNextStartedActivity(), screen);
	}

	private static <T extends Activity> T open(Intent next, Class<T> screen) {
		// Fails at once if the click started a different screen from the expected one.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Signs up from the login screen (gender 0 Male, 1 Female); returns the dialog's message. */
	private static String signUp(String name, String email, String mobile, int gender, String address) {
		Signuppage page = fromLogin(R.id.textViewSignup, Signuppage.class);
		((Spinner) page.findViewById(R.id.spinner1gender)).setSelection(gender);
		// Spinner selections are delivered through the looper, so it is idled before the fields
		// are filled and submitted.
		shadowOf(Looper.getMainLooper()).idle();
		type(page, R.id.editTextusername, name);
		type(page, R.id.editTextuseremail, email);
		type(page, R.id.editTextusermobile, mobile);
		type(page, R.id.editTextuseraddress, address);
		return dialogAfter(page, R.id.buttonuserenter);
	}

	/** Logs in through the login screen and opens side-menu item pos from Home. */
	private static <T extends Activity> T menuItem(String email, String password, int pos, Class<T> screen) {
		HomeActivity home = open(logIn(email, password), HomeActivity.class);
		// Side-menu rows are clicked by position: the tests use 1 for My account, 2 for change
		// password and 3 for privilege points.
		shadowOf((ListView) home.findViewById(R.id.listMenu)).performItemClick(pos);
		return open(shadowOf(home).getNextStartedActivity(), screen);
	}

	@Test
	public void signUpMailsAPasswordThatLogsInAndTheEmailCannotSignUpAgain() {
		// The first sign-up succeeds, and the password mailed for it must open Home.
		assertEquals(" Password has send via mail", signUp("Lakshmi Rao", "signup1@mail.com", "9000000101", 1, "2 Hill Road"));
		open(logIn("signup1@mail.com", BookingServer.mail("signup1@mail.com")), HomeActivity.class);
		// The same email with a different mobile number is refused as already registered.
		assertEquals("Email id is already registered..", signUp("Other", "signup1@mail.com", "9000000102", 0, "x"));
		// With the server down the screen shows its generic error; AppTest's serverUp brings the
		// server back after the test.
		BookingServer.down(true);
		assertEquals("Error! Please Try again", signUp("Other", "signup9@mail.com", "9000000109", 0, "x"));
	}

	@Test
	public void forgotPasswordMailsANewPasswordOnlyForTheMembersPhone() {
		Forgotpass page = fromLogin(R.id.textView1forgot, Forgotpass.class);
		type(page, R.id.editText1foremail, "arun@mail.com");
		type(page, R.id.editText2formob, "9000000000");
		// 9000000000 is not this member's mobile number, so the request is refused and no mail is
		// sent.
		assertEquals("Invalid Email id/MobileNo", dialogAfter(page, R.id.forgotpassword));
		assertNull(BookingServer.mail("arun@mail.com"));
		type(page, R.id.editText2formob, "9123456780");
		BookingServer.down(true);
		// Even the correct email and mobile pair fails with the generic error while the server is
		// down.
		assertEquals("Error! Please Try again", dialogAfter(page, R.id.forgotpassword));
		BookingServer.down(false);
		assertEquals(" Password has send via mail", dialogAfter(page, R.id.forgotpassword));
		// The newly mailed password logs in, and the old arun1234 no longer does.
		open(logIn("arun@mail.com", BookingServer.mail("arun@mail.com")), HomeActivity.class);
		assertNull(logIn("arun@mail.com", "arun1234"));
	}

	@Test
	public void myAccountShowsTheSignedUpMember() {
		// Gender index 1 must read back as Female, and the address keeps its comma.
		signUp("Meera Iyer", "signup2@mail.com", "9000000201", 1, "4 Lake View, Salem");
		Myaccount account = menuItem("signup2@mail.com", BookingServer.mail("signup2@mail.com"), 1, Myaccount.class);
		assertEquals("Meera Iyer", text(account, R.id.editTextmyname));
		assertEquals("signup2@mail.com", text(account, R.id.editTextmyemail));
		assertEquals("9000000201", text(account, R.id.editTextmymobile));
		assertEquals("Female", text(account, R.id.editTextmygender));
		assertEquals("4 Lake View, Salem", text(account, R.id.editTextmyaddress));
	}

	@Test
	public void changePasswordNeedsTheOldOneAndThenOnlyTheNewOneLogsIn() {
		signUp("Vijay Nair", "signup3@mail.com", "9000000301", 0, "6 Main Road");
		String old = BookingServer.mail("signup3@mail.com");
		ChangePassword page = menuItem("signup3@mail.com", old, 2, ChangePassword.class);
		// The change screen fills in the logged-in member's email by itself.
		assertEquals("signup3@mail.com", text(page, R.id.editTextchangeemail));
		type(page, R.id.editTextchangepass, "wrong-old");
		// The new password contains &, # and %, so logging in with it later shows that these
		// characters survived the request.
		type(page, R.id.editTextchangenewpass, "new&pass#3%");
		// A wrong old password is refused; retrying with the real one then succeeds, so the
		// refusal changed nothing.
		assertEquals("Invalid Password", dialogAfter(page, R.id.buttongetbuslist11));
		type(page, R.id.editTextchangepass, old);
		assertEquals(" Password has Changed", dialogAfter(page, R.id.buttongetbuslist11));
		open(logIn("signup3@mail.com", "new&pass#3%"), HomeActivity.class);
		// After the change, only the new password is accepted.
		assertNull(logIn("signup3@mail.com", old));
	}

	@Test
	public void privilegePointsShowTheServersPointsAndItsMessageForAStalePassword() {
		// Points load in the background, so the wait below lasts until the text view has content;
		// 75 is the stub's figure for this member.
		Activity_Privilage points = menuItem("ravi@mail.com", "ravi&12#4", 3, Activity_Privilage.class);
		waitFor(() -> text(points, R.id.textView1priv).length() > 0);
		assertEquals("75", text(points, R.id.textView1priv));
		// the password is changed on another device; this session still holds the old one
		assertNotNull(JSONfunctions.getJSONfromURL("http://busbooking.example:9080/mobileapi/changePassword"
				+ "?email=ravi@mail.com&oldpassword=ravi%2612%234&newpassword=ravi5678"));
		// Building the screen again from the same intent makes it ask with the session's old
		// password; the server's refusal message then takes the place of the points.
		Activity_Privilage stale = Robolectric.buildActivity(Activity_Privilage.class, points.getIntent()).setup().get();
		waitFor(() -> text(stale, R.id.textView1priv).length() > 0);
		assertEquals("Invalid Email id/Password", text(stale, R.id.textView1priv));
	}

	@Test
	public void feedbackIsStoredWithItsCategoryAndAnEmptyCommentIsRefused() {
		// Seeds the session directly instead of going through the login screen.
		loggedIn("Arun Kumar", "arun@mail.com", "arun1234");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.main_feedback).performClick();
		Activity_Feedback page = open(shadowOf(home).getNextStartedActivity(), Activity_Feedback.class);
		((Spinner) page.findViewById(R.id.spinner1Cate)).setSelection(1);
		// Category index 1 is Complaints, as the stored entry checked at the end shows.
		shadowOf(Looper.getMainLooper()).idle();
		// Counting before any click lets the later plus one stand for this message alone.
		int stored = BookingServer.feedback().size();
		page.findViewById(R.id.buttonuserenterfd).performClick();
		// An empty comment is refused on the phone: the field shows an error and the progress bar
		// never appears.
		assertNotNull(((EditText) page.findViewById(R.id.editTextusercommentsfd)).getError());
		assertEquals(View.GONE, page.findViewById(R.id.progressBar1fd).getVisibility());
		type(page, R.id.editTextusercommentsfd, "The bus left late");
		assertEquals(" Message send successfully", dialogAfter(page, R.id.buttonuserenterfd));
		assertEquals(stored + 1, BookingServer.feedback().size());
		// The server stores the category and the comment joined by a bar.
		assertTrue(BookingServer.feedback().contains("Complaints|The bus left late"));
	}
}
