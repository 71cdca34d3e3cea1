/*
 * Stand-in for the EaseMob demo's com.easemob.chatuidemo.db.UserDao (part of the chat SDK's demo,
 * which can't be had here): the demo's database isn't here, so the list it is given is not kept.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

/**
 * 好友列表存储
 */
public class UserDao {

	public UserDao(Context context) {
	}

	/**
	 * 保存好友list，替换原有的
	 */
	public void saveContactList(List<User> contactList) {
	}
}
