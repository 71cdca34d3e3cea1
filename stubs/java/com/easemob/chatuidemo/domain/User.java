/*
 * Stand-in for the EaseMob demo's com.easemob.chatuidemo.domain.User (part of the chat SDK's demo,
 * which can't be had here): a chat contact.
 */
package com.easemob.chatuidemo.domain;

/**
 * 好友
 */
public class User {

	private String username;

	private String nick;

	/**
	 * 首字母，用于好友列表分组
	 */
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
