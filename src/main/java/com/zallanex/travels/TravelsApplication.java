/*
 * Configures the Parse client once per process as the application starts, passing the server
 * address read from the manifest's meta-data.
 */
package com.zallanex.travels;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

/**
 * Initialises Parse from the manifest's meta-data: the application id, the client key and the
 * server URL.
 */
public class TravelsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Bundle settings = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Parse.initialize(new Parse.Configuration.Builder(this)
					.server(settings.getString("com.parse.SERVER_URL")).build());
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only the stack trace is logged, Parse.initialize is
			// never reached, and startup carries on.
			e.printStackTrace();
		}
	}
}
