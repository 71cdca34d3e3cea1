package com.telbefen.app.util.ad;

import com.google.gson.annotations.Expose;

/**
 * 开屏广告信息，以 json 缓存在 KV 的 "splash_ad_info_v3" 中
 */
public class SplashAdInfo {
	/**
	 * 图片文件名，拼在 uploadfile/original/ 后面
	 */
	@Expose
	public String pic;
	/**
	 * 点击广告打开的链接
	 */
	@Expose
	public String url;
	/**
	 * 获取广告当天的日期 yyyyMMdd，0 视为过期
	 */
	@Expose
	public int dayNum;

	@Override
	public String toString() {
		return "SplashAdInfo [pic=" + pic + ", url=" + url + ", dayNum=" + dayNum + "]";
	}
}
