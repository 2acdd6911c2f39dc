package com.galtetor.liangyuan.app;

import android.content.pm.PackageManager;

/**
 * App facts shown to the user: the version text from the package manager.
 */
public class Config {

	/** The installed versionName (e.g. "1.0"); "" if the package can't be read. */
	public static String getVersionCode() {
		MyApplication app = MyApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
