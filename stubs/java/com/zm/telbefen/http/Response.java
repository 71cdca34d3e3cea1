/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.http;

import com.android.volley.Cache;

/**
 * A parsed response or its error, handed on to Volley's Response.
 */
public class Response<T> {

    /** 成功回调 */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** 失败回调 */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    final com.android.volley.Response<T> volleyResponse;

    private Response(com.android.volley.Response<T> volleyResponse) {
        this.volleyResponse = volleyResponse;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(com.android.volley.Response.success(result, cacheEntry));
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(com.android.volley.Response.<T>error(error));
    }
}
