/*
 * Checks where Splash sends a launch. With no saved login it opens Login. With only a kept name
 * and password, it posts them and restores the user, then opens a filled Login. With a kept
 * session it opens MainActivity after the splash ad, which is stored in KV with its day and opens
 * SplashAdWeb when tapped. Offline, it shows a toast and stays; on a first run it shows GuidePage
 * once. The class installs AppHost itself and starts a server only when a test needs one.
 * loggedInBefore replays an earlier run: it logs in, sets the guide flag, and clears the in-memory
 * user and the started-intent queue.
 */
package com.telbefen.app.act.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.act.member.Login;
import com.telbefen.app.act.web.SplashAdWeb;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.GsonUtil;
import com.telbefen.app.util.KV;
import com.telbefen.app.util.ad.AdHelper;
import com.telbefen.app.util.ad.SplashAdInfo;
import com.telbefen.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless the test called withServer. stop checks it before stopping.
     */
    private AppServer server;

    @Before
    public void host() throws Exception {
        AppHost.install();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void withNoSavedLoginSplashOpensLogin() {
        // The launcher intent must resolve to Splash, so this also checks the manifest's entry
        // point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        AppHost.start(Splash.class, launch);
        AppHost.settle(500);

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void keptCredentialsOnlyArePostedThenLogin() throws Exception {
        server = AppHost.withServer();
        new KV(app).put("userName", "李娜").put("password", "lina2015").commit();
        AppHost.start(Splash.class, new Intent());
        // The long wait covers the login request and the restore of the user.
        AppHost.settle(3000);
        // 服务器登录成功后恢复了用户，没有聊天会话时进入登录页，账号已填好
        assertEquals(2, MobileUser.getInstance().id);
        Activity login = AppHost.followNext();
        assertTrue(login instanceof Login);
        assertEquals("李娜", ((EditText) login.findViewById(R.id.lgn_user_name_tv)).getText().toString());
    }

    @Test
    public void offlineSplashToastsAndStays() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device is made offline here.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = AppHost.start(Splash.class, new Intent());
        AppHost.settle(1500);
        assertEquals("网络不稳定", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void keptSessionOpensMainAfterTheAdWhichIsKeptForTheDayAndOpensItsPage() throws Exception {
        loggedInBefore(true);
        AppHost.start(Splash.class, new Intent());
        // The kept session's user is already restored right after start, before any wait.
        assertEquals(1, MobileUser.getInstance().id);
        AppHost.settle(500);
        // After 500 ms nothing has started yet. The ad is still showing, and MainActivity follows
        // only after the further 1500 ms.
        assertNull(next());
        AppHost.settle(1500);
        assertTrue(AppHost.followNext() instanceof MainActivity);
        // The ad is kept as JSON under SPLASH_AD_KEY, with dayNum marking the day it was shown.
        SplashAdInfo ad = (SplashAdInfo) GsonUtil.json2Object(
                new KV(app).getString(AdHelper.SPLASH_AD_KEY, ""), SplashAdInfo.class);
        assertEquals("splash_ad.png", ad.pic);
        assertTrue(AdHelper.isCurDay(ad.dayNum));

        Splash splash = AppHost.start(Splash.class, new Intent());
        // The ad image is the first child of the first child of the content view.
        ImageView adView = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // 等图片下载完，不让广告时间走过
        for (int i = 0; i < 50 && adView.getDrawable() == null; i++) {
            // At most 50 rounds of 100 ms, about 5 s, while the main looper is idled each time.
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(adView.getDrawable());
        adView.performClick();
        Activity page = AppHost.followNext();
        assertTrue(page instanceof SplashAdWeb);
        assertEquals(ad.url, page.getIntent().getStringExtra("cur_url"));
        // While the ad page is open, waiting must not let Splash go on to MainActivity by itself.
        AppHost.settle(3000);
        assertNull(next());
        // Leaving the ad page through its back button then opens MainActivity.
        page.findViewById(R.id.nav_left_btn).performClick();
        assertTrue(AppHost.followNext() instanceof MainActivity);
    }

    @Test
    public void firstLaunchShowsTheGuideOnce() throws Exception {
        loggedInBefore(false);
        AppHost.start(Splash.class, new Intent());
        AppHost.settle(2000);
        Activity guide = AppHost.followNext();
        assertTrue(guide instanceof GuidePage);
        guide.findViewById(R.id.gdp_start_btn).performClick();
        assertTrue(AppHost.followNext() instanceof MainActivity);

        AppHost.start(Splash.class, new Intent());
        AppHost.settle(2000);
        assertTrue(AppHost.followNext() instanceof MainActivity);
    }

    @Test
    public void guideActivityPagesToMain() throws Exception {
        GuideActivity guide = AppHost.start(GuideActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager_v);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        AppHost.settle(300);
        guide.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.gi_start_btn).performClick();
        assertTrue(AppHost.followNext() instanceof MainActivity);
        assertTrue(guide.isFinishing());
    }

    /** As after an earlier run: logged in through Login, the user and the chat session kept, a new process. */
    private void loggedInBefore(boolean guideSeen) throws Exception {
        server = AppHost.withServer();
        AppHost.login("张伟", "123456");
        // The flag holds the opposite of guideSeen, so true means the guide must still be shown.
        new KV(app).put("v_1_guide", !guideSeen).commit();
        MobileUser.getInstance().clean();
        // Clearing the queue keeps the screens started by the earlier login from being read as
        // Splash's next screen.
        Shadows.shadowOf(app).clearNextStartedActivities();
    }

    private Intent next() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
