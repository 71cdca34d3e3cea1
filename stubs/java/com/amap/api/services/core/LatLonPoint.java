/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.LatLonPoint (the SDK and its map
 * server can't be had here): a latitude and longitude.
 */
package com.amap.api.services.core;

/**
 * 经纬度坐标
 */
public class LatLonPoint {

	private double latitude;

	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
