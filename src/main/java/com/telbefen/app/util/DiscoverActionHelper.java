/*
 * Turns a discover item's type string into an action. Known screen types start their Activity,
 * "web" also passes the item's URL as "cur_url", and "call" opens the one-key call dialog. Any
 * other type does nothing.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.content.Intent;

import com.telbefen.app.act.web.DiscoverWeb;
import com.telbefen.app.activity.EasyPeopleHome;
import com.telbefen.app.activity.NearShopHome;
import com.telbefen.app.activity.NoticeList;
import com.telbefen.app.model.DiscoverModel;

/**
 * 首页发现栏目点击事件：按type打开对应界面
 */
public class DiscoverActionHelper {
	public static final String TAG = "DiscoverActionHelper";

	/** 网页 */
	public static final String TYPE_WEB = "web";
	/** 小区公告 */
	public static final String TYPE_NOTICE = "notice";
	/** 便民服务 */
	public static final String TYPE_EASY_PEOPLE = "easy_people";
	/** 周边商户 */
	public static final String TYPE_NEAR_SHOP = "near_shop";
	/** 一键呼叫 */
	public static final String TYPE_CALL = "call";

	public static void doDiscoverAction(Context context, DiscoverModel item) {
		Log.d(TAG, "action:" + item);
		Intent intent = null;
		// Calling equals on the constant means a null type matches nothing and no exception is
		// thrown.
		if (TYPE_WEB.equals(item.type)) {
			intent = new Intent(context, DiscoverWeb.class);
			intent.putExtra("cur_url", item.url);
		} else if (TYPE_NOTICE.equals(item.type)) {
			intent = new Intent(context, NoticeList.class);
		} else if (TYPE_EASY_PEOPLE.equals(item.type)) {
			intent = new Intent(context, EasyPeopleHome.class);
		} else if (TYPE_NEAR_SHOP.equals(item.type)) {
			intent = new Intent(context, NearShopHome.class);
		} else if (TYPE_CALL.equals(item.type)) {
			// This branch opens a dialog instead of a screen, so intent stays null and no Activity
			// starts.
			OneKeyCallHelper.showDialog(context);
		}
		// Unknown types end here with a null intent, so nothing happens.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
