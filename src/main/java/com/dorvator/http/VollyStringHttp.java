package com.dorvator.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.galtetor.liangyuan.app.MyApplication;
import com.http.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;

/**
 * A GET through the app's Volley queue that hands back the body text. The text is read as
 * UTF-8 unless the server names another charset; Volley calls both callbacks on the main thread.
 */
public class VollyStringHttp {
	private final MyHttpListener listener;

	public interface MyHttpListener {
		void onResponse(String response);

		void onError(String error);
	}

	public VollyStringHttp(MyHttpListener listener) {
		this.listener = listener;
	}

	public void sendRequest(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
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

	/** The body as text, UTF-8 unless the server names another charset. */
	static Response<String> utf8Text(NetworkResponse response) {
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}
}
