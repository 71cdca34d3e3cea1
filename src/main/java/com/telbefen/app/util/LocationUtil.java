/*
 * Gets one AMap network location fix and stores it. requestLocation replaces the shared static
 * proxy and registers a listener. On success the listener saves lon/lat as floats in the app KV
 * and posts message 13 carrying the AMapLocation to the handler. On failure it re-requests until
 * its third callback. getLatitude and getLongitude read the stored values back with fixed
 * fallbacks, and removeLocation destroys and clears the proxy.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telbefen.app.act.base.BaseApp;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位帮助类：包含了定位方法和关闭方法
 */
public class LocationUtil {
	public final static String TAG = "LocationUtil";
	/**
	 * Shared by requestLocation, the listener's retries and removeLocation. Each requestLocation
	 * overwrites it without destroying the previous one.
	 */
	private static LocationManagerProxy mLocationManagerProxy;

	/**
	 * 定位并获取地址
	 * @param context
	 * @param handler
	 */
	public static void requestLocation(final Context context,
			final Handler handler) {
		Log.e(TAG, "-----requestLocation----");
		mLocationManagerProxy = LocationManagerProxy
				.getInstance(context);
		AMapLocationListener mListener = new AMapLocationListener() {
			// Counts callbacks for this listener only, so each requestLocation starts again at
			// zero.
			int locationCount = 0;

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				locationCount++;
				Log.e(TAG, "------locationCount:" + locationCount);
				// A null location counts as a failure and takes the retry branch.
				if (amapLocation != null
						&& amapLocation.getAMapException().getErrorCode() == 0) {
					// 定位成功
					try {
						float tmpLon = (float) amapLocation.getLongitude();
						float tmpLat = (float) amapLocation.getLatitude();
						// Stored as float, which keeps only about seven significant digits, so
						// 117.12345678 is saved as roughly 117.12346.
						BaseApp.mApp.kv.put("lon", tmpLon);
						BaseApp.mApp.kv.put("lat", tmpLat);
						BaseApp.mApp.kv.commit();


					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted even if the KV write above threw.
					Message msg = new Message();
					msg.what = 13;
					msg.obj = amapLocation;
					handler.sendMessage(msg);
				} else {
					// Trace: the first callback fails, count becomes 1 and a request is made
					// again; the second fails and another is made; the third fails, count becomes
					// 3 and requesting stops.
					if (locationCount != 3) {
						mLocationManagerProxy.requestLocationData(
								LocationManager.NETWORK_PROVIDER, -1, 15,
								this);
					}
				}
			}
		};
		mLocationManagerProxy.requestLocationData(
				LocationManager.NETWORK_PROVIDER, -1, 15, mListener);
	}

	/**
	 * 获取纬度
	 * @param context
	 * @return
	 */
	public static float getLatitude(Context context) {
		KV kv=new KV(context);
		try {
			// The fallback is used both when nothing has been stored yet and when the read throws.
			return kv.getFloat("lat", 36.650997f);
		} catch (Exception e) {
			e.printStackTrace();
			return 36.650997f;// 设置默认位置
		}
	}

	/**
	 * 获取经度
	 * @param context
	 * @return
	 */	public static float getLongitude(Context context) {
		KV kv=new KV(context);
		try {
			return kv.getFloat("lon", 117.1205f);
		} catch (Exception e) {
			e.printStackTrace();
			return 117.1205f;// 设置默认位置
		}

	}

	/**
	 * 移除定位
	 */
	public static void removeLocation() {
		// The null check lets this be called repeatedly, or before any request.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
	}

}
