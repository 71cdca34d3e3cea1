/*
 * Broadcast receiver that, on each delivery, asks the connectivity service for the Wi-Fi and
 * mobile network states and logs which one is connected, or that the network is down.
 */
package com.telbefen.app.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telbefen.app.util.Log;

public class NetState extends BroadcastReceiver {

	public static final String TAG = "NetState";
	
	@Override
	public void onReceive(Context con, Intent arg1) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) con
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is tested first, so with both connected only the Wi-Fi line is logged.
		if (mWiFiNetworkInfo.isConnected()) {
			Log.e(TAG, "wifi连接");
		} else if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			Log.e(TAG, "手机连接");
		} else {
			Log.e(TAG, "网络断开");
		}
	}

}
