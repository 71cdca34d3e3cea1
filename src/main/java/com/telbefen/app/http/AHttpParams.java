/*
 * Builds a fresh parameter map for a request, holding the logged-in user's id and community id as
 * strings.
 */
package com.telbefen.app.http;

import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.UserUtil;

import java.util.HashMap;

public class AHttpParams {

	public static HashMap<String, String> getInstance() {
		HashMap<String , String> params = new HashMap<String , String>();
		
		// Anonymous users get an empty map.
		if (UserUtil.isUserLogin()) {
			params.put("uid", MobileUser.getInstance().id + "");
			params.put("community", MobileUser.getInstance().communityId + "");
		}
		
		return params;
	}
	
}
