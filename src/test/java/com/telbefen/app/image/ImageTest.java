/*
 * Exercises the picture screens under Robolectric, each test starting from AppHost.install,
 * mounted external storage and a DevicePhotos library. One flow opens question pictures from a
 * UrlCoverImageAdapter into UrlPicBrowser and rotates and saves them. Another flow rotates a
 * picture in ImageEdit. The last runs a LocalImageAdapter add tile through the camera or album
 * dialog, MyDevicePhotoActivity and MyPicRemoveActivity. Each screen is built from the intent the
 * previous one started, and returned pictures are read from the finishing screen's "selectedList"
 * extra.
 */
package com.telbefen.app.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neighbor.app.R;
import com.telbefen.app.AppHost;
import com.telbefen.app.adapter.LocalImageAdapter;
import com.telbefen.app.adapter.UrlCoverImageAdapter;
import com.telbefen.app.model.ImageInfo;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.util.FileUtil;
import com.telbefen.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    /**
     * This is the library that pickPicturesThenRemoveOne fills with four pictures, and where it
     * looks up the file behind the camera's output Uri.
     */
    private DevicePhotos photos;

    @Before
    public void host() throws Exception {
        AppHost.install();
        // Makes Environment report external storage as mounted for the code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photos = DevicePhotos.install();
    }

    /** A question's two pictures: thumbnail then full picture, page by page, rotate and save. */
    @Test
    public void questionPicturesBrowseRotateAndSave() throws Exception {
        // The server is stopped in finally, so it is stopped even when an assertion fails.
        AppServer server = AppHost.withServer();
        try {
            // 问题的两张图，从图片格子点开
            ArrayList<ImageInfoModel> pics = new ArrayList<ImageInfoModel>();
            pics.add(new ImageInfoModel("q_parking_1.png"));
            pics.add(new ImageInfoModel("q_parking_2.png"));
            UrlPicBrowser b = (UrlPicBrowser) openFromCover(pics, 0);
            AppHost.settle(1500);
            assertEquals(View.VISIBLE, b.findViewById(R.id.pic_indicator_v).getVisibility());
            // mAttacher is a static field of UrlPicBrowser, so reading it again after paging gives
            // the newly shown page's view.
            ImageView page = UrlPicBrowser.mAttacher.getImageView();
            assertEquals(320, width(page));

            b.findViewById(R.id.rotate_btn).performClick();
            float[] m = new float[9];
            page.getImageMatrix().getValues(m);
            // The matrix is read row by row into m. After a 90 degree turn, the scale-x entry is
            // cos 90° = 0.
            assertEquals(0f, m[Matrix.MSCALE_X], 0.001f); // 转了90度

            b.findViewById(R.id.save_btn).performClick();
            AppHost.settle(1000);
            File saved = new File(FileUtil.FILE_SAVE_IMG, "q_parking_1.png");
            assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
            // Saving the same picture again only shows a toast.
            b.findViewById(R.id.save_btn).performClick();
            assertEquals("图片已经保存过了", ShadowToast.getTextOfLatestToast());

            // 翻到第二张：加载原图，保存的是这一张
            ((android.support.v4.view.ViewPager) b.findViewById(R.id.view_pager)).setCurrentItem(1);
            AppHost.settle(1500);
            ImageView second = UrlPicBrowser.mAttacher.getImageView();
            assertTrue(second != page && second.getDrawable() != null);
            b.findViewById(R.id.save_btn).performClick();
            AppHost.settle(1000);
            assertTrue(new File(FileUtil.FILE_SAVE_IMG, "q_parking_2.png").exists());

            // 只有一张图时不显示页码
            pics.remove(1);
            // With one picture left, the page indicator is hidden.
            Activity one = openFromCover(pics, 0);
            assertEquals(View.GONE, one.findViewById(R.id.pic_indicator_v).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** ImageEdit turns the picture left and right, saves the copy and returns its path. */
    @Test
    public void imageEditRotatesAndReturnsTheSavedCopy() throws Exception {
        // The source is a 400x200 JPEG under the app's external files directory, handed to
        // ImageEdit in the "PATH" extra.
        String src = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/door.jpg").getPath();
        DevicePhotos.picture(src, 400, 200);
        ImageEdit edit = Robolectric.buildActivity(ImageEdit.class, new Intent().putExtra("PATH", src)).setup().get();
        AppHost.settle(500);
        ImageView iv = (ImageView) edit.findViewById(R.id.icv_img_iv);
        assertEquals(View.VISIBLE, iv.getVisibility());
        assertEquals(400, width(iv));
        edit.findViewById(R.id.icv_left_iv).performClick();
        // A left turn swaps the sides, so the 400x200 picture becomes 200 wide.
        assertEquals(200, width(iv));
        edit.findViewById(R.id.icv_right_iv).performClick();
        edit.findViewById(R.id.icv_right_iv).performClick();
        // Left once then right twice is net one turn right, so the saved copy is 200x400, which
        // the height check below expects.
        edit.findViewById(R.id.nav_right_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String path = shadowOf(edit).getResultIntent().getStringExtra("path");
        // The path doubles as the failure message, so a wrong name shows in the report.
        assertTrue(path, path.endsWith("/cops_door.jpg") && edit.isFinishing());
        assertEquals(400, BitmapFactory.decodeFile(path).getHeight());
    }

    /** The add tile offers camera and album; the album returns up to the count; the remover deletes. */
    @Test
    public void pickPicturesThenRemoveOne() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        GridView grid = new GridView(host);
        host.setContentView(grid);
        LinkedList<ImageInfo> list = new LinkedList<ImageInfo>();
        // The adapter is limited to 3 pictures and starts with an empty list.
        LocalImageAdapter adapter = new LocalImageAdapter(host, R.layout.faq_gv_item_three, list, 3);
        grid.setAdapter(adapter);
        // Four 120x90 pictures become library entries 1 to 4, newest last.
        for (int i = 1; i <= 4; i++) {
            String path = new File(host.getExternalFilesDir(null), "DCIM/p" + i + ".jpg").getPath();
            DevicePhotos.picture(path, 120, 90);
            photos.add(path);
        }

        // With the list empty, position 0 is the add tile that opens the camera or album dialog.
        tap(adapter, grid, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机拍摄
        // The camera's EXTRA_OUTPUT is resolved through photos.path, which only works for this
        // library's entries. Writing a 640x480 picture there leaves five entries, which the album
        // grid below counts.
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // 拍的照片进了相册
        DevicePhotos.picture(photos.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640, 480);

        tap(adapter, grid, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 手机相册
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        // The album is asked for 3, the adapter's limit while its list is still empty.
        assertEquals(3, album.getIntExtra("choosableCount", 0));
        MyDevicePhotoActivity picker = Robolectric.buildActivity(MyDevicePhotoActivity.class, album).setup().get();
        GridView gv = (GridView) picker.findViewById(R.id.mdp_photo_gv);
        assertEquals(5, gv.getAdapter().getCount());
        // Four taps against a limit of 3: the fourth is refused with a toast, and the done button
        // reads 3/3.
        for (int i = 0; i < 4; i++) {
            gv.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        TextView done = (TextView) picker.findViewById(R.id.nav_right_btn);
        assertEquals("完成(3/3)", done.getText().toString());
        done.performClick();
        LinkedList<ImageInfo> picked = selected(picker);
        assertEquals(3, picked.size());

        // 选中的图片放在添加按钮前面；点第二张打开删除页
        list.addAll(0, picked);
        adapter.notifyDataSetChanged();
        tap(adapter, grid, 1);
        MyPicRemoveActivity remover = Robolectric.buildActivity(MyPicRemoveActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        AppHost.settle(300);
        TextView title = (TextView) remover.findViewById(R.id.nav_title_tv);
        // The title is page of total. Tapping position 1 opens on the second of three, "2/3".
        // Deleting it leaves the old third as the second of two, "2/2".
        assertEquals("2/3", title.getText().toString());
        remover.findViewById(R.id.nav_right_btn).performClick();
        assertEquals("2/2", title.getText().toString());
        remover.findViewById(R.id.nav_left_btn).performClick();
        // The list returned on leaving holds the first and third picked pictures, so only the
        // shown one was removed.
        LinkedList<ImageInfo> rest = selected(remover);
        assertEquals(2, rest.size());
        assertEquals(picked.get(0).getData(), rest.get(0).getData());
        assertEquals(picked.get(2).getData(), rest.get(1).getData());
    }

    // ---- helpers ----

    /** Taps a question picture in a cover grid and opens the browser it asks for. */
    private static Activity openFromCover(ArrayList<ImageInfoModel> pics, int position) {
        // The cover adapter needs a host Activity. The browser is started with plain
        // startActivity, so it is read with getNextStartedActivity rather than the for-result
        // variant.
        Activity q = Robolectric.setupActivity(Activity.class);
        UrlCoverImageAdapter cover = new UrlCoverImageAdapter(q, R.layout.faq_gv_item_two, pics);
        cover.getView(position, null, new GridView(q)).findViewById(R.id.image).performClick();
        Intent next = shadowOf(q).getNextStartedActivity();
        return Robolectric.buildActivity(UrlPicBrowser.class, next).setup().get();
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static int width(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }

    private static void tap(LocalImageAdapter adapter, GridView grid, int position) {
        adapter.getView(position, null, grid).findViewById(R.id.image).performClick();
    }

    /** The pictures a closed screen returned. */
    @SuppressWarnings("unchecked")
    private static LinkedList<ImageInfo> selected(Activity a) {
        // Checks that the screen is finishing with RESULT_OK before its "selectedList" extra is
        // read.
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
        return (LinkedList<ImageInfo>) shadowOf(a).getResultIntent().getSerializableExtra("selectedList");
    }
}
