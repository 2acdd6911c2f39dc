/*
 * asyncGet and asyncPost only build the request; enqueue runs it on OkHttp's threads. The result
 * reaches the main thread through a Handler on the main looper. A non-2xx status counts as an
 * error. The body is read fully into a String on the OkHttp thread before anything is posted, so
 * the callbacks do no network work.
 */
package com.dorvator.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared OkHttpClient. Requests run on OkHttp's threads; both callbacks are delivered on
 * the main thread, because every caller touches views.
 */
public class MyOkHttpClient {
	private static MyOkHttpClient instance;
	/**
	 * Allows 15 s to connect and 30 s between reads; a timeout arrives as onError.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface HttpCallBack {
		void onSuccess(Request request, String result);

		void onError(Request request, IOException e);
	}

	public static synchronized MyOkHttpClient getInstance() {
		if (instance == null) {
			instance = new MyOkHttpClient();
		}
		return instance;
	}

	public void asyncGet(String url, HttpCallBack callBack) {
		enqueue(new Request.Builder().url(url).get().build(), callBack);
	}

	public void asyncPost(String url, RequestBody body, HttpCallBack callBack) {
		enqueue(new Request.Builder().url(url).post(body).build(), callBack);
	}

	private void enqueue(final Request request, final HttpCallBack callBack) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				handler.post(() -> callBack.onError(request, e));
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// string() reads the whole body here, off the main thread. onSuccess is posted
					// only once that read has succeeded; a read error goes to onError instead.
					final String body = response.body().string();
					handler.post(() -> callBack.onSuccess(request, body));
				} catch (final IOException e) {
					handler.post(() -> callBack.onError(request, e));
				} finally {
					response.close();
				}
			}
		});
	}
}
