/*
 * Checks the web screens end to end against the test server: a home-screen ad opens DiscoverWeb
 * with the announcement URL, and the server really serves that announcement. The page's
 * WebViewClient is then driven by hand: a tel: link starts the dialer and an ordinary link loads
 * in place. Back first walks the WebView history and then closes the screen. With no active
 * network, the same screen loads the page bundled in the assets.
 */
package com.telbefen.app.act.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.activity.HomeActivity;
import com.telbefen.app.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The web screens: the page loads, tel: links dial, Back walks the history then closes; offline the bundled page. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends ServerTest {

    /**
     * Sends both halves of the key press, because Activity only reaches onBackPressed on the key
     * up that follows a tracked key down for Back.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void adPageLoadsDialsAndWalksBack() throws Exception {
        // The home tab is read only after login has settled, so the ad pager already holds the
        // community's two ads.
        HomeActivity home = HomeActivityTest.home(AppHost.login("张伟", "123456"));
        // 首页横幅：小区的两个广告，点第一个打开它的网页
        ViewPager ads = (ViewPager) home.findViewById(R.id.adv_vp);
        assertEquals(2, ads.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pic_indicator_v).getVisibility());
        ads.getChildAt(0).performClick();
        Activity web = AppHost.followNext();
        assertTrue(web instanceof DiscoverWeb);
        WebView wv = (WebView) web.findViewById(R.id.telbefen_webview);
        ShadowWebView page = Shadows.shadowOf(wv);
        String url = page.getLastLoadedUrl();
        // The URL carries the announcement id first and the logged-in user's id as a query
        // parameter; the test expects 张伟 to be user 1.
        assertTrue(url, url.startsWith("http://www.community.example/Api/Announce/Detail?id=3&") && url.contains("userId=1"));
        // 服务器按这个地址给出的就是该公告
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("http://www.community.example", server.address()))
                .openConnection(Proxy.NO_PROXY);
        // The test server stands in for the announcement host, and NO_PROXY makes the connection
        // go straight to it.
        InputStream in = c.getInputStream();
        // The \A delimiter makes the whole response body one token, so next() returns the full
        // page.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h2>端午节邻里联欢会报名</h2>"));
        in.close();

        // Entries are pushed by hand so the shadow has a history: after url and later link, two
        // entries, so the first Back goes back and the second closes.
        page.pushEntryToHistory(url);
        WebViewClient client = page.getWebViewClient();
        // Calling the client directly acts as if the page followed the link; the assertions expect
        // a dial intent, not a page load.
        client.shouldOverrideUrlLoading(wv, "tel:0531-86002001");
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-86002001", dial.getDataString());

        String link = "http://www.neighbor-service.example/Api/Service/Detail/?sid=1";
        // A non-tel link is expected to load in the same WebView.
        client.shouldOverrideUrlLoading(wv, link);
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(link);

        // With two history entries, Back is expected to call goBack once and keep the activity
        // open.
        back(web);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void offlineShowsTheBundledPage() throws Exception {
        HomeActivity home = HomeActivityTest.home(AppHost.login("张伟", "123456"));
        // A null active network makes the app see itself as offline before the 积分细则 cell is
        // tapped.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivityTest.tapItem(home, 4);
        Activity web = AppHost.followNext();
        assertTrue(web instanceof DiscoverWeb);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.telbefen_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/error_page/error.htm", url);
        // Opening the asset proves the file the WebView points at is really packaged.
        assertNotNull(web.getAssets().open("error_page/error.htm"));
    }
}
