/*
 * Clears the shadow ConnectivityManager's active network before building Home or Login. Each
 * screen must then show a "No Internet Connection" dialog instead of going on.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoInternetTest extends AppTest {

	private String messageOn(Class<? extends Activity> screen) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With null as the active network info, the device reports no connection; this must be set
		// before the screen is built.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(screen).setup();
		return latestDialogMessage();
	}

	@Test
	public void homeSaysNoInternet() {
		assertEquals("No Internet Connection", messageOn(HomeActivity.class));
	}

	@Test
	public void loginSaysNoInternet() {
		assertEquals("No Internet Connection", messageOn(Loginhome.class));
	}
}
