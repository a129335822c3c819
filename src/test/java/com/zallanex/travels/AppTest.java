package com.zallanex.travels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.parse.ParseRelease;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs a test on the app under Robolectric, as installed. Each test starts a new Application, which initialises
 * Parse again, so Parse's process-wide state is let go after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Normal permissions are granted when the app is installed. */
	@Before
	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
	}

	@After
	public void releaseParse() {
		ParseRelease.release();
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
