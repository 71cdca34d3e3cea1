/*
 * Stand-in for the EaseMob demo's com.easemob.chatuidemo.DemoHXSDKHelper (part of the chat SDK's
 * demo, which can't be had here): adds the contact list kept in memory.
 */
package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信SDK帮助类：内存中的好友列表
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList = new HashMap<String, User>();

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(EMCallBack callback) {
		contactList = new HashMap<String, User>();
		super.logout(callback);
	}
}
