/*
 * Picks a fixed message by error kind, tested in a set order, with a generic fallback.
 */
package com.http;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a Volley error into the text shown to the user; never null.
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "连接服务器超时，请稍后重试";
        }
        if (error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        }
        if (error instanceof ParseError) {
            return "数据解析失败";
        }
        // Any other error carrying an HTTP reply shows its status, e.g. a 500 reply gives
        // 服务器错误：500; a null error fails every test and gets the last message.
        if (error != null && error.networkResponse != null) {
            return "服务器错误：" + error.networkResponse.statusCode;
        }
        return "请求失败，请稍后重试";
    }
}
