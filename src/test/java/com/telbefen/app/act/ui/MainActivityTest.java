/*
 * MainActivity is an ActivityGroup whose tab screens are activities held by its
 * LocalActivityManager, with main as their parent. tab clicks a tab, waits, and returns the hosted
 * current activity. back sends key down then key up. The tests check that each tab's screen is
 * hosted and that home is reused. They also check that home's avatar opens the left panel, whose
 * row leads to MyPersonInfo, and that only the second Back finishes main and the home screen
 * inside it.
 */
package com.telbefen.app.act.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.member.MyPersonInfo;
import com.telbefen.app.activity.FaqHome;
import com.telbefen.app.activity.HomeActivity;
import com.telbefen.app.activity.NeighborHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen: its three tabs hosted inside it, the left panel, and Back pressed twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static Activity tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        AppHost.settle(300);
        // The wait lets the tab switch finish before the current hosted activity is read.
        return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
    }

    private static void back(Activity main) {
        // A full press is sent, down then up, as the system delivers it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirScreensInsideMain() throws Exception {
        Activity main = AppHost.login("张伟", "123456");
        Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof HomeActivity);
        assertSame(main, home.getParent());

        Activity neighbors = tab(main, R.id.main_tab_neighbor_tv);
        assertTrue(neighbors instanceof NeighborHome);
        assertSame(main, neighbors.getParent());
        // describe on main includes the hosted screen's content, here a neighbour from the list.
        assertTrue(AppHost.describe(main).contains("李娜"));

        Activity faq = tab(main, R.id.main_tab_faq_tv);
        assertTrue(faq instanceof FaqHome);
        assertSame(main, faq.getParent());

        // 回到首页是同一个页面
        assertSame(home, tab(main, R.id.main_tab_home_tv));
        assertTrue(AppHost.describe(main).contains("小区公告"));
    }

    @Test
    public void avatarOpensPanelAndBackLeavesOnSecondPress() throws Exception {
        Activity main = AppHost.login("张伟", "123456");
        Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();

        home.findViewById(R.id.nav_left_avatar_iv).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_drag_fl).getVisibility());
        assertEquals("张伟", ((TextView) main.findViewById(R.id.main_drag_name_tv)).getText().toString());
        main.findViewById(R.id.main_drag_ll).performClick();
        // Tapping the panel row hides the panel as well as starting MyPersonInfo.
        assertEquals(View.GONE, main.findViewById(R.id.main_drag_fl).getVisibility());
        assertEquals(MyPersonInfo.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        back(main);
        // The first press only warns and leaves main open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // Finishing main also finishes the home screen it hosts.
        assertTrue(home.isFinishing());
    }
}
