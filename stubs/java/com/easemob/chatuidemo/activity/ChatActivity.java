/*
 * Stand-in for the EaseMob demo's com.easemob.chatuidemo.activity.ChatActivity (part of the chat
 * SDK's demo, which can't be had here). There is no chat server: a plain screen, built in code,
 * naming whom the chat is with.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.easemob.applib.model.HxUserInfo;
import com.neighbor.app.R;

/**
 * 聊天页面：显示聊天对象
 */
public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 对方的环信id和用户信息
		String userId = getIntent().getStringExtra("userId");
		HxUserInfo toUserInfo = (HxUserInfo) getIntent().getSerializableExtra("to_user_info");
		String name = toUserInfo != null ? toUserInfo.uName : userId;

		TextView titleTv = new TextView(this);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setText(getString(R.string.chat_with, name));
		setContentView(titleTv);
	}
}
