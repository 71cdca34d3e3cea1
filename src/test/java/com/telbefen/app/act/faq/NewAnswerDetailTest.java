/*
 * Robolectric tests of the question detail screen and of FaqHelper's screenless calls, each run
 * against a fresh test server from ServerTest. Most tests post data straight to the server, log in
 * through AppHost, open the question from the main screen's 问答 tab with open(), then drive the
 * list of answers. The helper methods locate rows, context-menu items and private fields. Fields
 * main, detail and list are set by open() and reused by the helper methods, so open (or an
 * equivalent setup) must come before them.
 */
package com.telbefen.app.act.faq;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.member.Login;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.image.ScreenCapEditActivity;
import com.telbefen.app.image.UrlPicBrowser;
import com.telbefen.app.model.Answer;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.LoadingDialog;
import com.zm.telbefen.http.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A question with its answers, and FaqHelper's calls with no screen (asking, marking read). */
@RunWith(RobolectricTestRunner.class)
public class NewAnswerDetailTest extends ServerTest {

    private ActivityGroup main;
    private NewAnswerDetail detail;
    private ListView list;

    @Test
    public void questionPicturesAnswerPagesCopyReportScreenshotAndDelete() throws Exception {
        // Posts 13 answers from another user so that the answers span more than one page.
        for (int i = 0; i < 13; i++) {
            AppHost.post(server, "/Api/Answer/Answer", "uid", "2", "qid", "2", "content", "回答" + i);
        }
        open(2);
        assertTrue(AppHost.describe(detail).contains("张伟\n   Lv3\n   2015-06-13 19:05\n   5号楼2单元301室\n"
                + "   5号楼门口经常有车乱停，大家看看怎么办[f_012]\n   历下区文化东路\n   删除\n   2\n   14"));
        // Positions 0 and the last position hold no answer, as the loop in open also shows, so the
        // count minus 2 is the number of answers loaded. Only 12 are loaded at first.
        assertEquals(12, list.getCount() - 2);
        // Scrolls down until the count changes, that is, until the next page has arrived, with at
        // most 8 tries.
        for (int i = 0; i < 8 && list.getCount() - 2 == 12; i++) {
            list.scrollListBy(2000);
            AppHost.settle(300);
        }
        // Because position 0 holds no answer, index 14 is the fourteenth answer.
        assertEquals("回答12", ((Answer) list.getItemAtPosition(14)).content);
        list.setSelection(0);
        AppHost.settle(300);

        ((GridView) detail.findViewById(R.id.qdh_imgs_gv)).getChildAt(1).findViewById(R.id.image).performClick();
        // Tapping the second picture opens the picture browser at index 1.
        assertEquals(1, ((UrlPicBrowser) AppHost.followNext()).getIntent().getIntExtra("position", -1));

        // Row 0 is the question itself, and item 0 copies its text to the clipboard.
        menu(0, 0);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5号楼门口经常有车乱停，大家看看怎么办[f_012]", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Reports the answer in row 1 and then the question. The server keeps the reports in the
        // order they arrive.
        menu(1, 1);
        menu(0, 1);
        AppHost.settle(1000);
        // "userId questionId answerId": 陈静's answer 3, then the question 2
        assertEquals("[1 0 3, 1 2 0]", server.reports().toString());

        // The right navigation button leads, after a short wait, to the screenshot editor.
        detail.findViewById(R.id.nav_right_btn).performClick();
        AppHost.settle(800);
        assertTrue(AppHost.followNext() instanceof ScreenCapEditActivity);

        // my question deleted: the screen closes and the 问答 tab, resumed with the main screen, no longer lists it
        detail.findViewById(R.id.qdh_del_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Pausing and resuming the main screen makes the tab reload its list.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppHost.settle(1500);
        assertEquals(2, faqTab().getCount() - 2);
        assertFalse(AppHost.describe(main).contains("5号楼门口"));
    }

    @Test
    public void praiseDeleteOwnAnswerReplyAndAnswerWithEmoticonAndStreet() throws Exception {
        AppHost.post(server, "/Api/Answer/Answer", "uid", "2", "qid", "3", "content", "我也想去");
        open(3);
        TextView praise = (TextView) detail.findViewById(R.id.qdh_chan_tv);
        assertEquals("0", praise.getText().toString());
        // Praises twice; the count ends at 1, so the second click does not add another praise.
        praise.performClick();
        AppHost.settle(1500);
        praise.performClick();
        AppHost.settle(1500);
        assertEquals("1", praise.getText().toString());

        // my answer "算我一个[f_001]" shows its emoticon and a delete button
        View mine = row("算我一个");
        assertTrue(hasEmoticon(content(mine)));
        mine.findViewById(R.id.ali_del_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the own answer is deleted, one answer remains.
        assertEquals(1, list.getCount() - 2);

        // Tapping another user's answer pre-fills the input with "@" plus that user's name and a
        // full-width colon.
        list.performItemClick(row("我也想去"), 1, 1);
        EditText input = (EditText) detail.findViewById(R.id.qst_content_et);
        assertEquals("@李娜：", input.getText().toString());
        input.getText().append("周六早上八点");
        detail.findViewById(R.id.qst_pub_btn).performClick();
        AppHost.settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // In the posted answer the colon after the name shows as a space.
        assertEquals("@李娜 周六早上八点", content(row("周六早上八点")).getText().toString());

        // the device's geocoder, which this screen's geocoder stand-in asks once the input is touched
        Address street = new Address(Locale.CHINA);
        street.setSubLocality("历下区");
        street.setThoroughfare("文化东路");
        // Reads the screen's private geocoder object by reflection, then the Geocoder inside it,
        // so that its Robolectric shadow can be given a result.
        Object search = field(NewAnswerDetail.class, detail, "geocoderSearch");
        Geocoder device = (Geocoder) field(search.getClass(), search, "geocoder");
        ((ShadowGeocoder) Shadow.extract(device)).setFromLocation(Collections.singletonList(street));
        long t = SystemClock.uptimeMillis();
        // Touching the input is what makes the screen start the street lookup.
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.settle(500);
        detail.findViewById(R.id.chat_textditor_ib_emote).performClick();
        ((GridView) detail.findViewById(R.id.chat_eiv_inputview)).performItemClick(null, 0, 0);
        input.getText().append("不见不散");
        detail.findViewById(R.id.qst_pub_btn).performClick();
        AppHost.settle(1500);
        TextView last = content(row("不见不散"));
        assertEquals("[f_001]不见不散", last.getText().toString());
        assertTrue(hasEmoticon(last));
        // The server stores the looked-up street with the suffix 附近 for the new answer.
        assertEquals("历下区文化东路附近", server.answerStreet(7));
    }

    @Test
    public void answeringNeedsLoginTextAndAnotherResident() throws Exception {
        // Clears the cached user so that publishing finds no login.
        UserUtil.clearUserCache();
        detail = AppHost.start(NewAnswerDetail.class, new Intent().putExtra("question", new Question(1)));
        AppHost.settle(1500);
        ((EditText) detail.findViewById(R.id.qst_content_et)).setText("南门有");
        detail.findViewById(R.id.qst_pub_btn).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the screen asks to open Login.
        assertTrue(AppHost.followNext() instanceof Login);

        open(1);
        detail.findViewById(R.id.qst_pub_btn).performClick();
        // Empty input is refused at once, with no wait for a request.
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        list.performItemClick(row("南门出去"), 1, 1);
        assertEquals("你不能对自己回复", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.qst_content_et)).setText("  ");
        detail.findViewById(R.id.qst_pub_btn).performClick();
        AppHost.settle(1500);
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount() - 2);
    }

    @Test
    public void postedQuestionShowsInTheListsAndIsMarkedRead() throws Exception {
        // The screen reached after login is cast to ActivityGroup, the main screen that hosts the
        // tabs.
        main = (ActivityGroup) AppHost.login("张伟", "123456");
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("content", "电梯又坏了，有人报修了吗？");
        params.put("is_public", "1");
        params.put("street", "历下区文化东路");
        final int[] state = {0};
        // The listener copies the response state into an array so that the anonymous class can
        // write it.
        FaqHelper.postQuestion(main, params, new Response.Listener<JsonHolder<String>>() {
            @Override
            public void onResponse(JsonHolder<String> response) {
                state[0] = response.state;
            }
        }, new LoadingDialog(main));
        AppHost.settle(1000);
        assertEquals(200, state[0]);

        // The new question is the first item, just after position 0.
        Question asked = (Question) faqTab().getItemAtPosition(1);
        assertEquals("张伟 电梯又坏了，有人报修了吗？ 历下区文化东路", asked.userName + " " + asked.content + " " + asked.street);

        // The question counts as read on the server only after doMarkedQuestion.
        assertFalse(server.hasRead(1, asked.id));
        FaqHelper.doMarkedQuestion(asked);
        AppHost.settle(1000);
        assertTrue(server.hasRead(1, asked.id));
    }

    private ListView faqTab() {
        main.findViewById(R.id.main_tab_faq_tv).performClick();
        AppHost.settle(1500);
        // The tab's list lives in a child activity, reached through the group's
        // LocalActivityManager under the id FaqHome.
        return (ListView) main.getLocalActivityManager().getActivity("FaqHome").findViewById(R.id.telbefen_lv);
    }

    /** Logs in as 张伟 and opens the question from the 问答 tab. */
    private void open(int qid) throws Exception {
        main = (ActivityGroup) AppHost.login("张伟", "123456");
        ListView questions = faqTab();
        // Skips the first and last positions. The loop does not stop at a match, so every question
        // with that id is clicked.
        for (int i = 1; i < questions.getCount() - 1; i++) {
            if (((Question) questions.getItemAtPosition(i)).id == qid) {
                questions.performItemClick(null, i, i);
            }
        }
        detail = (NewAnswerDetail) AppHost.followNext();
        AppHost.settle(1500);
        list = (ListView) detail.findViewById(R.id.telbefen_lv);
    }

    /** Long-presses a row of the list and picks an item of its menu (0 复制, 1 举报). */
    private void menu(int position, int item) {
        // getChildAt takes an index among the visible rows, so the list position is shifted by the
        // first visible position.
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
    }

    /** The answer row showing that text, scrolled to. */
    private View row(String text) {
        // Looks through the visible rows, then scrolls 300 px and waits, with at most 8 rounds
        // before failing.
        for (int tries = 0; tries < 8; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = content(list.getChildAt(i));
                if (tv != null && tv.getText().toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollListBy(300);
            AppHost.settle(200);
        }
        throw new AssertionError("no answer " + text);
    }

    private static TextView content(View row) {
        return (TextView) row.findViewById(R.id.ali_content_tv);
    }

    private static boolean hasEmoticon(TextView tv) {
        // An ImageSpan in the text means an emoticon code was drawn as an image.
        return ((Spanned) tv.getText()).getSpans(0, tv.length(), ImageSpan.class).length > 0;
    }

    private static Object field(Class<?> cls, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not fields it inherits.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
