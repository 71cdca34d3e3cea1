/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMGroupManager (the SDK and its chat server
 * can't be had here). There is no server, so there are no groups.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信群组管理
 */
public class EMGroupManager {

	private static EMGroupManager instance;

	private EMGroupManager() {
	}

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	/**
	 * 加载本地群组
	 */
	public void loadAllGroups() {
	}

	/**
	 * 从服务器获取群聊列表（id）
	 */
	public List<String> getGroupsFromServer() throws EaseMobException {
		return new ArrayList<String>();
	}
}
