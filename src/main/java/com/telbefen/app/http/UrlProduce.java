package com.telbefen.app.http;

import com.telbefen.app.model.MobileUser;

import java.util.HashMap;
import java.util.Set;

public class UrlProduce {
	
	public static final String TAG = "UrlProduce";
	
	/**
	 * Drops one trailing slash, then appends "/?" ("&" after an existing query) and the pairs.
	 * Example: "h/list/" with {a=1} and user id 7 gives "h/list/?a=1&uid=7". Pair order follows
	 * HashMap iteration. A null or empty map returns the URL unchanged apart from the slash.
	 */
	public static String getUrl(String url, HashMap<String, String> map) {

		if (url != null) {
			if (url.length() > 0 && url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}

			StringBuilder strB = new StringBuilder(url);

			if (map != null && map.size() > 0) {

				// This adds uid to the caller's own map.
				if (!map.containsKey("uid")) {
					map.put("uid", MobileUser.getInstance().id + "");
				}

				Set<String> mapKS = map.keySet();

				if (!strB.toString().contains("?")) {
					strB.append("/?");
				} else {
					// 已有查询串时用"&"接上
					strB.append("&");
				}

				for (String key : mapKS) {
					strB.append(key);
					strB.append("=");
					strB.append(map.get(key));
					strB.append("&");
				}

				// Removes the trailing "&".
				url = strB.substring(0, strB.length() - 1);
			}
		}

		return url;
	}

	/**
	 * Same as getUrl, but it keeps a trailing slash and appends a bare "?".
	 */
	public static String getActionUrl(String url, HashMap<String, String> map) {
		if (url != null) {
			StringBuilder strB = new StringBuilder(url);

			if (map != null && map.size() > 0) {
				if (!map.containsKey("uid")) {
					map.put("uid", MobileUser.getInstance().id + "");
				}

				Set<String> mapKS = map.keySet();

				if (!strB.toString().contains("?")) {
					strB.append("?");
				} else {
					// 已有查询串时用"&"接上
					strB.append("&");
				}

				for (String key : mapKS) {
					strB.append(key);
					strB.append("=");
					strB.append(map.get(key));
					strB.append("&");
				}

				url = strB.substring(0, strB.length() - 1);
			}
		}

		return url;
	}

}
