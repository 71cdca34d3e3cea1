/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult (the SDK and
 * its map server can't be had here): the answer to a RegeocodeQuery.
 */
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果
 */
public class RegeocodeResult {

	private RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
