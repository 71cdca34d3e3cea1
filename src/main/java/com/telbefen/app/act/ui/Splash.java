/*
 * Shows a full-screen launch screen that may show a cached daily ad image, then sends the user to
 * the guide or main screen, or to login. onCreate builds the view, tries the ad, and schedules a
 * START_MAIN_SIGN message after AD_SHOW_TIME. It then either treats an existing chat session as
 * logged in or posts the stored credentials to the login endpoint. A successful login runs
 * huanxinInit on a background thread, which sets isImLogin and posts START_MAIN_SIGN; any failure
 * posts GO_LOGIN_SIGN. The handler, the ad click listener and that thread share isImLogin and
 * isAdClicked to decide which of them navigates.
 */
package com.telbefen.app.act.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.member.Login;
import com.telbefen.app.act.web.SplashAdWeb;
import com.telbefen.app.config.CityConstant;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.PushDataModel;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.util.DeviceInfo;
import com.telbefen.app.util.GsonUtil;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.NetUtil;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UUIDHelper;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.util.ad.AdHelper;
import com.telbefen.app.util.ad.SplashAdInfo;
import com.telbefen.app.widget.ToastFactory;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.HashMap;

public class Splash extends Activity {
	private static final String TAG = "Splash";
	/**
	 * Minimum time in milliseconds that the background chat-loading step takes before it posts
	 * START_MAIN_SIGN; the thread sleeps off whatever remains.
	 */
	private static final int sleepTime = 2000;

	/**
	 * Message codes read by handler: this one tries to leave for the guide or main screen, and
	 * GO_LOGIN_SIGN opens Login.
	 */
	public static final int START_MAIN_SIGN = 1;
	public static final int GO_LOGIN_SIGN = 2;
	//开屏广告图片显示时间
	public static final int AD_SHOW_TIME = 3500;

	//环信是否登录完成的标记
	private boolean isImLogin = false;

	//用户是否点击广告的标记
	private boolean isAdClicked = false;
	 

	/**
	 * Created in initUi, it fills the top 83% of the screen and becomes the click target once an
	 * ad is shown.
	 */
	private ImageView adShowIv;

	/**
	 * Filled from the "push_data" intent extra in baseConfig.
	 */
	private PushDataModel pushDataHold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置Activity的全屏状态
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window calls run before initUi calls setContentView, because requestWindowFeature
		// is rejected once content has been set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// baseConfig registers this activity and stores the screen level before initUi builds the
		// view.
		baseConfig();
		initUi();

		// When offline, only a toast is shown: no message is scheduled and no login starts, so the
		// splash stays until the user leaves.
		if (!NetUtil.isConnected(this)) {
			ToastFactory.toast(this, "网络不稳定", "info", true);
		} else {
			
			// Ad setup errors are caught here, so a malformed cached ad cannot stop the timer and
			// login steps below.
			try {
				initSplashAd();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Fallback timer: after 3500 ms the handler tries to move on, but it navigates only if
			// isImLogin is already true by then.
			handler.sendEmptyMessageDelayed(START_MAIN_SIGN, AD_SHOW_TIME);

			// An existing chat session sets isImLogin at once, so the 3500 ms message opens the
			// next screen while UserUtil refreshes the login.
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				isImLogin = true;
				UserUtil.autoLogin(this);
			} else {
				// Otherwise the stored credentials are posted; success continues through
				// huanxinInit, and failure leads to GO_LOGIN_SIGN.
				autoLogin();
			}
		}
	}

	/**
	 * Created during construction on the main thread, so messages from the login callbacks and
	 * from the background thread are all handled on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_MAIN_SIGN:
				// START_MAIN_SIGN can arrive twice, from the timer and from huanxinInit. A message
				// that arrives while isImLogin is false is ignored, so a login finishing at 5000
				// ms navigates on its own message, not on the 3500 ms one.
				if (isImLogin) {
					// 登录线程和延时消息都会发来，只进入一次主页面
					handler.removeMessages(START_MAIN_SIGN);
					if (adShowIv != null) {
						// Stops any pending ad image load into the view that is about to be
						// discarded.
						ImageLoader.getInstance().cancelDisplayTask(adShowIv);
					}
					// 第一次启动先进入引导页，引导页的按钮再进入主页面
					startActivity(new Intent(Splash.this, isUseGuidActive() ? GuidePage.class : MainActivity.class));
					finish();
				}
				
				break;
			case GO_LOGIN_SIGN:
				startLogin();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 开始登录界面
	 */
	private void startLogin(){ 
		// Clearing the pending timer first keeps it from also opening the main screen after Login
		// is shown.
		handler.removeMessages(START_MAIN_SIGN); 
			startActivity(new Intent(this, Login.class));
			finish();
		 
	}

	/**
	 * If either the saved user name or the decoded password is empty, it goes straight to login
	 * without sending a request.
	 */
	private void autoLogin() {
		String username = BaseApp.mApp.kv.getString("userName",
				"");
		String password = UserUtil.decodePwd(BaseApp.mApp);
		
		if (StringUtil.empty(username)||StringUtil.empty(password)) {
			handler.sendEmptyMessage(GO_LOGIN_SIGN);
			return;
		}
				
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("username", username);
		params.put("password", password);
		params.put("latitude", String.valueOf(LocationUtil.getLatitude(BaseApp.mApp)));
		params.put("longitude", String.valueOf(LocationUtil.getLongitude(BaseApp.mApp)));
		params.put("device_token", BaseApp.mApp.udid);
		params.put("device_number", UUIDHelper.create(this));
		params.put("login_client", "1");
		params.put("device_info", DeviceInfo.getMetrics(BaseApp.mApp));
		// The logged copy has the password removed, so the credential does not reach the log
		// output.
		HashMap<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("password");
		Log.d(TAG, " 自动登录请求参数:"+logParams.toString());

		NewGsonRequest<JsonHolder<UserModel>> getDataResponse = new NewGsonRequest<JsonHolder<UserModel>>(
				Request.Method.POST,
				"https://www.app-host.example/Api/User/Login",
				new TypeToken<JsonHolder<UserModel>>() {
				},
				new Response.Listener<JsonHolder<UserModel>>() {
					@Override
					public void onResponse(JsonHolder<UserModel> response) {
						Log.d(TAG, " 自动登录成功:"+response.toString());
						
						// Only a success state with non-null user data counts; any other state,
						// like the network error below, sends GO_LOGIN_SIGN.
						if(response.state == NetCode.SUCCESS && response.data != null){
							MobileUser mobileUser = MobileUser.getInstance();
							// The user data is copied into the shared MobileUser and saved before
							// the chat data loads, so later screens see the logged-in user.
							mobileUser.convertToThis(response.data); 
							UserUtil.saveUserData(response.data); 
							huanxinInit();
							UserUtil.initAreaPush();
						}else{ 
							handler.sendEmptyMessage(GO_LOGIN_SIGN);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {	 
						handler.sendEmptyMessage(GO_LOGIN_SIGN);
					}
				}, params);
		// Login responses are not cached, so each launch sends a fresh request.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
		
	}

	// ========================================以下为环信方法
	private void huanxinInit() { 
		// Loading all groups and conversations blocks, so it runs off the UI thread and reports
		// back through handler messages.
		new Thread(new Runnable() {
			public void run() {
				if (DemoHXSDKHelper.getInstance().isLogined()) {
					long start = System.currentTimeMillis();
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					long costTime = System.currentTimeMillis() - start;
					// 等待sleeptime时长
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// 进入主页面
					if (handler!=null&&!isAdClicked) { 
						
						// isImLogin is set before the message is sent so that the handler's check
						// passes; the whole step is skipped once the ad was clicked.
						isImLogin = true; 
						
						handler.sendEmptyMessage(START_MAIN_SIGN);
					}
				} else {
					// Without a chat session, the thread waits sleepTime and opens Login directly
					// instead of going through the handler.
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
					startActivity(new Intent(Splash.this, Login.class));
					finish();
				}
			}
		}).start();

	}

	private void baseConfig() { 
		// Registered under TAG, the same key the ad click later passes to BaseApp.exitActivity.
		BaseApp.mApp.getAppManager().putActivity(TAG, this); 

		pushDataHold = (PushDataModel) getIntent().getSerializableExtra(
				"push_data");
		
		//获取当前设备屏幕分辨率
		BaseApp.mApp.screenTypes = ScreenUtil.getLevel();
	}

	private void initUi() {
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundResource(R.drawable.splash_bg);
		adShowIv = new ImageView(this);
		
		// The ad area is 83% of the screen height, e.g. 1920 px gives (int) 1593.6 = 1593 px; the
		// rest shows the splash_bg background.
		int h = (int) (ScreenUtil.getScreenHeight(BaseApp.mApp)*0.83);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		
		// FIT_XY stretches the ad to fill the area exactly, ignoring its aspect ratio.
		adShowIv.setScaleType(ImageView.ScaleType.FIT_XY);
		ll.addView(adShowIv, vp); 

		setContentView(ll);
	} 

	/**
	 * The guide shows only if the build flag is set and the stored "v_1_guide" flag is true, which
	 * is the default when the key is absent.
	 */
	private boolean isUseGuidActive(){ 
		return CityConstant.IS_SHOW_GUIDE
		    && BaseApp.mApp.kv.getBoolean("v_1_guide", true);
	}

	/**
	 * 初始化广告页面
	 * 
	 * @throws Exception 类型不匹配可能抛出异常
	 */
	private void initSplashAd() throws Exception {
		Log.d(TAG, "----开始初始化广告信息---");
		SplashAdInfo mAd = null; 
		
		String cacheAdStr = BaseApp.mApp.kv.getString(AdHelper.SPLASH_AD_KEY, null);
		
		// With no cached ad a load is started but mAd stays null, so no ad is displayed on this
		// launch.
		if(StringUtil.emptyAll(cacheAdStr)){
			Log.d(TAG, "----缓存广告信息为空 直接获取---");
			AdHelper.loadSplashAd();
		}else{
			Log.d(TAG, "----缓存广告信息直接获取---"+cacheAdStr);
			mAd = GsonUtil.json2Object(cacheAdStr, SplashAdInfo.class); 
			
			// A cached entry is used only if it parses, has a non-zero dayNum and isCurDay accepts
			// that day; otherwise the key is cleared, a reload starts and no ad is shown.
			if(mAd == null || mAd.dayNum == 0 || !AdHelper.isCurDay(mAd.dayNum)){
				Log.d(TAG, "----缓存广告信息过期 重新获取---"+mAd);
				mAd = null;
				
				BaseApp.mApp.kv.put(AdHelper.SPLASH_AD_KEY, "");
				BaseApp.mApp.kv.commit();
				
				AdHelper.loadSplashAd();
			} else{
				Log.d(TAG, "----缓存广告信息正常信息---");
			}
		}
		
		
		if(mAd != null && !StringUtil.empty(mAd.pic)){
		
			// The image URL is the fixed upload path followed by the ad's pic file name.
			String curImgUrl = "http://www.app-host.example/uploadfile/original/" + mAd.pic;
			// Declared final so that the click listener can capture it.
			final String linkUrl = mAd.url;
			
			Log.e(TAG, "----curimg---" + curImgUrl); 
			
			// 加载广告图片
			ImageLoader.getInstance().displayImage(curImgUrl, adShowIv,
					ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_SPLASH_AD),
					ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FADE_IN));
			
			adShowIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click cancels the pending timer and sets isAdClicked, so the background
					// login thread will not send its own START_MAIN_SIGN.
					handler.removeMessages(START_MAIN_SIGN);
					isAdClicked = true;
					
					Intent it = new Intent(Splash.this, SplashAdWeb.class);
					it.putExtra("cur_url", linkUrl);
					it.putExtra("title", "详情");
					it.putExtra("from_push", true);
					Splash.this.startActivity(it); 
					BaseApp.exitActivity(TAG);
				}
			});
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press returns false without calling super, so the default back handling is
		// skipped and the splash cannot be dismissed mid-flow.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
