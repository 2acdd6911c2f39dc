package com.dorvator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtetor.liangyuan.app.MyApplication;

/**
 * The app's saved settings (login state and the like) in the SharedPreferences file named
 * Constants.PREFER_FILE_NAME. getString never returns null.
 */
public class PrefUtils {

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(Constants.PREFER_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		String value = prefs().getString(key, defValue);
		return value == null ? "" : value;
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).apply();
	}

	/** The logged-in user's code; "" when nobody is logged in. */
	public static String getUserCode() {
		return getString("userCode", "");
	}
}
