/*
 * Stand-in for the AMap location SDK's com.amap.api.location.core.AMapLocException (the SDK and its
 * location service can't be had here): the error code of a fix, 0 when it succeeded.
 */
package com.amap.api.location.core;

/**
 * 定位错误信息
 */
public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 错误码，0为定位成功
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
