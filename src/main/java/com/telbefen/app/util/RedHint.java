/*
 * Holds the app's red-dot flags in one eagerly created singleton whose public fields callers set
 * directly. The derived getters combine them: the discover dot shows for the "my" flags plus shake
 * and activity, and the "my" dot for prize or version update. isNoticeShow and isBusinessShow feed
 * neither getter.
 */
package com.telbefen.app.util;

/**
 * 此类存放这APP红点显示的信息，方便统一管理
 */
public class RedHint {

	private static RedHint redHint = new RedHint();
	public int message = 0;
	public boolean isShakeGoodsShow = false;// 摇一摇
	public boolean isActivityShow = false;// 拼活动
	public int lastActivityId;
	public boolean isNoticeShow = false;// 消息
	public int lastNoticeId;
	public boolean isMyGoodShow = false;// 抢中
	public boolean isUpdateShow = false;// 版本
	public boolean isBusinessShow = false;// 生意提示
	public int lastBussinessId;
	public int lastNewGoodId;
	private RedHint() {
		
	}

	public static RedHint getInstance() {
		return redHint;
	}

	/**
	 * 小红点对应状态对应其未读的消息数
	 * 
	 * @return
	 */
	public boolean isNewMessageShow() {
		// Any non-zero count, including a negative one, shows the dot.
		return message != 0;
	}

	/**
	 * 发现处是否有消息
	 * 
	 * @return
	 */
	public boolean isDiscoverShow() {
		return isMyShow() || isShakeGoodsShow || isActivityShow;
	}

	/**
	 * 我的处是否有消息
	 * 
	 * @return
	 */
	public boolean isMyShow() {
		return isMyGoodShow || isUpdateShow;
	}


}
