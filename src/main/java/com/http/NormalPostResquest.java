/*
 * A Volley POST request that decodes the response body into an object of a caller-given class with
 * Gson and hands it to the caller's listener. The constructors store the listener, headers,
 * optional form params and class. The Context is a static field, so all instances share the one
 * from the most recent construction, and the eL() error listener toasts with it. Volley calls
 * getHeaders and getParams while sending, parseNetworkResponse on a worker thread, then
 * deliverResponse with the decoded result.
 */
package com.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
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

public class NormalPostResquest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private HashMap<String, String> headers;
    private Map<String, String> params;
    Gson gson = new Gson();
    /**
     * Shared by all instances and overwritten by each constructor, so a toast from eL() uses
     * whichever context was stored last.
     */
    static Context context = null ;
    private Class<T> clazz;
    private boolean isOne=true;
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        super.setRetryPolicy(retryPolicy);
        try{
            if (isOne) {
                retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
                isOne=false;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public NormalPostResquest(Context context, String url, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, HashMap<String, String> headers, Class<T> clazz) {
        // This form leaves params null, so Volley sends the POST without a form body.
        super(Method.POST, url,errorListener);
        this.mListener = listener;
        this.headers = headers;
        this.context=context;
        this.clazz=clazz;
        isOne=true;
    }

    public NormalPostResquest(Context context, String url, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, HashMap<String, String> headers,HashMap<String, String> params, Class<T> clazz) {
        super(Method.POST, url,errorListener);
        this.mListener = listener;
        this.headers = headers;
        this.context=context;
        this.clazz=clazz;
        this.params=params;
        isOne=true;
    }

    public static Response.ErrorListener eL() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Tools.showTools(VolleyErrorHelper.getMessage(error, context));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        // Writes into the caller's map on every call, so headers must not be null, and the
        // caller's map ends up holding the Charset entry.
        headers.put("Charset", "UTF-8");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }


    @Override
    protected Response<T> parseNetworkResponse
            (NetworkResponse networkResponse) {
        Response<T> response;
        try {
            // The bytes are decoded with the charset named in the Content-Type header, or Volley's
            // default when none is given.
            String jsonString = new String(networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers));
            Log.e("jsonString", jsonString+"");
            // Gson maps the JSON onto clazz; an empty body gives a null result.
            T result = gson.fromJson(jsonString, clazz);
            // The cache entry is built from the response headers, so caching follows what the
            // server declares.
            response = Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }

    @Override
    protected void deliverResponse(T result) {
            // mListener must be set; a null result from an empty body is passed through as is.
            mListener.onResponse(result);
    }
}
