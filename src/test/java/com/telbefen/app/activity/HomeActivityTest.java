/*
 * Checks the main screen's 首页 tab after a real login against the test server. Its public helpers,
 * home and tapItem, are also used by other tests to reach the embedded home activity and tap its
 * grid. The first test covers the grid's title, icons and targets, the 积分细则 new-tag dot, the
 * one-key call, and that the cleared dot stays cleared after the main screen opens again. The
 * second moves a resident to a community with no ads before login, then points the app at no
 * server to get the error toast.
 */
package com.telbefen.app.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.act.web.DiscoverWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 首页 tab: title, the grid with its new tag and dot, the one-key call; no ads, and a server error. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    /**
     * Waits 800 ms for the main screen's loads, then fetches the home tab by its id from the
     * group's local activity manager. main must be an ActivityGroup or the cast throws, and the
     * result is null if no child has that id.
     */
    public static HomeActivity home(Activity main) {
        AppHost.settle(800);
        return (HomeActivity) ((ActivityGroup) main).getLocalActivityManager().getActivity("HomeActivity");
    }

    public static void tapItem(Activity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        // getChildAt counts only the views on screen, so position must be a visible cell; the
        // position also serves as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Each call takes the next intent the application started off the shadow's queue, so a second
     * call does not see the same intent; null means nothing was started.
     */
    private static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The red dot belongs to the main screen's tab bar, not to the home activity, hence the main
     * activity is passed in.
     */
    private static int dot(Activity main) {
        return main.findViewById(R.id.main_home_red_v).getVisibility();
    }

    @Test
    public void gridItemsOpenTheirScreensAndTheNewTagIsKept() throws Exception {
        Activity main = AppHost.login("张伟", "123456");
        HomeActivity home = home(main);
        String seen = AppHost.describe(home);
        assertTrue(seen, seen.startsWith("== HomeActivity [泉城花园]"));
        assertTrue(seen, seen.contains("小区公告\n   便民服务\n   周边商户\n   一键呼叫\n   积分细则"));
        // 每一格都显示自己的图标，颜色各不相同
        Set<Integer> icons = new HashSet<Integer>();
        // The middle pixel of each of the five icons is sampled; five distinct colours in the set
        // show every cell has its own icon.
        for (int i = 0; i < 5; i++) {
            ImageView cover = (ImageView) ((GridView) home.findViewById(R.id.gridview)).getChildAt(i)
                    .findViewById(R.id.action_cover_iv);
            Bitmap icon = ((BitmapDrawable) cover.getDrawable()).getBitmap();
            icons.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        }
        assertEquals(5, icons.size());

        // 积分细则带“新”标记：首页tab显示红点，点击后清除，并打开网页
        assertEquals(View.VISIBLE, dot(main));
        tapItem(home, 4);
        assertEquals(View.GONE, dot(main));
        Intent web = next();
        assertEquals(DiscoverWeb.class.getName(), web.getComponent().getClassName());
        // The web screen receives the page address through the cur_url extra.
        assertEquals("http://www.app-server.example/Api/Auction/Score", web.getStringExtra("cur_url"));

        tapItem(home, 0);
        assertEquals(NoticeList.class.getName(), next().getComponent().getClassName());
        tapItem(home, 1);
        assertEquals(EasyPeopleHome.class.getName(), next().getComponent().getClassName());
        tapItem(home, 2);
        assertEquals(NearShopHome.class.getName(), next().getComponent().getClassName());

        // 一键呼叫：小区的服务电话，呼叫即拨号
        tapItem(home, 3);
        // The one-key call shows a dialog holding the community's service number before anything
        // is dialed.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0531-86001234", Shadows.shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dial intent is read only after a short settle following the positive button's click.
        AppHost.settle(100);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-86001234", dial.getDataString());

        // 清除的标记已保存：再次打开主界面不再显示红点
        Activity again = AppHost.start(MainActivity.class, new Intent());
        home(again);
        assertEquals(View.GONE, dot(again));
    }

    @Test
    public void emptyAdListAndServerError() throws Exception {
        // 刘洋搬到没有广告的千佛山苑
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/Api/User/modifyInfo")
                .openConnection(Proxy.NO_PROXY);
        // The form body goes straight to the test server as a POST, moving user 4 into community 3
        // before the login below.
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write("uid=4&community=3".getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());

        Activity main = AppHost.login("刘洋", "ly6666");
        HomeActivity home = home(main);
        assertTrue(AppHost.describe(home).startsWith("== HomeActivity [千佛山苑]"));
        ViewPager pager = (ViewPager) home.findViewById(R.id.adv_vp);
        // With no ads the pager still holds one page, but the indicator is gone and clicking that
        // page starts no screen.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.pic_indicator_v).getVisibility());
        pager.getChildAt(0).performClick();
        assertNull(next());

        // Pointing the app at AppHost.NO_SERVER makes the next home load fail, and the test
        // expects the 数据异常 toast for it.
        System.setProperty("neighbor.server", AppHost.NO_SERVER);
        home(AppHost.start(MainActivity.class, new Intent()));
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }
}
