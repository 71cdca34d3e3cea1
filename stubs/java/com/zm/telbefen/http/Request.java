/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.http;

import java.util.Map;

/**
 * Volley's Request under the library's name: subclasses parse the library's NetworkResponse into
 * the library's Response, and errors reach the library's ErrorListener (none when it is null).
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, final Response.ErrorListener listener) {
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(error instanceof VolleyError
                        ? (VolleyError) error : new VolleyError(error));
            }
        });
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        return parseNetworkResponse(new NetworkResponse(response)).volleyResponse;
    }

    /**
     * POST 参数, 默认没有
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }
}
