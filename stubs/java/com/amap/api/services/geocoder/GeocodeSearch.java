/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (the SDK and its
 * map server can't be had here): hands a reverse geocode on to Android's Geocoder on a worker
 * thread and answers the listener on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码和逆地理编码
 */
public class GeocodeSearch {

	/**
	 * 高德坐标
	 */
	public static final String AMAP = "autonavi";

	/**
	 * 成功
	 */
	private static final int CODE_SUCCESS = 0;

	/**
	 * 网络或服务出错
	 */
	private static final int CODE_ERROR_IO = 27;

	/**
	 * 没有找到地址
	 */
	private static final int CODE_NO_RESULT = 1;

	private Geocoder geocoder;

	private Handler handler = new Handler(Looper.getMainLooper());

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 异步逆地理编码，结果在主线程回调，rCode 0 为成功
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int rCode;
				LatLonPoint point = query.getPoint();
				try {
					List<Address> addresses = geocoder.getFromLocation(point.getLatitude(),
							point.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						result = new RegeocodeResult(toRegeocodeAddress(addresses.get(0)));
						rCode = CODE_SUCCESS;
					} else {
						rCode = CODE_NO_RESULT;
					}
				} catch (IOException e) {
					e.printStackTrace();
					rCode = CODE_ERROR_IO;
				}
				final RegeocodeResult finalResult = result;
				final int finalCode = rCode;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onRegeocodeSearched(finalResult, finalCode);
					}
				});
			}
		}).start();
	}

	/**
	 * Android的地址转为逆地理编码地址：区为subLocality，道路为thoroughfare
	 */
	private RegeocodeAddress toRegeocodeAddress(Address address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			sb.append(address.getAddressLine(i));
		}
		List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
		// At most one road comes out here, from the Android thoroughfare, where AMap's own reverse
		// geocode can list several nearby roads.
		if (address.getThoroughfare() != null) {
			roads.add(new RegeocodeRoad(address.getThoroughfare()));
		}
		return new RegeocodeAddress(sb.toString(), address.getSubLocality(), roads);
	}

	/**
	 * 地理编码和逆地理编码的回调
	 */
	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
