/*
 * Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (the SDK and its
 * location service can't be had here): hands on to Android's LocationManager and answers each
 * request once, on the main thread, from the provider's last known location.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位管理
 */
public class LocationManagerProxy {

	/**
	 * 没有位置时的错误码
	 */
	private static final int ERROR_CODE_FAILURE_LOCATION = 12;

	private LocationManager locationManager;

	private Handler handler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * 请求定位：用该provider最近一次的位置回调（错误码0），没有位置时错误码不为0
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					listener.onLocationChanged(new AMapLocation(location, 0));
				} else {
					listener.onLocationChanged(new AMapLocation(new Location(provider),
							ERROR_CODE_FAILURE_LOCATION));
				}
			}
		});
	}

	/**
	 * 销毁定位，未回调的请求不再回调
	 */
	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
