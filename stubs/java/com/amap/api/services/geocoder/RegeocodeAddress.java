/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress (the SDK and
 * its map server can't be had here): the address found for a point.
 */
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * 逆地理编码得到的地址
 */
public class RegeocodeAddress {

	private String formatAddress;

	private String district;

	private List<RegeocodeRoad> roads;

	RegeocodeAddress(String formatAddress, String district, List<RegeocodeRoad> roads) {
		this.formatAddress = formatAddress;
		this.district = district;
		this.roads = roads;
	}

	/**
	 * 格式化的完整地址
	 */
	public String getFormatAddress() {
		return formatAddress;
	}

	/**
	 * 区（县）
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * 附近的道路
	 */
	public List<RegeocodeRoad> getRoads() {
		return roads;
	}
}
