/*
 * Drives the login screen against the test server. A good login must land on MainActivity and
 * leave the name and password in KV, from which UserUtil.initUser restores user 1. Bad input must
 * keep Login open with the toast for the rule that failed. The submit helper fills both fields,
 * taps the button and returns the latest toast text, so each assertion reads one rule's message.
 */
package com.telbefen.app.act.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.KV;
import com.telbefen.app.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Test
    public void residentLogsInToMain() throws Exception {
        Activity next = AppHost.login("张伟", "123456");
        System.out.println(AppHost.describe(next));
        assertTrue(next instanceof MainActivity);
        // 用户和密码保存在本地，下次启动从这里恢复
        KV kv = new KV(next);
        assertEquals("张伟", kv.getString("userName", null));
        assertEquals("123456", kv.getString("password", null));
        // The in-memory user is cleared first, so the id of 1 checked below can only come from
        // what initUser reads back from storage.
        MobileUser.getInstance().clean();
        UserUtil.initUser();
        assertEquals(1, MobileUser.getInstance().id);
    }

    @Test
    public void badFieldsAndWrongPasswordStayOnLogin() {
        Login login = AppHost.start(Login.class, new Intent());
        assertEquals("用户名不能为空", submit(login, "", "123456"));
        assertEquals("用户名长度应为4-20个字符", submit(login, "ab", "123456"));
        assertEquals("密码长度应为6-16位", submit(login, "张伟", "123"));
        assertEquals("密码错误", submit(login, "张伟", "654321"));
        // No activity was started and Login is not finishing, so none of the four refused attempts
        // left the screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Fills the form, taps 登录 and answers the toast it brings. */
    private static String submit(Login login, String name, String password) {
        ((EditText) login.findViewById(R.id.lgn_user_name_tv)).setText(name);
        ((EditText) login.findViewById(R.id.lgn_pwd_et)).setText(password);
        AppHost.tap(login, R.id.submit_btn);
        // String.valueOf turns a missing toast into "null", so an attempt that shows no toast
        // fails the equality check instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
