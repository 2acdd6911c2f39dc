/*
 * A Volley GET request that decodes the response body into a caller-given class with Gson and
 * passes it to the caller's listener. It stores the listener and class per instance, and the
 * Context in a static field shared by all instances, which the eL() error listener uses for its
 * toast. Any retry policy set on it is replaced by a fixed one, and the body is logged before
 * decoding.
 */
package com.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.dorvator.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NormalPostResquestGet<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Map<String, String> mMap;
    Gson gson = new Gson();
    private static Context context = null ;
    private HashMap<String, String> headers;
    private Class<T> clazz;

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
         // Whatever policy is passed in is replaced: a 200000 ms initial timeout, 1 retry and a
         // backoff multiplier of 1, so the retry also waits 200 s.
         retryPolicy = new DefaultRetryPolicy(200000, 1, 1f);
        super.setRetryPolicy(retryPolicy);
        return this;
    }

    public NormalPostResquestGet(Context context, String url, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, Class<T> clazz) {
        super(Method.GET, url,errorListener);
        this.mListener = listener;
        this.context=context;
        this.clazz=clazz;
    }

    public static Response.ErrorListener eL() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Until some instance has stored a context, no toast is shown and the error is
                    // dropped.
                    if(context !=null){
                        Tools.showTools(VolleyErrorHelper.getMessage(error, context));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected Response<T> parseNetworkResponse
            (NetworkResponse networkResponse) {
        Response<T> response;
        try {
            // Decoded with the response's declared charset, then logged in full before Gson maps
            // it onto clazz.
            String jsonString = new String(networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers));
            Log.e("数据","网变了arg0jsonString"+jsonString);
            T result = gson.fromJson(jsonString, clazz);
            response = Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }


    @Override
    protected void deliverResponse(T result) {
        // Receives the decoded object, which is null for an empty body.
        mListener.onResponse(result);
    }
}
