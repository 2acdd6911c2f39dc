/*
 * Stand-in for LitePal's LitePalApplication (org.litepal, not served by any registry):
 * an Application that keeps its context for the DataSupport stand-in's database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
