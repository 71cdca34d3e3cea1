/*
 * Integer result codes shared by network callers to tell success, end of locally loaded data,
 * failure and timeout apart.
 */
package com.telbefen.app.http;

public class NetCode {
	
	/**
	 * 服务器正常返回
	 */
	public static final int SUCCESS = 0x00000c8;
	
	/**
	 * 本地加载，数据量加载完毕，没有数据了
	 */
	public static final int LOAD_DATA_OVER = 0x0000065;
	
	/**
	 *	失败
	 */
	public static final int FAILED = 0x0000012c;
	
	/**
	 * 连接超时
	 */
	public static final int TIME_OUT = 0x00000136;
	
}
