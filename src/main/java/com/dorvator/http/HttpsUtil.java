/*
 * download enqueues one GET on the shared client and returns at once; the whole transfer happens
 * in the callback. A non-2xx status becomes an IOException, so it takes the same path as a read or
 * write error: the file is deleted and onDownloadFailed gets the exception. A failure before any
 * response goes straight to onDownloadFailed.
 */
package com.dorvator.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file through OkHttp. The listener is called on OkHttp's download
 * thread: progress (0-100) each time the percentage changes, then success or failure.
 */
public class HttpsUtil {
	private static HttpsUtil instance;
	private final OkHttpClient client = new OkHttpClient();

	public interface OnDownloadListener {
		void onDownloadSuccess(File file);

		void onDownloading(int progress);

		void onDownloadFailed(Exception e);
	}

	/**
	 * Created on first use. Synchronized so that two threads can't each make a client.
	 */
	public static synchronized HttpsUtil get() {
		if (instance == null) {
			instance = new HttpsUtil();
		}
		return instance;
	}

	public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onDownloadFailed(e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				File file = new File(saveDir, fileName);
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The folder is made only after the status check passes.
					new File(saveDir).mkdirs();
					ResponseBody body = response.body();
					// This is -1 when the length is unknown. Progress is then 0 and is reported
					// just once.
					long total = body.contentLength();
					long done = 0;
					int shown = -1;
					byte[] buffer = new byte[8192];
					try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							done += n;
							// For example, total 20000 and done 8192 give 40; the next report
							// comes when done reaches 10000, giving 50.
							int progress = total > 0 ? (int) (done * 100 / total) : 0;
							if (progress != shown) {
								shown = progress;
								listener.onDownloading(progress);
							}
						}
					}
					listener.onDownloadSuccess(file);
				} catch (IOException e) {
					// Removes a half-written file before reporting the failure.
					file.delete();
					listener.onDownloadFailed(e);
				} finally {
					// Runs on every path, whether the download succeeded or failed.
					response.close();
				}
			}
		});
	}
}
