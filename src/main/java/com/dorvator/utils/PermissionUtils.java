/*
 * requestPermission maps the request code to a permission. If the permission is already held, it
 * calls back at once; if not, it asks the system. The Activity must pass its
 * onRequestPermissionsResult on to requestPermissionsResult, which calls back only when the first
 * result is a grant. A code with no permission mapped to it does nothing in either method.
 */
package com.dorvator.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests by request code. Code 8 is storage (writing the app's folder on
 * external storage); the grant callback runs once the permission is held.
 */
public class PermissionUtils {
	private static final int CODE_WRITE_EXTERNAL_STORAGE = 8;

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * Returns null for any code other than 8, and both callers stop on null.
	 */
	private static String permissionFor(int requestCode) {
		return requestCode == CODE_WRITE_EXTERNAL_STORAGE ? Manifest.permission.WRITE_EXTERNAL_STORAGE : null;
	}

	public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
		String permission = permissionFor(requestCode);
		if (permission == null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		}
	}

	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		// Only the first result is read, since each code asks for one permission. An empty array,
		// which an interrupted request can give, means no callback.
		if (permissionFor(requestCode) != null && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		}
	}
}
