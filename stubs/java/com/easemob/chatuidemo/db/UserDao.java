/*
 * Stand-in for the EaseMob demo's com.easemob.chatuidemo.db.UserDao (part of the chat SDK's demo,
 * which can't be had here): keeps the contact list it is given in memory in place of the demo's
 * database.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表存储
 */
public class UserDao {

	private static List<User> contactList = new ArrayList<User>();

	public UserDao(Context context) {
	}

	/**
	 * 保存好友list，替换原有的
	 */
	public void saveContactList(List<User> contactList) {
		UserDao.contactList = new ArrayList<User>(contactList);
	}
}
