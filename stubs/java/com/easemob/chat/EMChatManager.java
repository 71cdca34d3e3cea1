/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatManager (the SDK and its chat server
 * can't be had here). There is no server: a sign-in with a non-empty id and password succeeds,
 * and there are no conversations to load.
 */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

/**
 * 环信聊天管理
 */
public class EMChatManager {

	/**
	 * 用户名或密码无效
	 */
	private static final int INVALID_PASSWORD_USERNAME = -1005;

	private static EMChatManager instance;

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/**
	 * 登陆聊天服务器：用户名和密码都不为空即登陆成功
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			callback.onSuccess();
		} else {
			callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
		}
	}

	/**
	 * 加载本地会话（没有聊天服务器，本地没有会话）
	 */
	public void loadAllConversations() {
	}

	/**
	 * 更新当前用户的昵称（没有聊天服务器，昵称不保存）
	 */
	public boolean updateCurrentUserNick(String nick) {
		return true;
	}
}
