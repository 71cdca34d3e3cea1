/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. When the system property neighbor.server is set
 * (e.g. http://127.0.0.1:8089), every request goes to that server in place of the URL's scheme
 * and host, path and query kept; unset, URLs go out as written.
 */
public class AHttp {

    public static final String SERVER_PROPERTY = "neighbor.server";

    private static Context context;

    private static RequestQueue requestQueue;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty(SERVER_PROPERTY);
                    if (server == null || server.length() == 0) {
                        return originalUrl;
                    }
                    // 去掉协议和主机, 保留路径和参数
                    int hostStart = originalUrl.indexOf("://") + 3;
                    int pathStart = originalUrl.indexOf('/', hostStart);
                    String pathAndQuery = pathStart < 0 ? "" : originalUrl.substring(pathStart);
                    if (server.endsWith("/")) {
                        server = server.substring(0, server.length() - 1);
                    }
                    return server + pathAndQuery;
                }
            }));
        }
        return requestQueue;
    }
}
