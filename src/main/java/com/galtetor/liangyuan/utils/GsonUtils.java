package com.galtetor.liangyuan.utils;

import com.google.gson.Gson;

/**
 * Reads a JSON text into an object of the given class.
 */
public class GsonUtils {

    public static <T> T fromToJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
