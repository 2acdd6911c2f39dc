package com.dorvator.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galtetor.liangyuan.app.MyApplication;

/**
 * Short toasts with the application context. Callable from any thread: off the main thread the
 * toast is posted to the main looper.
 */
public class Tools {

	public static void showTools(final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
