/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeRoad (the SDK and its
 * map server can't be had here): a road near the point looked up.
 */
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果中的道路
 */
public class RegeocodeRoad {

	private String name;

	RegeocodeRoad(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
