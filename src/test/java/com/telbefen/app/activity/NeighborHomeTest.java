/*
 * Checks the 邻居 and 问答 tabs of the main screen after a real login. tab logs in, switches tabs and
 * returns the embedded activity by name; the row, content and pull helpers read list rows and make
 * a pull-to-refresh gesture. The resident test checks grouping by building, the verified tag, the
 * avatars, opening a profile and the name search. The question test seeds the server with
 * questions first, then checks paging by scrolling, refresh and opening a question.
 */
package com.telbefen.app.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.faq.NewAnswerDetail;
import com.telbefen.app.act.member.UserDetail;
import com.telbefen.app.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's 邻居 and 问答 tabs: residents by building with the search, and the community's questions. */
@RunWith(RobolectricTestRunner.class)
public class NeighborHomeTest extends ServerTest {

    /**
     * Holds the main group from the latest tab call.
     */
    private ActivityGroup main;

    /**
     * Logs in fresh on each call, switches to the tab by clicking its view, and waits 2000 ms
     * before asking the group for the child activity by name.
     */
    private Activity tab(int id, String name) throws Exception {
        main = (ActivityGroup) AppHost.login("张伟", "123456");
        main.findViewById(id).performClick();
        AppHost.settle(2000);
        return main.getLocalActivityManager().getActivity(name);
    }

    @Test
    public void residentsByBuildingOpenProfilesAndSearch() throws Exception {
        Activity home = tab(R.id.main_tab_neighbor_tv, "NeighborHome");
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.clv_list_lv);
        String shown = AppHost.describe(home);
        // (?s) lets . cross line breaks, so the pattern matches the described screen text as one
        // block in this order.
        assertTrue(shown, shown.matches("(?s).*3号楼\\s+王芳\\s+3号楼1单元101室\\s+陈静\\s+3号楼2单元402室\\s+5号楼\\s+李娜.*"));
        // 5号楼 also holds 张伟, below the screen's end
        assertEquals(6, list.getCount());

        // the verified tag only for 陈静 (auth 3), and each avatar is the resident's own picture
        assertEquals(View.GONE, row(list, "王芳").findViewById(R.id.user_tag_v).getVisibility());
        assertEquals(View.VISIBLE, row(list, "陈静").findViewById(R.id.user_tag_v).getVisibility());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) row(list, "李娜").findViewById(R.id.civ_avatar_iv)).getDrawable()).getBitmap();
        // The middle pixel of 李娜's avatar is expected to be her picture's own colour.
        assertEquals(0xFFE57399, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));

        // Flat position 2 is 陈静: 0 is the 3号楼 header and 1 is 王芳.
        list.performItemClick(row(list, "陈静"), 2, 0);
        Activity detail = AppHost.followNext();
        assertEquals(5, ((UserDetail) detail).getIntent().getIntExtra("uid", 0));

        home.findViewById(R.id.top_seach_cv_ll).performClick();
        Activity search = AppHost.followNext();
        AppHost.settle(1500);
        ((EditText) search.findViewById(R.id.sm_name_et)).setText("李");
        ListView found = (ListView) search.findViewById(R.id.sm_list_lv);
        AppHost.settle(300);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(AppHost.describe(search).contains("李娜\n   5号楼1单元202室"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        detail = AppHost.followNext();
        assertEquals(2, ((UserDetail) detail).getIntent().getIntExtra("uid", 0));
    }

    @Test
    public void questionsPageRefreshAndOpen() throws Exception {
        // Thirteen questions from user 2 are posted before the tab opens, so they are on the
        // server when the first page loads.
        for (int i = 0; i < 13; i++) {
            AppHost.post(server, "/Api/Question/Ask", "uid", "2", "content", "问题" + i);
        }
        FaqHome faq = (FaqHome) tab(R.id.main_tab_faq_tv, "FaqHome");
        ListView list = (ListView) faq.findViewById(R.id.telbefen_lv);
        assertEquals(12, list.getCount() - 2);
        // Newest first, so the last posted, 问题12, is at position 1 under the header.
        assertEquals("问题12", content(list, 1));
        // Scrolls by up to 2000 px at a time, at most eight times, until the next page arrives and
        // the count leaves 12.
        for (int i = 0; i < 8 && list.getCount() - 2 == 12; i++) {
            list.scrollListBy(2000);
            AppHost.settle(300);
        }
        // 泉城花园's 3 and 13 new; not 明湖小区's
        assertEquals(16, list.getCount() - 2);
        assertEquals("请问小区附近哪里有修自行车的？", content(list, 16));

        // A question posted after the list loaded appears only once the refresh reloads the first
        // page.
        AppHost.post(server, "/Api/Question/Ask", "uid", "3", "content", "谁家的猫丢了？");
        list.setSelection(0);
        AppHost.settle(300);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) faq.findViewById(R.id.telbefen_srl);
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // the host draws no frames, so the layout's animation never ends to call its listener: call it
        faq.onRefresh();
        AppHost.settle(1500);
        assertFalse(swipe.isRefreshing());
        assertEquals("谁家的猫丢了？", content(list, 1));

        list.performItemClick(list.getChildAt(1), 1, 1);
        NewAnswerDetail detail = (NewAnswerDetail) AppHost.followNext();
        assertEquals("谁家的猫丢了？", ((Question) detail.getIntent().getSerializableExtra("question")).content);
    }

    /**
     * Only rows on screen are searched; a name scrolled off screen ends in the AssertionError.
     */
    private static View row(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.civ_name_tv);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String content(ListView list, int position) {
        return ((Question) list.getItemAtPosition(position)).content;
    }

    /** A finger pulling the list down from its top. */
    private static void pull(SwipeRefreshLayout v) {
        // Goes down at y 50, moves in 30 px steps up to 650 with event times rising along y, and
        // lifts at 650, a 600 px drag in 700 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }
}
