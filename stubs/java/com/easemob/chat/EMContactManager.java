/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMContactManager (the SDK and its chat
 * server can't be had here). There is no server, so there are no contacts; the blacklist is a
 * list kept in memory, empty until something is saved.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信好友管理
 */
public class EMContactManager {

	private static EMContactManager instance;

	private List<String> blackList = new ArrayList<String>();

	private EMContactManager() {
	}

	public static synchronized EMContactManager getInstance() {
		if (instance == null) {
			instance = new EMContactManager();
		}
		return instance;
	}

	/**
	 * 获取好友username列表
	 */
	public List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>();
	}

	/**
	 * 获取黑名单列表
	 */
	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blackList);
	}

	/**
	 * 保存黑名单
	 */
	public void saveBlackList(List<String> blackList) {
		this.blackList = new ArrayList<String>(blackList);
	}
}
