/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery (the SDK and its
 * map server can't be had here): the point to look up.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码查询条件
 */
public class RegeocodeQuery {

	private LatLonPoint point;

	/**
	 * @param point 要查询的位置
	 * @param radius 查询范围（米）
	 * @param latLonType 坐标类型，GeocodeSearch.AMAP
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
