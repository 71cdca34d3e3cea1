package com.telbefen.app.config;

/**
 * 全局常量
 */
public class Constant {

	/**
	 * 一键呼叫的号码，从服务器获取
	 */
	public static String ONE_KEY_CALL_NUM = "";

	/**
	 * 便民商家类型，按便民服务首页的顺序
	 */
	public static final int BM_SHOP_TYPE_ALL = 0;// 全部
	public static final int BM_SHOP_TYPE_SH = 1;// 生活服务
	public static final int BM_SHOP_TYPE_JZFW = 2;// 家政服务
	public static final int BM_SHOP_TYPE_KD = 3;// 快递
	public static final int BM_SHOP_TYPE_KS = 4;// 开锁
	public static final int BM_SHOP_TYPE_YLFW = 5;// 医疗服务
	public static final int BM_SHOP_TYPE_QCFW = 6;// 汽车服务
	public static final int BM_SHOP_TYPE_JYPX = 7;// 教育培训
	public static final int BM_SHOP_TYPE_ZXJC = 8;// 装修建材
}
