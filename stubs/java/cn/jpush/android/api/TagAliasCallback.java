/*
 * Stand-in for the JPush push SDK's cn.jpush.android.api.TagAliasCallback (the SDK and its push
 * service can't be had here).
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置别名和标签的结果回调，responseCode 0 为成功
 */
public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
