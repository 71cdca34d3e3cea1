/*
 * Stand-in for the EaseMob demo's com.easemob.applib.model.HXNotifier (part of the chat SDK's demo,
 * which can't be had here). No messages arrive, so there are no notifications to clear.
 */
package com.easemob.applib.model;

/**
 * 新消息通知
 */
public class HXNotifier {

	/**
	 * 清空通知计数
	 */
	public void reset() {
	}
}
