/*
 * Checks that NewGsonRequest parses a JSON reply into the generic type its TypeToken names, and
 * reports a non-JSON reply as a ParseError. Each request goes through the app's request queue to
 * the test server, with caching off. The listeners add the result or the error to a shared list,
 * so the test reads the outcomes in order.
 */
package com.telbefen.app.http;

import com.google.gson.reflect.TypeToken;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.model.CityInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.ParseError;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's replies parsed into the type the request names; a reply that is no JSON is a
 * ParseError for the error listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGsonRequestTest extends ServerTest {

    /**
     * Results and errors are both collected here, so the list's size says how many replies came
     * back and their order.
     */
    private final List<Object> answers = new ArrayList<Object>();

    private void send(int method, String url, HashMap<String, String> params) {
        // The anonymous TypeToken subclass keeps the full generic type, JsonHolder of a list of
        // cities, for the parser.
        NewGsonRequest<JsonHolder<ArrayList<CityInfoModel>>> request = new NewGsonRequest<JsonHolder<ArrayList<CityInfoModel>>>(
                method, url, new TypeToken<JsonHolder<ArrayList<CityInfoModel>>>() {
                }, new Response.Listener<JsonHolder<ArrayList<CityInfoModel>>>() {
                    @Override
                    public void onResponse(JsonHolder<ArrayList<CityInfoModel>> response) {
                        answers.add(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answers.add(error);
                    }
                }, params);
        // Caching is off so each reply comes from the server and the listeners run once per send.
        request.setShouldCache(false);
        AHttp.getRequestQueue().add(request);
        // The 1000 ms settle lets the queue deliver the reply before the caller checks the list.
        AppHost.settle(1000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodReplyIsParsedBrokenOneIsParseError() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("numPerPage", "12");
        // Method 1 with page and numPerPage parameters asks the city endpoint for its first page.
        send(1, "http://www.app-server.example/Api/User/City", params);
        assertEquals(1, answers.size());
        JsonHolder<ArrayList<CityInfoModel>> cities = (JsonHolder<ArrayList<CityInfoModel>>) answers.get(0);
        assertEquals(200, cities.state);
        assertEquals("370100", cities.data.get(0).code);
        assertEquals("济南市", cities.data.get(0).name);

        // 公告详情是网页，不是JSON
        send(0, "http://www.community.example/Api/Announce/Detail?id=1", null);
        assertEquals(2, answers.size());
        assertTrue(String.valueOf(answers.get(1)), answers.get(1) instanceof ParseError);
    }
}
