/*
 * Runs the app's own start-up with the two network permissions already granted.
 */
package com.zallanex.travels;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric creates this in place of the app's TravelsApplication: it grants the normal permissions
 * that installing the app grants, before the app starts.
 */
public class TestTravelsApplication extends TravelsApplication {

	@Override
	public void onCreate() {
		// The grant comes before super.onCreate, so any permission check during the app's start
		// already sees both permissions.
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		super.onCreate();
	}
}
