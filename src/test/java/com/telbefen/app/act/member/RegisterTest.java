/*
 * Covers registration through Login's quick-register link. phoneScreen checks that the phone
 * screen opens with action 1. codeScreen submits a mobile and follows to the code screen once the
 * server holds a code for it. The Register form then takes a community picked from a city list and
 * a community list, plus the fields fill enters. A successful registration returns to an already
 * filled Login that reaches MainActivity. The second test walks the refusals in order: a taken
 * mobile, a wrong code, a missing community and a bad user name.
 */
package com.telbefen.app.act.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;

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
public class RegisterTest extends ServerTest {

    @Test
    public void newResidentRegistersAndLogsIn() throws Exception {
        Activity code = codeScreen("13900000009");
        // Asking for the code again on the code screen confirms with a toast.
        AppHost.tap(code, R.id.check_code_link_tv);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(code, R.id.phone_et, server.lastCode("13900000009"));
        AppHost.tap(code, R.id.next_btn);
        Register register = (Register) AppHost.followNext();

        // 选择小区：城市列表 → 小区列表
        register.findViewById(R.id.user_community_tv).performClick();
        Activity cities = AppHost.followNext();
        AppHost.settle(800);
        ((ListView) cities.findViewById(R.id.telbefen_lv)).performItemClick(null, 1, 0);
        Activity communities = AppHost.followNext();
        AppHost.settle(800);
        ((ListView) communities.findViewById(R.id.telbefen_lv)).performItemClick(null, 1, 0);
        // Picking a community finishes both list screens and fills the form's community field.
        assertTrue(cities.isFinishing() && communities.isFinishing());
        assertEquals("泉城花园", ((TextView) register.findViewById(R.id.user_community_tv)).getText().toString());

        fill(register, "赵磊", "zl2016", "zl2016");
        AppHost.tap(register, R.id.submit_btn);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Activity login = AppHost.followNext();
        assertTrue(login instanceof Login);
        // 登录页已填好新账号
        login.findViewById(R.id.submit_btn).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.followNext() instanceof MainActivity);
    }

    @Test
    public void takenMobileWrongCodeAndBadFieldsGiveTheirMessages() throws Exception {
        Activity phone = phoneScreen();
        type(phone, R.id.phone_et, "13800000001");
        AppHost.tap(phone, R.id.next_btn);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A taken mobile starts no next screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity code = codeScreen("13900000008");
        // A wrong code is refused first, then the real code is accepted on the same screen.
        type(code, R.id.phone_et, "12345");
        AppHost.tap(code, R.id.next_btn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(code, R.id.phone_et, server.lastCode("13900000008"));
        AppHost.tap(code, R.id.next_btn);
        Activity register = AppHost.followNext();

        fill(register, "赵磊", "zl2016", "zl2016");
        // No community was picked, so that rule fires even though every other field is valid.
        AppHost.tap(register, R.id.submit_btn);
        assertEquals("小区不能为空", ShadowToast.getTextOfLatestToast());
        // A one-letter name fails the format rule. Because the community is still empty, the toast
        // shows the name rule is checked before the community rule.
        fill(register, "a", "zl2016", "zl2016");
        AppHost.tap(register, R.id.submit_btn);
        assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Login's register link. */
    private static Activity phoneScreen() throws Exception {
        Login login = AppHost.start(Login.class, new Intent());
        login.findViewById(R.id.lgn_quick_reg_btn).performClick();
        Activity phone = AppHost.followNext();
        assertEquals(1, phone.getIntent().getIntExtra("action", 0));
        return phone;
    }

    /** Login's register link, the mobile sent: the code screen, the code texted. */
    private Activity codeScreen(String mobile) throws Exception {
        Activity phone = phoneScreen();
        type(phone, R.id.phone_et, mobile);
        AppHost.tap(phone, R.id.next_btn);
        // The assertion fails here if the phone step did not get a code sent.
        assertNotNull(server.lastCode(mobile));
        return AppHost.followNext();
    }

    private static void fill(Activity register, String name, String pwd, String confirm) {
        type(register, R.id.user_name_et, name);
        // Each call fills the same address, floor 6, unit 1, room 502, so only the name and
        // passwords vary.
        type(register, R.id.address_floor_et, "6");
        type(register, R.id.address_unit_et, "1");
        type(register, R.id.address_room_et, "502");
        type(register, R.id.user_pass_et, pwd);
        type(register, R.id.confirm_pass_et, confirm);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
