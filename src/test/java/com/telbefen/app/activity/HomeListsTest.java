/*
 * Drives the three lists the 首页 grid opens, starting each from a real login and a tap on the grid.
 * The 小区公告 test pages by scrolling, resets on refresh, opens a row's page and shares it. The 便民服务
 * test stores a device position first, so the distances the rows show are measured from it. The
 * 周边商户 test checks one pager tab per shop kind and that the left nav button closes the screen.
 * Each screen is read after an 800 ms settle so its server load has finished.
 */
package com.telbefen.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the 首页 grid opens: 小区公告 (paged, refreshed, a row's page shared), 便民服务 near the kept position, 周边商户 by kind. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest extends ServerTest {

    /** Rows shown (the list less its header and footer). */
    private static int rows(ListView lv) {
        // For example a list view count of 14 means 12 rows.
        return lv.getCount() - 2;
    }

    /** The name and distance the list shows in its row at position (the header is position 0). */
    private static String row(ListView lv, int position) {
        // ListView children are indexed from the first visible position, so this offset is
        // subtracted; a row scrolled off screen gives null and fails.
        View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
        return ((TextView) v.findViewById(R.id.sli_name_tv)).getText() + " "
                + ((TextView) v.findViewById(R.id.sli_distance_tv)).getText();
    }

    @Test
    public void noticesPageOnScrollRefreshAndOpenTheirPage() throws Exception {
        HomeActivity home = HomeActivityTest.home(AppHost.login("张伟", "123456"));
        HomeActivityTest.tapItem(home, 0);
        Activity notices = AppHost.followNext();
        AppHost.settle(800);
        ListView lv = (ListView) notices.findViewById(R.id.telbefen_lv);
        String seen = AppHost.describe(notices);
        assertTrue(seen, seen.startsWith("== NoticeList [小区公告]"));
        // 最新的在前；别的小区的公告不显示
        assertTrue(seen, seen.indexOf("端午节邻里联欢会报名") < seen.indexOf("6月12日小区停水通知"));
        assertTrue(seen, !seen.contains("地下车库车位登记"));
        // The first page holds 12 notices from 张伟's community only.
        assertEquals(12, rows(lv));

        // Selecting the last position scrolls to the bottom, which is expected to load the next
        // page; its single notice brings the total to 13.
        lv.setSelection(rows(lv));
        AppHost.settle(800);
        assertEquals(13, rows(lv));

        ((SwipeRefreshLayout.OnRefreshListener) notices).onRefresh();
        AppHost.settle(800);
        assertEquals(12, rows(lv));

        lv.setSelection(0);
        AppHost.settle(200);
        // Position 1 is the first notice, because the header takes position 0.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity page = AppHost.followNext();
        seen = AppHost.describe(page);
        assertTrue(seen, seen.startsWith("== AdWebDetail [端午节邻里联欢会报名]") && seen.contains("分享"));
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.telbefen_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.community.example/Api/Announce/Detail/?") && url.contains("id=3"));

        // The share text is the title with the page URL appended directly, wrapped in a chooser
        // around ACTION_SEND.
        page.findViewById(R.id.nav_right_btn).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("端午节邻里联欢会报名" + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void servicesNearTheKeptPositionAndByKind() throws Exception {
        // 设备位置在“安心开锁”门口；主界面打开时定位并保存
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // The position is set before login because the main screen reads and keeps it when it
        // opens.
        here.setLatitude(36.662);
        here.setLongitude(117.138);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        HomeActivity home = HomeActivityTest.home(AppHost.login("张伟", "123456"));

        HomeActivityTest.tapItem(home, 1);
        Activity easy = AppHost.followNext();
        AppHost.settle(800);
        ListView lv = (ListView) easy.findViewById(R.id.telbefen_lv);
        assertEquals(9, rows(lv));
        // Distances under 1000 m are shown in metres and larger ones in kilometres with one
        // decimal, as 977m and 2.0km show; the shop at the device position reads 0m.
        assertEquals("安心开锁 0m", row(lv, 1));
        assertEquals("好帮手家政 977m", row(lv, 2));

        // The second header entry opens the same list filtered to one kind, passed as the type
        // extra.
        easy.findViewById(R.id.head_two_v).performClick();
        Activity kind = AppHost.followNext();
        assertEquals(Constant.BM_SHOP_TYPE_JZFW, kind.getIntent().getIntExtra("type", -1));
        AppHost.settle(800);
        lv = (ListView) kind.findViewById(R.id.telbefen_lv);
        assertEquals(2, rows(lv));
        assertEquals("好帮手家政 977m", row(lv, 1));
        assertEquals("阿姨到家保洁 2.0km", row(lv, 2));

        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity page = AppHost.followNext();
        assertTrue(AppHost.describe(page).startsWith("== AdWebDetail [详情]"));
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.telbefen_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.neighbor-service.example/Api/Service/Detail/?") && url.contains("sid=2"));
    }

    @Test
    public void shopsOneTabPerKind() throws Exception {
        HomeActivity home = HomeActivityTest.home(AppHost.login("张伟", "123456"));
        HomeActivityTest.tapItem(home, 2);
        Activity shops = AppHost.followNext();
        AppHost.settle(800);
        String seen = AppHost.describe(shops);
        assertTrue(seen, seen.startsWith("== NearShopHome [周边商户]") && seen.contains("美容美发"));
        ViewPager pager = (ViewPager) shops.findViewById(R.id.pager);
        // The pager holds one tab per shop kind, five here.
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        AppHost.settle(800);
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment already made for
        // that position, so this reads the tab the pager just showed.
        Fragment tab = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 2);
        ListView lv = (ListView) tab.getView().findViewById(R.id.telbefen_lv);
        assertEquals(1, rows(lv));
        assertTrue(row(lv, 1), row(lv, 1).startsWith("仁心大药房 "));

        shops.findViewById(R.id.nav_left_btn).performClick();
        assertTrue(shops.isFinishing());
    }
}
