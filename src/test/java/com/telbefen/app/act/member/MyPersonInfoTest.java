/*
 * Exercises MyPersonInfo, reached from MainActivity's left panel, and the editor screens it opens.
 * openProfile logs in and builds the profile from the next started intent, and edit taps a row and
 * builds whatever screen it launched. save types a value and taps the nav-bar save button; given
 * the profile's controller, it also checks the editor closed and pauses and resumes the profile
 * before its texts are read. serverUser and fetch read the server's copy over HTTP, so each change
 * is checked both on screen and on the server. setUp mounts external storage, installs
 * DevicePhotos and resets ModifyUserInfoHelper's static state before every test.
 */
package com.telbefen.app.act.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.ServerTest;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.act.web.AdWebDetail;
import com.telbefen.app.image.DevicePhotos;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.telbefen.app.view.PageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPersonInfoTest extends ServerTest {

    /**
     * Installed again in each setUp. path maps a Uri handed to the camera or crop screen to the
     * file the test writes, and add registers a file and returns a Uri for it.
     */
    private DevicePhotos photos;

    @Before
    public void setUp() throws Exception {
        // 存储卡已挂载
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photos = DevicePhotos.install();
        ModifyUserInfoHelper.clear();
        ModifyUserInfoHelper.isChange = false;
    }

    /** 李娜 (not verified) changes each field from the left panel's profile; the server keeps it. */
    @Test
    public void residentEditsProfile() throws Exception {
        ActivityController<MyPersonInfo> info = openProfile("李娜", "lina2015");
        MyPersonInfo p = info.get();
        // A save that is given info asserts that the editor finished, then brings the profile back
        // through comeBack before its text is read.
        save(edit(p, R.id.username, ResetUserName.class), R.id.ruv_user_name_et, "李娜娜", info);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李娜娜", text(p, R.id.username_Content));

        ResetUserInfo sex = edit(p, R.id.gender, ResetUserInfo.class);
        sex.findViewById(R.id.rusv_male_rb).performClick();
        // There is no save tap: picking the radio button must by itself finish the editor, since
        // comeBack asserts that it is finishing.
        comeBack(info, sex);
        assertEquals("男", text(p, R.id.genderContent));

        ResetSignature sign = edit(p, R.id.personal_signature_tv, ResetSignature.class);
        // The editor opens already filled with the signature the server holds for this user.
        assertEquals("喜欢养花，欢迎来串门", text(sign, R.id.ruv_user_name_et));
        save(sign, R.id.ruv_user_name_et, "周末一起爬山", info);
        assertEquals("周末一起爬山", text(p, R.id.personal_signature_Content));

        // 房号空着不保存，保存按钮是灰的；单元空着、只改房号要保存，单元不变
        ResetFloorAdrress floor = edit(p, R.id.my_xxzz_tv, ResetFloorAdrress.class);
        assertEquals("202", text(floor, R.id.address_room_et));
        TextView saveBtn = (TextView) floor.findViewById(R.id.nav_right_btn);
        // info is null because an empty room is refused, so the editor must stay open and comeBack
        // would fail.
        save(floor, R.id.address_room_et, "", null);
        assertTrue(!floor.isFinishing());
        assertEquals(Color.GRAY, saveBtn.getCurrentTextColor());
        ((EditText) floor.findViewById(R.id.address_unit_et)).setText("");
        ((EditText) floor.findViewById(R.id.address_room_et)).setText("502");
        // The button colour follows the fields as they change: with a room typed it is no longer
        // gray, even though the unit is now empty.
        assertTrue(saveBtn.getCurrentTextColor() != Color.GRAY);
        save(floor, R.id.address_room_et, "502", info);
        // The expected text keeps building 5 and unit 1 from before and shows only the new room,
        // 502.
        assertEquals("5号楼1单元502室", text(p, R.id.my_xxzz_content_tv));

        // 小区：城市列表 → 小区列表
        CityListActivty cities = edit(p, R.id.my_xq_tv, CityListActivty.class);
        // The wait lets the city list fill before a row is clicked.
        AppHost.settle(800);
        ((ListView) cities.findViewById(R.id.telbefen_lv)).performItemClick(null, 1, 1); // 济南市
        XqListActivty xq = next(XqListActivty.class).get();
        AppHost.settle(800);
        // 济南有13个小区：满12个的一页之后，滚到底加载下一页
        PageListView xqList = (PageListView) xq.findViewById(R.id.telbefen_lv);
        // The arguments are first visible item 0 and visible count equal to total count, that is,
        // the last row is on screen.
        xqList.onScroll(xqList, 0, xqList.getCount(), xqList.getCount());
        AppHost.settle(800);
        // The list's own count includes its header and footer views, so the wrapped adapter is
        // read to count only the rows: 12 from the first page plus 1 from the second.
        assertEquals(13, ((HeaderViewListAdapter) xqList.getAdapter()).getWrappedAdapter().getCount());
        xqList.performItemClick(null, 2, 2); // 明湖小区
        // Choosing a community also finishes the city list that led to it.
        assertTrue(cities.isFinishing());
        comeBack(info, xq);
        assertEquals("明湖小区", text(p, R.id.my_xq_content_tv));

        // Gson parses JSON numbers into a Map as doubles, hence 502.0 and 2.0. sex is compared as
        // the string 1, which is what 男 was saved as.
        Map<?, ?> kept = serverUser(2);
        assertEquals("李娜娜 1 周末一起爬山 502.0 2.0", kept.get("username") + " " + kept.get("sex") + " "
                + kept.get("signature") + " " + kept.get("doorplate") + " " + kept.get("community"));

        // 积分细则
        p.findViewById(R.id.mapi_score_rl).performClick();
        AdWebDetail web = next(AdWebDetail.class).get();
        assertEquals("积分细则", text(web, R.id.nav_title_tv));
        // The URL is parsed so that only its path is compared. getFile keeps the query, so the
        // page fetched below is the one this user would see.
        URL url = new URL(shadowOf((WebView) web.findViewById(R.id.telbefen_webview)).getLastLoadedUrl());
        assertEquals("/Api/Auction/Score/", url.getPath());
        assertTrue(fetch(url.getFile()).contains("李娜娜，您当前的积分：120"));
    }

    /** A name too short, a signature too long and a name the server refuses each say so. */
    @Test
    public void badEditsAndServerErrorGiveTheirMessage() throws Exception {
        ActivityController<MyPersonInfo> info = openProfile("张伟", "123456");
        MyPersonInfo p = info.get();

        ResetUserName name = edit(p, R.id.username, ResetUserName.class);
        // info is null because a one-character name is refused and the editor stays open.
        save(name, R.id.ruv_user_name_et, "张", null);
        assertEquals("用户名长度应为4-20个字符", ShadowToast.getTextOfLatestToast());

        ResetSignature sign = edit(p, R.id.personal_signature_tv, ResetSignature.class);
        // new char[49] holds 49 NUL characters, and replacing each with 邻 gives a 49-character
        // signature, one more than the 48 allowed.
        save(sign, R.id.ruv_user_name_et, new String(new char[49]).replace('\0', '邻'), null);
        assertEquals("个性签名不能超过48个字", ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing() && !sign.isFinishing());

        // 别人的名字：服务器拒绝
        save(name, R.id.ruv_user_name_et, "李娜", info);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        // Neither the server nor the profile takes the refused name.
        assertEquals("张伟", serverUser(1).get("username"));
        assertEquals("张伟", text(p, R.id.username_Content));
    }

    /** The avatar: a camera photo, cropped, compressed, uploaded, kept and shown. */
    @Test
    public void avatarFromCameraIsUploadedAndKept() throws Exception {
        ActivityController<MyPersonInfo> info = openProfile("张伟", "123456");
        MyPersonInfo p = info.get();
        p.findViewById(R.id.headImage_Iv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机拍摄
        // EXTRA_OUTPUT is the Uri where the camera must write. The test writes a 640x480 picture
        // there itself.
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = photos.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        DevicePhotos.picture(photo, 640, 480);
        // 拍照时系统回收并重建了资料页
        p = info.recreate().get();
        AppHost.settle(800);
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        cropTo300(p, photo);
        // The longer wait covers the upload that follows the crop.
        AppHost.settle(2500);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = (String) serverUser(1).get("avatar");
        assertTrue(avatar, avatar.startsWith("upload_"));
        URL kept = new URL(server.address() + "/uploadfile/original/" + avatar);
        // The original kept on the server is downloaded and must be 300 wide, the width cropTo300
        // wrote.
        assertEquals(300, ImageIO.read(kept.openConnection(Proxy.NO_PROXY).getInputStream()).getWidth());
        assertNotNull(((ImageView) p.findViewById(R.id.headImage_Iv)).getDrawable());
    }

    /** Verification: an album photo is uploaded, then Auth/Add with its URL; the profile shows 审核中. */
    @Test
    public void authPictureFromAlbumMakesProfilePending() throws Exception {
        ActivityController<MyPersonInfo> info = openProfile("李娜", "lina2015");
        info.get().findViewById(R.id.rz_tv).performClick();
        ActivityController<AuthActivity> authCtrl = next(AuthActivity.class);
        AuthActivity auth = authCtrl.get();
        // 拍照时系统回收并重建了认证页：照片仍交给裁剪
        auth.findViewById(R.id.submit_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机拍摄
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        String shot = photos.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        DevicePhotos.picture(shot, 640, 480);
        auth = authCtrl.recreate().get();
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        // Even after recreation, the crop request must point at the file the camera wrote.
        assertEquals(shot, shadowOf(auth).getNextStartedActivityForResult().intent.getData().getPath());

        auth.findViewById(R.id.submit_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 手机相册
        Intent album = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        String photo = new File(auth.getExternalFilesDir(null), "DCIM/id_card.jpg").getPath();
        DevicePhotos.picture(photo, 800, 600);
        // The album result carries the Uri from photos.add. The screen must resolve it back to the
        // file path that cropTo300 then expects.
        shadowOf(auth).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photos.add(photo)));
        cropTo300(auth, photo);
        AppHost.settle(2500);

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传成功", shadowOf(done).getTitle());
        assertEquals("提交成功，请等待审核", shadowOf(done).getMessage());
        // The picture the server recorded for user 2's verification request.
        String pic = server.authPicture(2);
        assertTrue(pic, pic.startsWith("upload_"));
        // Closing the dialog must finish both the verification screen and the old profile, and
        // start a new MyPersonInfo.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(100);
        assertTrue(info.get().isFinishing() && auth.isFinishing());
        // The finished controllers are driven through destroy before the new profile is built from
        // the queued intent.
        info.pause().stop().destroy();
        authCtrl.pause().stop().destroy();
        MyPersonInfo p = next(MyPersonInfo.class).get();
        AppHost.settle(800);
        assertEquals("审核中", text(p, R.id.rz_state_tv));
        // While the request is pending, the verify row can no longer be tapped.
        assertTrue(!p.findViewById(R.id.rz_tv).isClickable());
    }

    // ---- helpers ----

    private ActivityController<MyPersonInfo> openProfile(String user, String pwd) throws Exception {
        MainActivity main = (MainActivity) AppHost.login(user, pwd);
        // The panel is opened before its header row is tapped.
        main.openDragLayout();
        main.findViewById(R.id.main_drag_ll).performClick();
        ActivityController<MyPersonInfo> info = next(MyPersonInfo.class);
        AppHost.settle(800);
        return info;
    }

    /** Taps a row of the profile (one the user can tap) and answers the screen it opens. */
    private static <T extends Activity> T edit(MyPersonInfo p, int rowId, Class<T> cls) {
        // The assertion fails early if the row is not meant to be tapped.
        assertTrue(p.findViewById(rowId).isClickable());
        p.findViewById(rowId).performClick();
        return next(cls).get();
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        // getNextStartedActivity takes each queued intent once. The intent's target is checked
        // before setup builds that activity from it and drives it to resumed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Types into the field and taps save; with info, the profile comes back. */
    private static void save(Activity a, int fieldId, String s, ActivityController<MyPersonInfo> info) {
        ((EditText) a.findViewById(fieldId)).setText(s);
        a.findViewById(R.id.nav_right_btn).performClick();
        if (info != null) {
            comeBack(info, a);
        }
    }

    private static void comeBack(ActivityController<MyPersonInfo> info, Activity closed) {
        assertTrue(closed.isFinishing());
        // Pausing and resuming runs the profile's onResume again, as happens when the user returns
        // from an editor.
        info.pause().resume();
        AppHost.settle(800);
    }

    /** The system's crop screen: a 300x300 picture where the app asks, from the picture given. */
    private static void cropTo300(Activity a, String from) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(from, crop.getData().getPath());
        // The app must tell the crop screen where to write through EXTRA_OUTPUT. The test writes a
        // 300x300 picture there before returning RESULT_OK.
        DevicePhotos.picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 300, 300);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The server stand-in's answer at that path. */
    private String fetch(String path) throws Exception {
        // NO_PROXY keeps requests to the local server away from any system proxy.
        Scanner s = new Scanner(new URL(server.address() + path).openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8");
        // The \A delimiter matches only at the start of input, so next returns the whole response
        // as one token.
        return s.useDelimiter("\\A").next();
    }

    /** The user as the server keeps it (Api/User/MyInfo). */
    private Map<?, ?> serverUser(int uid) throws Exception {
        // The user object sits under the data key of the MyInfo response.
        return (Map<?, ?>) new Gson().fromJson(fetch("/Api/User/MyInfo?uid=" + uid), Map.class).get("data");
    }
}
