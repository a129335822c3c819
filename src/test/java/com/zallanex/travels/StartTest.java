/*
 * Starts SplashScreen with the app's launcher intent and lets 4 seconds of main-looper time pass.
 * The test then checks where the splash went: to Login without a session, or to Home when
 * createLoginSession has stored one.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.activity.SplashScreen;
import com.zallanex.travels.data.RathiData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	private Intent launch() {
		// The launcher intent is resolved from the manifest, so the splash starts the same way a
		// launcher would start it.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zallanex.travels");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, main).setup().get();
		// idleFor runs what is posted within 4 seconds of virtual time without really waiting, so
		// the splash's delayed step must fall within that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashShowsLoginWhenLoggedOut() {
		assertEquals(Loginhome.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void splashShowsHomeWhenLoggedIn() {
		new RathiData(RuntimeEnvironment.getApplication()).createLoginSession("Priya", "priya@mail.com",
				"9876543210", "Female", "Chennai");
		assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
	}
}
