/*
 * Logs in through the Loginhome screen and checks both outcomes. Valid credentials start
 * HomeActivity, which shows the member's full name, and the server then records an app open and an
 * installation. A wrong password starts no screen and shows an error dialog instead.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import bookingserver.BookingServer;

import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

	/** Logs in on a new login screen; returns the screen started after it, or null. */
	static Intent logIn(String email, String password) {
		Loginhome login = Robolectric.buildActivity(Loginhome.class).setup().get();
		EditText emailField = (EditText) login.findViewById(R.id.editTextloginname);
		EditText passwordField = (EditText) login.findViewById(R.id.editTextloginpass);
		emailField.requestFocus();
		emailField.setText(email);
		passwordField.requestFocus();
		passwordField.setText(password);
		login.findViewById(R.id.buttonloginhome).performClick();
		// The click ends either with the screen finishing or with an alert dialog. Waiting for
		// either covers both outcomes, and in the failing case no intent is queued, so null comes
		// back.
		waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void memberLogsInAndHomeShowsTheName() {
		Intent next = logIn("priya@mail.com", "priya123");
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertEquals("Priya Raman", text(home, R.id.textViewwelusername));
		// The server records these asynchronously after Home starts, so the test waits until it
		// has at least one app open and one installation.
		waitFor(() -> BookingServer.appOpenedCount() > 0 && !BookingServer.installations().isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheError() {
		assertNull(logIn("priya@mail.com", "wrong-password"));
		assertEquals("Invalid Email id/Password", latestDialogMessage());
	}
}
