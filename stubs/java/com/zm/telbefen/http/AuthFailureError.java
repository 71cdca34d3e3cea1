/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.http;

/**
 * Volley's AuthFailureError under the library's name (a subclass, so Request.getParams may declare it).
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {

    public AuthFailureError() {
        super();
    }
}
