/*
 * Splash screen. It shows a start image and makes sure the directory from Constants.getFilePath
 * exists. If a network is available, it waits three seconds and sends one GET request, then opens
 * MainActivity. The request leads to MainActivity whether it fails or succeeds, so it only delays
 * the switch until it completes. Without a network the screen shows a toast and stays open.
 */
package com.galtetor.liangyuan.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class StartActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ImageView ivstart = (ImageView) this.findViewById(R.id.ivstart);
		ivstart.setImageResource(R.drawable.start);
		File file = new File(Constants.getFilePath());
		Log.e("TAG", "onCreate:创建成果1 ");
		try {
			// The result of mkdirs is not checked, so a failed creation without an exception
			// passes silently.
			if (!file.exists()) {
				Log.e("TAG", "onCreate:创建成果 2");
				file.mkdirs();
				Log.e("TAG", "onCreate:创建成果 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "onCreate: 创建shibai");
		}
		if (Utils.isExistNetwork(StartActivity.this)) {
			// The Handler binds to the main looper, so the request starts on the UI thread after
			// 3000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getSubjectCourse();
				}
			}, 3000);
		} else {
			Utils.displayToast(StartActivity.this, "请检查网络……");
		}

	}


	private void getSubjectCourse() {
		// Passes the fixed arguments 4, 1 and 2 to build the request URL.
		String httpURL = new Constants().getSubjectCourseChapter(4, 1, 2);

		MyOkHttpClient.getInstance().asyncGet(httpURL, new MyOkHttpClient.HttpCallBack() {
			@Override
			public void onError(Request request, IOException error) {
				// The error path does the same as success, so the splash never stalls on a failed
				// request.
				Intent intent = new Intent(StartActivity.this, MainActivity.class);

				startActivity(intent);
				// finish removes the splash so Back from MainActivity does not return here.
				finish();
			}

			@Override
			public void onSuccess(Request request, String result) {
				Intent intent = new Intent(StartActivity.this, MainActivity.class);

				startActivity(intent);

				finish();
			}
		});
	}
}
