/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (the SDK and its
 * map server can't be had here). The app never asks for a forward geocode, so it is never made.
 */
package com.amap.api.services.geocoder;

/**
 * 地理编码结果
 */
public class GeocodeResult {
}
