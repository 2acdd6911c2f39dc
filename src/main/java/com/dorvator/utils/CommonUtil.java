/*
 * Tells whether a named activity class is the top activity of the newest running task, and logs
 * which branch returned.
 */
package com.dorvator.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class CommonUtil {

	/**
	 * A null context or empty name gives false; otherwise the full class name must equal the top
	 * activity's name exactly.
	 */
	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				Log.e("return", "11111");
				return true;
			}
		}
		Log.e("return", "2222");
		return false;
	}
}
