/*
 * Covers password recovery. Login's find-password link opens the phone screen with action 2, the
 * code the server sent is entered, and NewPwdInputActivity sets the new password. After that, all
 * three screens close, Login opens, and the new password reaches MainActivity. The second test
 * starts NewPwdInputActivity directly for a mobile that never passed the code step, so the server
 * refuses and the screen stays open.
 */
package com.telbefen.app.act.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewPwdInputActivityTest extends ServerTest {

    @Test
    public void forgottenPasswordIsResetThenLogsIn() throws Exception {
        Login login = AppHost.start(Login.class, new Intent());
        login.findViewById(R.id.lgn_find_pwd_btn).performClick();
        Activity phone = AppHost.followNext();
        assertEquals(2, phone.getIntent().getIntExtra("action", 0));
        type(phone, R.id.phone_et, "13800000002");
        AppHost.tap(phone, R.id.next_btn);
        Activity code = AppHost.followNext();
        // The code screen uses the same phone_et field for the code. Its value comes from
        // server.lastCode for that mobile.
        type(code, R.id.phone_et, server.lastCode("13800000002"));
        AppHost.tap(code, R.id.next_btn);
        Activity newPwd = AppHost.followNext();
        assertTrue(newPwd instanceof NewPwdInputActivity);

        type(newPwd, R.id.new_pass_et, "lina2016");
        type(newPwd, R.id.confirm_pass_et, "lina2016");
        AppHost.tap(newPwd, R.id.submit_btn);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After success the next screen is Login, and every recovery screen is finishing.
        assertTrue(AppHost.followNext() instanceof Login);
        assertTrue(phone.isFinishing() && code.isFinishing() && newPwd.isFinishing());
        // Logging in with the new password proves the server stored it for this account.
        assertTrue(AppHost.login("李娜", "lina2016") instanceof MainActivity);
    }

    @Test
    public void refusedResetShowsAsAFailure() {
        // 没有验证过验证码的手机号，服务器拒绝修改
        Intent it = new Intent().putExtra("mobile", "13800000003");
        NewPwdInputActivity newPwd = AppHost.start(NewPwdInputActivity.class, it);
        type(newPwd, R.id.new_pass_et, "wf9999");
        type(newPwd, R.id.confirm_pass_et, "wf9999");
        AppHost.tap(newPwd, R.id.submit_btn);
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        // The refusal is shown as a toast with its own view. The test checks the background colour
        // of that view as well as its text.
        int color = ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor();
        assertEquals(0xE0CC3333, color);
        assertFalse(newPwd.isFinishing());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
