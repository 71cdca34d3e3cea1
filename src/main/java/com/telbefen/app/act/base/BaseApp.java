/*
 * Application subclass that fills in the startup hooks of AApplication. initBaseApp stores the
 * instance in the static mApp, creates the key-value store, builds the emoticon tables and starts
 * hxSDKHelper, while initPush and initImageLoader set up push identifiers and the image loader.
 * The static helpers exitActivity and back2Main reach the activity manager through mApp, so they
 * only work after initBaseApp has run. Account and contact accessors all pass straight through to
 * hxSDKHelper.
 */
package com.telbefen.app.act.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.JpushUtil;
import com.telbefen.app.util.KV;
import com.telbefen.app.util.ScreenUtil;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zm.telbefen.AApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApp extends AApplication {

    public ScreenUtil.ScreenTypes screenTypes = ScreenUtil.ScreenTypes.LEVEL_TWO;

    public static final String TAG = "BaseApp";

    /**
     * 全局单例对象
     */
    public static BaseApp mApp;

    public static boolean DEBUG = false;

    private Handler handler;

    public KV kv;

    public String udid;

    /**
     * Static and created with the class, so one helper is shared by the application and every
     * accessor below.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    //默认石家庄
    public static AppConfig.CityName city = AppConfig.CityName.SJZ;

    @Override
    public void initBaseApp() {
        mApp = this;
        kv = new KV(mApp);
        initEmoticon();
        hxSDKHelper.onInit(this);
    }


    @Override
    public void initPush() {
        JpushUtil.initUuid();
    }

    @Override
    public void initImageLoader() {
        // Image loader setup: thread priority 3, one cached size per image in memory, disk files
        // named by the MD5 of the image URI, newest tasks first (LIFO), and an unlimited disk
        // cache in FileUtil.FILE_BRAND_DIR.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mApp).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(new File(FileUtil.FILE_BRAND_DIR)))
                .build();

        ImageLoader.getInstance().init(config);


    }

    @Override
    public void initHttp() {
        super.initHttp();
    }

    //默认表情
    public List<String> mEmoticons = new ArrayList<String>();
    public Map<String, Integer> mEmoticonsId = new HashMap<String, Integer>();

    //新建一个List<String> list保存 表情列表，下标+1对应资源f001的数字
    private void initEmoticon() {
        int id;
        String name = null;
        // Builds names with three-digit zero padding: i = 7 gives "[f_007]" and drawable f_007, i
        // = 42 gives "[f_042]", and i = 104 gives "[f_104]". List index i - 1 holds that name, and
        // the map links it to the drawable id, which getIdentifier returns as 0 when no such
        // drawable exists.
        for (int i = 1; i <= 104; i++) {
            if (i < 10) {
                name = "[f_00" + i + "]";
            } else if (i < 100) {
                name = "[f_0" + i + "]";
            } else if (i < 1000) {
                name = "[f_" + i + "]";
            }
            if (i < 10) {
                id = getResources().getIdentifier("f_00" + i, "drawable", getPackageName());
            } else if (i < 100) {
                id = getResources().getIdentifier("f_0" + i, "drawable", getPackageName());
            } else if (i < 1000) {
                id = getResources().getIdentifier("f_" + i, "drawable", getPackageName());
            } else {
                id = 0;
            }
            mEmoticons.add(name);
            mEmoticonsId.put(name, id);
        }

    }

    public static void exitActivity(String curActivityTag) {
        // The containsName check means an unknown tag is skipped rather than passed to
        // removeActivity.
        if (mApp.getAppManager().containsName(curActivityTag)) {
            mApp.getAppManager().removeActivity(curActivityTag);
        }
    }

    public static void back2Main(Context context) {
        // Every tracked activity is closed before MainActivity is started from the given context.
        mApp.getAppManager().closeAllActivity();
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }


    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录,清空数据
     */
    public void logout(final EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);

    }


    public int msgSeq = 0;
    public String curChatId = "";

}
