/*
 * Stand-in for the EaseMob demo's com.easemob.applib.model.HxUserInfo (part of the chat SDK's demo,
 * which can't be had here): the other party's avatar and name, handed to the chat screen.
 */
package com.easemob.applib.model;

import java.io.Serializable;

/**
 * 聊天对方的用户信息
 */
public class HxUserInfo implements Serializable {

	/**
	 * 头像
	 */
	public String avatar;

	/**
	 * 用户名
	 */
	public String uName;
}
