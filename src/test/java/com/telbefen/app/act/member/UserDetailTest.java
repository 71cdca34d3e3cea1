/*
 * Tests UserDetail, the profile screen opened with a uid extra, after setUp logs in as 张伟. The
 * screen shows the resident's fields and latest question, and opens a chat. Its latest-question
 * row opens that resident's question list, which loads later pages as it is scrolled. The profile
 * and questions helpers both wait 1500 ms, so the server's answers are in place before anything is
 * read.
 */
package com.telbefen.app.act.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.faq.NewAnswerDetail;
import com.telbefen.app.model.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A resident's profile, the chat with that resident, and the resident's questions page by page. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.login("张伟", "123456");
    }

    @Test
    public void profileShowsResidentAndOpensChat() throws Exception {
        Activity detail = profile(2);
        // describe lists the screen's texts in order, so this checks both the values and the order
        // of the rows.
        assertTrue(AppHost.describe(detail).contains("李娜\n   Lv2\n   个性签名\n   喜欢养花，欢迎来串门\n   小区\n   泉城花园\n"
                + "   认证状态\n   未认证\n   地址\n   5号楼1单元202室\n   最新动态\n   请问小区附近哪里有修自行车的？\n   发消息"));
        assertEquals(View.GONE, detail.findViewById(R.id.user_tag_v).getVisibility());

        detail.findViewById(R.id.user_chat_btn).performClick();
        Activity chat = AppHost.followNext();
        assertTrue(chat instanceof ChatActivity);
        // The chat is addressed by a user id built from uid 2.
        assertEquals("nb2", chat.getIntent().getStringExtra("userId"));
        assertTrue(AppHost.describe(chat).contains("与 李娜 聊天"));
    }

    @Test
    public void questionListPagesByLastidAndOpensQuestionsAndProfiles() throws Exception {
        // Together with the question user 2 already has, this gives 14, which needs a second page
        // after the first 12.
        for (int i = 0; i < 13; i++) {
            AppHost.post(server, "/Api/Question/Ask", "uid", "2", "content", "问题" + i);
        }
        // another resident's list first: its last question must not cut the next list's first page
        profile(3).findViewById(R.id.user_dt_etv).performClick();
        // The list has two rows that are not questions, so position 1 holds the first question.
        ListView list = (ListView) questions().findViewById(R.id.telbefen_lv);
        // User 3's own question comes first, not one of user 2's. So the position in the list
        // where that screen left off does not carry over to the next list.
        assertEquals("周末有没有一起去千佛山爬山的邻居？", ((Question) list.getItemAtPosition(1)).content);

        Activity detail = profile(2);
        assertEquals("问题12", ((TextView) detail.findViewById(R.id.user_dt_etv)).getText().toString());
        detail.findViewById(R.id.user_dt_etv).performClick();
        Activity screen = questions();
        list = (ListView) screen.findViewById(R.id.telbefen_lv);
        // Count minus the two extra rows gives the questions loaded, here the first page of 12,
        // newest first.
        assertEquals(12, list.getCount() - 2);
        assertEquals("问题12", ((Question) list.getItemAtPosition(1)).content);
        // The list scrolls up to six times and stops as soon as more questions arrive.
        for (int i = 0; i < 6 && list.getCount() - 2 == 12; i++) {
            list.scrollListBy(2000);
            AppHost.settle(300);
        }
        // 13 new questions plus the older one, which comes last at position 14.
        assertEquals(14, list.getCount() - 2);
        assertEquals("请问小区附近哪里有修自行车的？", ((Question) list.getItemAtPosition(14)).content);

        // Back to the top, child 1 is again the row of 问题12.
        list.setSelection(0);
        AppHost.settle(300);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity answers = AppHost.followNext();
        assertTrue(answers instanceof NewAnswerDetail);
        assertEquals("问题12", ((Question) answers.getIntent().getSerializableExtra("question")).content);

        // The avatar inside a row opens its author's profile rather than the question.
        list.getChildAt(1).findViewById(R.id.qli_avatar_tv).performClick();
        Activity author = AppHost.followNext();
        assertTrue(author instanceof UserDetail);
        assertEquals(2, author.getIntent().getIntExtra("uid", 0));
    }

    /** The profile as NeighborHome opens it. */
    private Activity profile(int uid) throws Exception {
        Activity detail = AppHost.start(UserDetail.class, new Intent().putExtra("uid", uid));
        AppHost.settle(1500);
        return detail;
    }

    private Activity questions() throws Exception {
        Activity screen = AppHost.followNext();
        AppHost.settle(1500);
        return screen;
    }
}
