/*
 * Connectivity checks through ConnectivityManager. The one-argument isConnected tests the active
 * network. checkIsWifiActive scans all networks for a connected one with type name "WIFI". The
 * two-argument isConnected wraps the first check, shows an error toast and re-enables the given
 * view when offline.
 */
package com.telbefen.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.telbefen.app.widget.ToastFactory;
import com.neighbor.app.R;

public class NetUtil {

    static  final String TAG = "NetUtil";
    //判断网络是否连接
    public static boolean isConnected(Context context) {
        ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // Tests isAvailable rather than isConnected, so a network that is available but not yet
        // connected counts as connected.
        return null != info && info.isAvailable();
    }

    /**
     * 检查是否有wi-fi网络，有返回true 无返回false
     *
     * @return
     */
    public static boolean checkIsWifiActive(Context con) {

        ConnectivityManager connectivity = (ConnectivityManager) con
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Type names are compared exactly, so only the upper-case "WIFI" matches.
                    if ("WIFI".equals(info[i].getTypeName()) && info[i].isConnected()){

                        Log.d(TAG,"wifi is ok");
                        return true;
                    }
                }
            }
        }
        Log.d(TAG,"wifi is unable");
        return false;

    }


    /**
     * 判断网络是否连接，未连接时提示并恢复控件可点击
     * @return
     */
    public static boolean isConnected(Context context, View v){
        boolean isConnected = true;

        if (!isConnected(context)) {
            isConnected = false;
            ToastFactory.toast(context, R.string.net_error,"error",false);
            // A view disabled before starting a request becomes tappable again, so the user can
            // retry.
            if(v!=null&&!v.isClickable()){
                v.setClickable(true);
            }
        }
        return isConnected;
    }
}
