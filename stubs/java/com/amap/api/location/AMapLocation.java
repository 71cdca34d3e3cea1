/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the SDK and its location
 * service can't be had here): an Android Location with the fix's error code.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * 定位结果
 */
public class AMapLocation extends Location {

	private final AMapLocException aMapException;

	AMapLocation(Location location, int errorCode) {
		super(location);
		aMapException = new AMapLocException(errorCode);
	}

	/**
	 * 定位错误信息，错误码0为定位成功
	 */
	public AMapLocException getAMapException() {
		return aMapException;
	}
}
