/*
 * Stand-in for the EaseMob chat SDK's com.easemob.EMCallBack (the SDK can't be had here).
 * Only the callbacks the app uses.
 */
package com.easemob;

/**
 * 环信操作结果回调
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
