/*
 * Signs a user in with two network stages: a POST of the typed credentials to the app server, then
 * a login to the chat server with the chat id returned by the app server. filter() must run first
 * because it fills uName and password, which doPost, saveUser2Local and doImLogin all read later.
 * A successful server reply fills the shared MobileUser singleton, saves the credentials locally,
 * broadcasts the user and starts the chat login. The chat login then loads contacts, blacklist and
 * groups before opening MainActivity. The progressShow flag lets a cancelled dialog stop the late
 * chat callbacks from doing anything.
 */
package com.telbefen.app.act.member;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.util.DeviceInfo;
import com.telbefen.app.util.ExitDoubleClick;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UUIDHelper;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.widget.ToastFactory;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.util.ALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends APubActivity implements View.OnClickListener {
	public static final String TAG = Login.class.getSimpleName();
	public static final int REQUEST_REGISTER = 0x001;
	public static final int REQUEST_FIND_PASS = 0x002;
	private EditText uNameEt;
	private EditText pwdEt;
	private TextView quickRegBtn;
	private Button submitBtn;
	private TextView findPwdBtn;
	private String uName;
	private String password;
	/**
	 * Shared singleton that onResponse fills from the server reply; doImLogin later reads its chat
	 * id and user name from it.
	 */
	private MobileUser mobileUser = MobileUser.getInstance();
	private boolean autoLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_v);
	}

	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn.setVisibility(View.GONE);
		navRightBtn.setVisibility(View.GONE);

		uNameEt = (EditText) findViewById(R.id.lgn_user_name_tv);
		pwdEt = (EditText) findViewById(R.id.lgn_pwd_et);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		findPwdBtn = (TextView) findViewById(R.id.lgn_find_pwd_btn);
		quickRegBtn = (TextView) findViewById(R.id.lgn_quick_reg_btn);
	}

	@Override
	public void initListener() {
		super.initListener();

		findPwdBtn.setOnClickListener(this);
		quickRegBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == quickRegBtn) {
			Intent it = new Intent(this, PhoneCheckActivity.class);
			// 1: 注册
			it.putExtra("action", 1);
			startActivity(it);
		} else if (v == findPwdBtn) {
			Intent it = new Intent(this, PhoneCheckActivity.class);
			// 2: 找回密码
			it.putExtra("action", 2);
			startActivity(it);
		} else if (v == submitBtn) {
			doPost();
		}
	}

	@Override
	public void initData() {
		super.initData();

		navTitleTv.setText(R.string.login_title);
		quickRegBtn.setText(R.string.reg_title);
		ViewUtils.setNavRightBtnUnable(navRightBtn);

		uNameEt.addTextChangedListener(infoCheckWatcher);
		pwdEt.addTextChangedListener(infoCheckWatcher);
		autoFillUserInfo();
	}

	/**
	 * Restores the credentials that saveUser2Local wrote to the kv store; each field is filled
	 * only when StringUtil.emptyAll says the stored value is not empty.
	 */
	private void autoFillUserInfo() {
		if (!StringUtil.emptyAll(BaseApp.mApp.kv.getString("userName", null))) {
			uNameEt.setText(BaseApp.mApp.kv.getString("userName", null));
		}
		if (!StringUtil.emptyAll(BaseApp.mApp.kv.getString("password", null))) {
			pwdEt.setText(BaseApp.mApp.kv.getString("password", null));
		}
	}

	@Override
	public void doPost() {
		if (filter()) {
			postDataPgb.show();
			UserUtil.clearUserCache();
			ViewUtils.setKeyboardVisible(uNameEt, false);
			HashMap<String, String> params = AHttpParams.getInstance();
			params.put("username", uName);
			params.put("password", password);
			params.put("login_client", "1");
			params.put("latitude", String.valueOf(LocationUtil.getLatitude(this)));
			params.put("longitude", String.valueOf(LocationUtil.getLongitude(this)));
			params.put("device_token", BaseApp.mApp.udid);
			params.put("device_number", UUIDHelper.create(this));
			params.put("device_info", DeviceInfo.getMetrics(BaseApp.mApp));

			// 日志中不输出密码
			HashMap<String, String> logParams = new HashMap<String, String>(params);
			// The password is removed only from the copy, so the request itself still carries it.
			logParams.remove("password");
			Log.d(TAG, " 登录请求参数:" + logParams.toString());
			getDataResponse = new NewGsonRequest<>(Request.Method.POST, "https://www.app-server.example/Api/User/Login", new TypeToken<JsonHolder<UserModel>>() {
			}, responseListener(), errorListener, params);
			// Caching is turned off, so each login goes to the server instead of reusing an
			// earlier reply.
			getDataResponse.setShouldCache(false);
			AHttp.getRequestQueue().add(getDataResponse);
		}
	}

	@Override
	public boolean filter() {
		boolean valid = false;
		if (TextUtils.isEmpty(uNameEt.getText())) {
			ToastFactory.toast(this, R.string.user_not_null, "error");
		} else {
			uName = uNameEt.getText().toString().trim();
			int nameLen = StringUtil.strLength(uName);
			if (nameLen < 4) {
				ToastFactory.toast(this, R.string.reg_uname_length_tag, "error");
			} else {
				if (TextUtils.isEmpty(pwdEt.getText())) {
					ToastFactory.toast(this, R.string.login_pwd_null_tag, "error");
				} else {
					password = pwdEt.getText().toString().trim();
					int passwordLen = password.length();
					if (passwordLen < 4) {
						ToastFactory.toast(this, R.string.reg_pwd_length_tag, "error");
					} else {
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	private Response.Listener<JsonHolder<UserModel>> responseListener() {
		return new Response.Listener<JsonHolder<UserModel>>() {

			@Override
			public void onResponse(JsonHolder<UserModel> response) {
				postDataPgb.dismiss();
				Log.i(TAG, "---user--response:" + response);
				// Success needs both a SUCCESS state and non-null data; a SUCCESS state with empty
				// data takes the failure branch.
				if (response.state == NetCode.SUCCESS && response.data != null) {
					mobileUser.convertToThis(response.data);
					ToastFactory.toast(Login.this, R.string.login_success, "success", false);
					// 把用户数据保存到本地
					saveUser2Local();
					// 广播用户信息更新

					Intent intent = new Intent();
					intent.setAction("com.telbefen.app.broadcast.UpdateUserBroadcast");
					// The extra is added after convertToThis, so receivers get the updated user.
					intent.putExtra("user", mobileUser);
					BaseApp.mApp.sendBroadcast(intent);
					doImLogin();
				} else {
					// Falls back to a fixed failure text when the server message is empty.
					String s = StringUtil.emptyAll(response.msg) ? "登录失败" : response.msg;
					ToastFactory.toast(Login.this, s, "failed", false);
				}
			}
		};
	}

	/**
	 * Writes the trimmed credentials, commits them so autoFillUserInfo finds them on the next
	 * launch, then stores the user model through UserUtil.
	 */
	private void saveUser2Local() {
		Log.d(TAG, "save userinof to local " + uName);
		BaseApp.mApp.kv.put("userName", uName);
		BaseApp.mApp.kv.put("password", password);
		BaseApp.mApp.kv.commit();
		UserUtil.saveUserData(mobileUser);
	}

	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ALog.e(TAG, "---------------error--------------");
			postDataPgb.dismiss();
			ToastFactory.toast(Login.this, "登录失败", "failed", false);
		}
	};

	/**
	 * Set to true when the chat login starts and to false when its dialog is cancelled; both
	 * callbacks return early when it is false.
	 */
	private boolean progressShow;

	/**
	 * Logs in to the chat server using the chat id from the app server's reply and the same
	 * password that was typed in. Dialog updates go through runOnUiThread because the callbacks
	 * may arrive off the UI thread.
	 */
	private void doImLogin() {

		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(Login.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(mobileUser.easemob_id, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				// After a cancel, nothing is saved and the main screen is not opened.
				if (!progressShow) {
					return;
				}
				// 登陆成功，保存用户名密码
				BaseApp.mApp.setUserName(mobileUser.easemob_id);
				BaseApp.mApp.setPassword(password);

				runOnUiThread(new Runnable() {
					public void run() {
						pd.setMessage(getString(R.string.list_is_for));
					}
				});
				// If contacts or groups fail to load, the chat session is logged out and the user
				// stays on this screen with a toast.
				try {
					// 加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					// 处理好友和群组
					processContactsAndGroups();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							BaseApp.mApp.logout(null);
							Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(MobileUser.getInstance().userName);
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// Dismisses only while the activity is not finishing.
				if (!Login.this.isFinishing())
					pd.dismiss();

				// 进入主页面
				startActivity(new Intent(Login.this, MainActivity.class));
				// Finishing after starting MainActivity removes the login screen from the back
				// stack.
				finish();

				// Area push setup runs only after a successful chat login.
				UserUtil.initAreaPush();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				if (!progressShow) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	private TextWatcher infoCheckWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtils.isEmpty(uNameEt.getText()) && !TextUtils.isEmpty(pwdEt.getText())) {
				// Requires a user name longer than 1 character and a password longer than 4. For
				// example, "ab" with "12345" enables the button, while "ab" with "1234" disables
				// it.
				if (uNameEt.getText().length() > 1 && pwdEt.getText().length() > 4) { // 用户名多于1位、密码多于4位
					ViewUtils.setNavRightBtnAble(navRightBtn);
				} else {
					ViewUtils.setNavRightBtnUnable(navRightBtn);
				}
			} else {
				ViewUtils.setNavRightBtnUnable(navRightBtn);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 处理好友和群组
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// 每次登陆都去获取好友username
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// The pseudo entries use fixed keys, so they cannot collide with each other, and their
		// nicks come from string resources.
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		BaseApp.mApp.setContactList(userlist);
		// 存入db
		System.out.println("----------------" + userlist.values().toString());
		UserDao dao = new UserDao(Login.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * 设置header属性
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
		} else {
			returnBool = super.onKeyDown(keyCode, event);
		}
		return returnBool;
	}
}
