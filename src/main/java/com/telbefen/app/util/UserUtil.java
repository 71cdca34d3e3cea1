/*
 * Keeps the current user in step between the in-memory MobileUser singleton, whose id above 0
 * means logged in, and a JSON copy in the shared KV. initUser restores that copy into MobileUser.
 * autoLogin then posts the saved username and password to the login endpoint; on success it merges
 * the reply into MobileUser, saves it and sets the push tag from the community. clearUserCache
 * empties both the memory and the KV copy, and sendSms leaves its reply to the caller's listeners.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.Intent;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.member.Login;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 当前用户的工具类：登录状态、本地保存和恢复、自动登录、推送标签、验证码
 */
public class UserUtil {
	public static final String TAG = UserUtil.class.getSimpleName();

	/**
	 * KV 中保存用户 json 的键
	 */
	private static final String USER_DATA_KEY = "user_data";

	/**
	 * MobileUser 的 id 大于 0 即为已登录
	 */
	public static boolean isUserLogin() {
		return MobileUser.getInstance().id > 0;
	}

	/**
	 * 未登录时提示并打开登录页
	 */
	public static boolean isUserLogin(Context context) {
		if (isUserLogin()) {
			return true;
		}
		// The Intent carries no FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an
		// Activity.
		ToastFactory.toast(context, R.string.no_login, "info", false);
		context.startActivity(new Intent(context, Login.class));
		return false;
	}

	public static boolean isMyself(int uid) {
		// Compares against the in-memory id, which initUser, autoLogin and clearUserCache change.
		return uid == MobileUser.getInstance().id;
	}

	/**
	 * 把用户数据以 json 保存到本地
	 */
	public static void saveUserData(UserModel user) {
		// The user is serialized as the UserModel type, so initUser reads it back the same way
		// even when autoLogin passes a MobileUser.
		BaseApp.mApp.kv.put(USER_DATA_KEY, GsonUtil.object2Json(user, UserModel.class));
		BaseApp.mApp.kv.commit();
	}

	/**
	 * 从本地恢复用户数据到 MobileUser，没有保存过时不变
	 */
	public static void initUser() {
		String json = BaseApp.mApp.kv.getString(USER_DATA_KEY, null);
		if (!StringUtil.emptyAll(json)) {
			MobileUser.getInstance().convertToThis(GsonUtil.json2Object(json, UserModel.class));
		}
	}

	/**
	 * 清除内存和本地的用户数据
	 */
	public static void clearUserCache() {
		MobileUser.getInstance().clean();
		// Writes an empty string rather than removing the key; initUser treats blank JSON as
		// nothing saved.
		BaseApp.mApp.kv.put(USER_DATA_KEY, "");
		BaseApp.mApp.kv.commit();
	}

	/**
	 * 登录时保存的明文密码
	 */
	public static String decodePwd(Context context) {
		return new KV(context).getString("password", "");
	}

	/**
	 * 先恢复本地用户，再用保存的账号密码重新登录刷新用户数据
	 */
	public static void autoLogin(Context context) {
		// Restoring first gives the app the cached user at once; a successful network reply
		// overwrites it later.
		initUser();
		String username = BaseApp.mApp.kv.getString("userName", "");
		String password = decodePwd(context);
		// Without both saved values there is nothing to send, and the restored user stays as it
		// is.
		if (StringUtil.empty(username) || StringUtil.empty(password)) {
			return;
		}
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("username", username);
		params.put("password", password);
		params.put("login_client", "1");
		params.put("latitude", String.valueOf(LocationUtil.getLatitude(context)));
		params.put("longitude", String.valueOf(LocationUtil.getLongitude(context)));
		params.put("device_token", BaseApp.mApp.udid);
		params.put("device_number", UUIDHelper.create(context));
		params.put("device_info", DeviceInfo.getMetrics(BaseApp.mApp));
		NewGsonRequest<JsonHolder<UserModel>> getDataResponse = new NewGsonRequest<JsonHolder<UserModel>>(Request.Method.POST,
				"https://www.app-server.example/Api/User/Login", new TypeToken<JsonHolder<UserModel>>() {
				}, new Response.Listener<JsonHolder<UserModel>>() {
					@Override
					public void onResponse(JsonHolder<UserModel> response) {
						Log.d(TAG, "---autoLogin---response:" + response);
						// A null reply, a non-success state or missing data changes nothing; with
						// no error listener, network failures are dropped in the same way.
						if (response != null && response.state == NetCode.SUCCESS && response.data != null) {
							MobileUser mobileUser = MobileUser.getInstance();
							mobileUser.convertToThis(response.data);
							saveUserData(mobileUser);
							// Runs after the merge so the push tag uses the community id from the
							// fresh reply.
							initAreaPush();
						}
					}
				}, null, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * 以用户所在小区为标签初始化推送
	 */
	public static void initAreaPush() {
		Set<String> tags = new HashSet<String>();
		// Exactly one tag is set: the community id as decimal text.
		tags.add(String.valueOf(MobileUser.getInstance().communityId));
		JpushUtil.initJpush(tags);
	}

	/**
	 * 给手机号发送验证码
	 */
	public static void sendSms(String mobile, Response.Listener<JsonHolder<String>> listener,
			Response.ErrorListener errorListener) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		Log.e(TAG, "----发送验证码---params:" + params);
		NewGsonRequest<JsonHolder<String>> getDataResponse = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST,
				"https://www.app-server.example/Api/User/SendCode", new TypeToken<JsonHolder<String>>() {
				}, listener, errorListener, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
}
