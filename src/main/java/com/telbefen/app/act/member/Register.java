/*
 * Registration screen that collects a user name, sex, community, building, unit, room and
 * password, checks them in filter, and posts them to the register endpoint in doPost. The mobile
 * number arrives as the "mobile" intent extra, and the community arrives later as an
 * XqInfoChangeEvent. The EventBus registration made in onCreate is removed in onDestroy. On a
 * successful response the user model is stored, the activities of the sign-up flow are closed and
 * Login is opened. The file also holds a chat-server login path (doImLogin with
 * processContactsAndGroups and setUserHearder) that loads groups, conversations and contacts
 * before it opens MainActivity.
 */
package com.telbefen.app.act.member;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.event.XqInfoChangeEvent;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.model.XqInfoModel;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UUIDHelper;
import com.telbefen.app.util.UserUtil;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：注册页面
 */
public class Register extends APubActivity implements View.OnClickListener {
	public static final String TAG = Register.class.getSimpleName();
	
	/**
	 * These indices are the item positions in R.array.sex_type; doPost sends "1" for index 1 and
	 * "2" for any other index.
	 */
	public static final int SEX_FEMALE_INDEX = 0;
	public static final int SEX_MAN_INDEX = 1;
	/**
	 * Starts at the female index, which the dialog preselects; sexTv is only rewritten when the
	 * user picks a different position.
	 */
	private int curIndex = SEX_FEMALE_INDEX;
	
	private EditText userNameEt;
	private TextView sexTv;
	private TextView communityTv;
	private Button submitBtn;
	private EditText floorEt;
	private EditText unitEt;
	private EditText roomNumEt;
	private EditText passEt;
	private EditText confirmEt;
	/**
	 * Read from the intent; doPost appends "" to it, so a missing extra is sent as the text
	 * "null".
	 */
	private String mobile;
	/**
	 * Shared by filter, which puts the first validation message here, and by both response
	 * listeners, which put the server or fallback text here; msgType picks the toast style.
	 */
	private String msgType;
	private String msg;
	
	/**
	 * Set only by onEventMainThread; filter rejects a null value, so doPost can read
	 * xqInfoModel.id without a check.
	 */
	private XqInfoModel xqInfoModel;
	/**
	 * Labels for the sex choices, indexed by curIndex when the dialog reports a pick.
	 */
	private String[] types;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_v);
		// The guard matters because EventBus refuses to register the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("注册");
		navRightBtn.setVisibility(View.GONE);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		sexTv = (TextView) findViewById(R.id.user_sex_tv);
		communityTv = (TextView) findViewById(R.id.user_community_tv);
		floorEt = (EditText) findViewById(R.id.address_floor_et);
		unitEt = (EditText) findViewById(R.id.address_unit_et);
		roomNumEt = (EditText) findViewById(R.id.address_room_et);
		passEt = (EditText) findViewById(R.id.user_pass_et);
		confirmEt = (EditText) findViewById(R.id.confirm_pass_et);
		submitBtn = (Button) findViewById(R.id.submit_btn);
	}
	
	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initListener() {
		super.initListener();
		submitBtn.setOnClickListener(this);
		
		sexTv.setOnClickListener(this);
		communityTv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		types = this.getResources().getStringArray(R.array.sex_type);
		super.initData();
	}
	

	@Override
	public void onClick(View v) {
		if(sexTv.equals(v)){
			selectSex();
		}else if(communityTv.equals(v)){
			// No result comes back from this call; this screen learns the chosen community only
			// through onEventMainThread.
			this.startActivity(new Intent(this, CityListActivty.class));
		}else if (submitBtn.equals(v)) {
			// On failure filter has already put the reason in msg, which is shown as an error
			// toast.
			if(filter()){
				doPost();
			}else{
				ToastFactory.toast(this, msg, "error");
			}
		}
	}

	private void selectSex() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择性别");
		// 设置默认选中的选项
		builder.setSingleChoiceItems(R.array.sex_type, curIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						// Example: picking position 1 sets curIndex to 1, shows types[1], and
						// doPost then sends sex "1".
						if (curIndex != position) {
							curIndex = position;
							sexTv.setText(types[curIndex] + "");
						}
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();

	}

	@Override
	public void doPost() {
		postDataPgb.setLoadText("正在注册");
		postDataPgb.show();
		HashMap<String , String> params = AHttpParams.getInstance();
		params.put("username", userNameEt.getText().toString());
		params.put("password", passEt.getText().toString());
		// Maps the dialog index to the server code: index 1 gives 1, index 0 gives 2.
		int sex = curIndex == SEX_MAN_INDEX ?  1 : 2; 
		params.put("sex", sex + "");
		params.put("mobile", mobile + "");
		params.put("origin", "1");
		params.put("latitude", String.valueOf(LocationUtil.getLatitude(this)));
		params.put("longitude", String.valueOf(LocationUtil.getLongitude(this)));
		params.put("community", xqInfoModel.id + "");
		params.put("building", floorEt.getText().toString());
		params.put("unit", unitEt.getText().toString());
		params.put("doorplate", roomNumEt.getText().toString());
		params.put("device_token", BaseApp.mApp.udid);
		params.put("device_number", UUIDHelper.create(this));
		// The TypeToken keeps the generic type JsonHolder<UserModel> so Gson can build the nested
		// data object.
		getDataResponse = new NewGsonRequest<JsonHolder<UserModel>>(
				Request.Method.POST,
				"https://www.neighbor-service.example/Api/User/Register", 
				new TypeToken<JsonHolder<UserModel>>() {}, 
				new Response.Listener<JsonHolder<UserModel>>() {
					@Override
					public void onResponse(JsonHolder<UserModel> response) {
						postDataPgb.dismiss();
						if(response != null){
							// The server message takes priority; the built-in texts below are used
							// only when it is empty.
							msg = response.msg;
						}
						// Success needs all four checks; a SUCCESS state whose data has no
						// easemob_id is still handled as a failure.
						if(response != null && response.state == NetCode.SUCCESS && 
								response.data != null && !StringUtil.empty(response.data.easemob_id)){
							msgType = "success";
							if(StringUtil.empty(msg))
								msg = "注册成功";
							MobileUser.getInstance().convertToThis(response.data);
							saveLocalData();
							// Closes Login, this screen and the two verification screens, then
							// opens a fresh Login.
							BaseApp.exitActivity(Login.TAG);
							BaseApp.exitActivity(TAG);
							BaseApp.exitActivity(VcodeInputActivity.TAG);
							BaseApp.exitActivity(PhoneCheckActivity.TAG);
							Intent it = new Intent(Register.this, Login.class);
							startActivity(it);
						}else{
							msgType = "failed";
							if(StringUtil.empty(msg))
								msg = "注册失败";
						}
						ToastFactory.toast(Register.this, msg, msgType);
					}

					private void saveLocalData() {
						// The entered name and password go into kv, and commit writes them out
						// before the user model is saved through UserUtil.
						BaseApp.mApp.kv.put("userName", userNameEt.getText().toString());
						BaseApp.mApp.kv.put("password", passEt.getText().toString());
						BaseApp.mApp.kv.commit();
						UserUtil.saveUserData(MobileUser.getInstance());
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						postDataPgb.dismiss();
						msgType = "failed";
						// A transport error always replaces msg with the fixed failure text,
						// whatever filter or an earlier response left there.
						msg = "请求失败";
						ToastFactory.toast(Register.this, msg, msgType);
					}

				}, 
				params);
		// Caching is off, so each submit reaches the server.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	

	@Override
	public boolean filter() {
		// Checks run in a fixed order and stop at the first failure, whose message lands in msg;
		// result is true only when every check passes. Blank checks trim the text, but the
		// patterns test the untrimmed text, so " ab" passes the blank check and then fails the
		// name pattern.
		boolean result = false;
		// 用户名
		if (userNameEt.getText().toString().trim().toString().length() == 0) {
			msg = "用户名不能为空";
		} else {
			// Two to thirty CJK characters, letters or digits: "a" fails and "Li3" passes.
			String regex = "^[\u4e00-\u9fa5a-zA-Z0-9]{2,30}$";
			if (!StringUtil.isMatchs(regex, userNameEt.getText().toString())) {
				msg = "用户名格式不正确";
			} else {
				if (xqInfoModel == null) {
					msg = "小区不能为空";
				} else {
					// 楼层
					if (floorEt.getText().toString().trim().toString().length() == 0) {
						msg = "楼层不能为空";
					} else {
						// One to three digits or minus signs: "-1" passes and "1234" fails.
						regex = "^[-0-9]{1,3}$";
						if (!StringUtil.isMatchs(regex, floorEt.getText().toString())) {
							msg = "楼层格式不正确";
						} else {
							// 单元
							if (unitEt.getText().toString().trim().toString().length() == 0) {
								msg = "请填写单元";
							} else {
								// Unit and room both take one to six digits only.
								regex = "^\\d{1,6}$";
								if (!StringUtil.isMatchs(regex, unitEt.getText().toString())) {
									msg = "单元格式不正确";
								} else {
									// 房间
									if (roomNumEt.getText().toString().trim().toString().length() == 0) {
										msg = "请填写房号";
									} else {
										regex = "^\\d{1,6}$";
										if (!StringUtil.isMatchs(regex, roomNumEt.getText().toString())) {
											msg = "房号格式不正确";
										} else {
											// 密码
											if (passEt.getText().toString().trim().toString().length() == 0) {
												msg = "请填写密码";
											} else {
												// Six to sixteen letters or digits, with no other
												// symbols.
												regex = "^[a-zA-Z0-9]{6,16}$";
												if (!StringUtil.isMatchs(regex, passEt.getText().toString())) {
													msg = "密码格式不正确";
													
												} else {
													if(confirmEt.getText().toString().trim().toString().length() == 0){
														msg = "请输入确认密码";
													}else{
														// The comparison is exact and untrimmed.
														if(!passEt.getText().toString().equals(confirmEt.getText().toString())){
															msg = "两次输入密码不一致";
														}else{
															result = true;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Cleared when the login dialog is cancelled; both login callbacks return at once when it is
	 * false.
	 */
	private boolean progressShow;
	/**
	 * 功能：登陆环信
	 */
	private void doImLogin() {
		final MobileUser mobileUser = MobileUser
				.getInstance();
		final String password = passEt.getText().toString();
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(this);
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
				// Groups, conversations and contacts must all load before MainActivity opens; any
				// exception logs out, shows a failure toast and stays on this screen.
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
							Toast.makeText(getApplicationContext(),
									R.string.login_failure_failed, Toast.LENGTH_LONG)
									.show();
						}
					});
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(MobileUser.getInstance().userName);
				if (!updatenick) {
					Log.e("LoginActivity",
							"update current user nick fail");
				}
				// Dismissing is skipped when the activity is already finishing.
				if (!Register.this.isFinishing())
					pd.dismiss();
				// 进入主页面
				startActivity(new Intent(Register.this,
						MainActivity.class));

				// The sign-up screens close only after MainActivity has been started.
				BaseApp.exitActivity(TAG);
				BaseApp.exitActivity(VcodeInputActivity.TAG);
				BaseApp.exitActivity(PhoneCheckActivity.TAG);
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
						Toast.makeText(getApplicationContext(),
								getString(R.string.Login_failed) + message ,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		});
	}

	/**
	 * 获取群和联系人
	 * 
	 * @throws EaseMobException
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// 加载好友
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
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
		 String strChat = getResources().getString(
		 R.string.Application_and_notify);
		 newFriends.setNick(strChat);
	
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
		 System.out.println("----------------" + userlist.values().toString());
		 // 存入db
		 UserDao dao = new UserDao(this);
		 List<User> users = new ArrayList<User>(userlist.values());
		 dao.saveContactList(users);
	
		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}
	
	/**
	 * 设置用户的首字母索引
	 * 
	 * @param username
	 * @param user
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
			 user.setHeader((HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                     .get(0).target).substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	
	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name; events
	 * without data leave the current community unchanged.
	 */
	public void onEventMainThread(XqInfoChangeEvent  event) {
		if (event != null && event.getData() != null) {
			xqInfoModel = event.getData();
			communityTv.setText(xqInfoModel.name + "");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
}
