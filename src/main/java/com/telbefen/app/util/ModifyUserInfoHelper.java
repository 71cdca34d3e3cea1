/*
 * Sends profile edits to the server and mirrors them locally. changeUserInfo POSTs the params
 * uncached on the AHttp queue. When the server reports success, saveUser2Local first copies the
 * same params into the MobileUser singleton and persists them through UserUtil. The handler then
 * gets MODIFY_INFO_SUCCESS, a profile-updated broadcast goes out, and the IM nickname is updated.
 * Failures send MODIFY_INFO_FAILED with the server text, a fallback string, or no text for network
 * errors. The class also holds a static PersonInfoBean that callers set, read and clear around
 * login and exit.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.PersonInfoBean;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.HashMap;

/**
 * 修改用户资料专用帮助类
 */
public class ModifyUserInfoHelper {

	/**
	 * 当前登录用户个人信息数据，该类用来更新本地用户信息 ，应用退出或登录时，须执行销毁操作
	 */
	private static PersonInfoBean myPersonInfoBean;

	public static void setPersonInfoBean(PersonInfoBean mPersonInfoBean) {
		myPersonInfoBean = mPersonInfoBean;
	}

	public static PersonInfoBean getPersonInfo() {
		return myPersonInfoBean;
	}

	public static final String TAG = "ModifyUserInfoHelper";
	/** 修改成功 */
	public static final int MODIFY_INFO_SUCCESS = 1;
	/** 修改失败 */
	public static final int MODIFY_INFO_FAILED = 0;
	/** 资料修改标记，默认否 */
	public static boolean isChange = false;

	/**
	 * POST方法修改用户资料
	 */
	public static void changeUserInfo(final Context context,
			final HashMap<String, String> params, final Handler mHandler) {
		// 与服务器交互，修改用户资料
		final Message message = new Message();
		// The one Message created above is filled in by whichever callback runs for this request.
		NewGsonRequest<JsonHolder<String>> getDataResponse = new NewGsonRequest<JsonHolder<String>>(
				Request.Method.POST,
				"http://api.neighbor.example/Api/User/modifyInfo",
				new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {

					@Override
					public void onResponse(JsonHolder<String> response) {
						Log.i(TAG, "===" + response);
						// Local data is saved before the handler is told of success, so the
						// handler already sees the updated MobileUser.
						if (response != null && response.state == NetCode.SUCCESS) {
							// 服务器响应成功，保存用户最新信息到本地，并将修改用户资料直接通知到IM平台
							saveUser2Local(params);
							message.what = MODIFY_INFO_SUCCESS;
							mHandler.sendMessage(message);
						
							// 通知修改用户资料
							Intent updateUserInfoIntent = new Intent();
							// Other components listen for this action to refresh. After it, the IM
							// nickname is set from MobileUser.userName, which saveUser2Local has
							// just taken from the "username" param.
							updateUserInfoIntent
									.setAction("com.telbefen.app.broadcast.UpdateUserBroadcast");
							BaseApp.mApp.sendBroadcast(updateUserInfoIntent);
							// 环信IM修改资料
							EMChatManager.getInstance().updateCurrentUserNick(
									MobileUser.getInstance().userName);
						} else {
							// 将服务器消息直接发给用户
							String errorStr = response == null || StringUtil.emptyAll(response.msg) ? context
									.getString(R.string.change_info_failed)
									: response.msg;
							// errorStr is the server msg, or the change_info_failed string when
							// the response is null or msg is empty.
							message.what = MODIFY_INFO_FAILED;
							message.obj = errorStr;
							mHandler.sendMessage(message);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// obj stays null here, so the handler gets no text for network errors.
						message.what = MODIFY_INFO_FAILED;
						mHandler.sendMessage(message);
					}
				}, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * 将要修改的资料保存到本地
	 */
	public static void saveUser2Local(HashMap<String, String> params) {
		// Every key is read. A missing string key such as "signature" sets that field to null, and
		// a missing "community", "building", "unit" or "doorplate" makes Integer.valueOf throw
		// NumberFormatException before anything is saved.
		MobileUser user = MobileUser.getInstance();
		user.userName = params.get("username");
		user.sex = params.get("sex");
		user.avatar = params.get("avatar");
		user.background = params.get("background");
		user.signature = params.get("signature");
		user.mobile = params.get("mobile");
		user.communityId = Integer.valueOf(params.get("community"));
		user.community = params.get("community_name");
		user.building = Integer.valueOf(params.get("building"));
		user.unit = Integer.valueOf(params.get("unit"));
		user.doorplate = Integer.valueOf(params.get("doorplate"));
		UserUtil.saveUserData(user);// 保存
	}

	/**
	 * 当退出应用，登录账号时需要，将个人资料对象执行销毁操作
	 */
	public static void clear() {
		// Drops the cached profile so the next account does not see the previous one's data.
		myPersonInfoBean = null;
	}

}
