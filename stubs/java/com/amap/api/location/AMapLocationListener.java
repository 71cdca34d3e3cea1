/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the SDK and its
 * location service can't be had here).
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 定位回调
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
