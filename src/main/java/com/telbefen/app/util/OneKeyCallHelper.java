/*
 * Shows a dialog to call the service number kept in Constant.ONE_KEY_CALL_NUM, and dials it when
 * the user confirms. If the number is empty, showDialog only starts getOneKeyCallData and shows
 * nothing, so a dialog appears only on a later call once the fetch has stored a number. The fetch
 * requires a logged-in user, sends the community id, and passes no error listener.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.DialogInterface;

import com.telbefen.app.config.Constant;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.google.gson.reflect.TypeToken;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.HashMap;

/**
 * 一键呼叫服务号码的弹窗
 */
public class OneKeyCallHelper {
	public static String TAG=OneKeyCallHelper.class.getSimpleName();
	
	public static void showDialog(final Context context){
		// The dial intent reads the static field again on click, so it uses the value held at that
		// moment.
		if (!StringUtil.emptyAll(Constant.ONE_KEY_CALL_NUM)) {
			DialogFactory.getConfirmDialog(context, "一键呼叫", Constant.ONE_KEY_CALL_NUM, "取消", "呼叫", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.startActivity(IntentFactory.getDialIntent(Constant.ONE_KEY_CALL_NUM));
				}
			}, null, true).show();
		}else{//从服务器获得号码
			getOneKeyCallData();
		}
	}
	/**
	 * 拿到一键呼叫号码
	 */
	public static void getOneKeyCallData() {
		if (!UserUtil.isUserLogin()) {
			return;
		}
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("community", MobileUser.getInstance().communityId + "");
		Log.e(TAG, " params is :" + params.toString());
		NewGsonRequest<JsonHolder<String>> ugr = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, "http://api.neighbor.example/Api/Index/Telephone", new TypeToken<JsonHolder<String>>() {
		}, new Response.Listener<JsonHolder<String>>() {
			@Override
			public void onResponse(JsonHolder<String> response) {
				// The stored number is overwritten only when the state is success and the data is
				// non-empty, so a failed fetch keeps the old value.
				if (response != null && response.state == NetCode.SUCCESS && !StringUtil.emptyAll(response.data)) {
					Constant.ONE_KEY_CALL_NUM = response.data;
				}
			}
		}, null, params);
		ugr.setShouldCache(false);
		AHttp.getRequestQueue().add(ugr);
	}
	
	
}
