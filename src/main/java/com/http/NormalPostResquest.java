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
    private HashMap<String, String> map;
    private Map<String, String> map2;
    Gson g = new Gson();
    static Context context = null ;
    private Class<T> cc;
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
                              Response.ErrorListener errorListener, HashMap<String, String> map, Class<T>cc) {
        super(Method.POST, url,errorListener);
        this.mListener = listener;
        this.map = map;
        this.context=context;
        this.cc=cc;
        isOne=true;
    }

    public NormalPostResquest(Context context, String url, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, HashMap<String, String> map,HashMap<String, String> map2, Class<T>cc) {
        super(Method.POST, url,errorListener);
        this.mListener = listener;
        this.map = map;
        this.context=context;
        this.cc=cc;
        this.map2=map2;
        isOne=true;
    }

    public static Response.ErrorListener eL() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                try {
                    Tools.showTools(VolleyErrorHelper.getMessage(arg0, context));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        map.put("Charset", "UTF-8");
        return map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return map2;
    }


    @Override
    protected Response<T> parseNetworkResponse
            (NetworkResponse arg0) {
        Response<T> response;
        try {
            String jsonString = new String(arg0.data,
                    HttpHeaderParser.parseCharset(arg0.headers));
            Log.e("jsonString", jsonString+"");
            T result = g.fromJson(jsonString, cc);
            response = Response.success(result, HttpHeaderParser.parseCacheHeaders(arg0));
        } catch (UnsupportedEncodingException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }

    @Override
    protected void deliverResponse(T arg0) {
            mListener.onResponse(arg0);
    }
}
