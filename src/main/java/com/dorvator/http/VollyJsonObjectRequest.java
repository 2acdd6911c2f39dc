package com.dorvator.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.galtetor.liangyuan.app.MyApplication;
import com.http.VolleyErrorHelper;

import java.util.Map;

/**
 * A POST through the app's Volley queue whose body is the map written as a JSON object (nested
 * lists and maps included). The answer is handed back as text; Volley calls both callbacks on the
 * main thread.
 */
public class VollyJsonObjectRequest {
	private final MyHttpListener listener;

	public interface MyHttpListener {
		void onResponse(String json);

		void onError(String error);
	}

	public VollyJsonObjectRequest(MyHttpListener listener) {
		this.listener = listener;
	}

	public void postRequest(String url, Map params) {
		String body = MyApplication.getGson().toJson(params);
		JsonRequest<String> request = new JsonRequest<String>(Request.Method.POST, url, body,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(VolleyErrorHelper.getMessage(error, MyApplication.getInstance()));
					}
				}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				return VollyStringHttp.utf8Text(response);
			}
		};
		MyApplication.getHttpQueues().add(request);
	}
}
