/*
 * Builds Universal Image Loader display options for each image use in the app. getInstance maps an
 * integer type constant to one of the creat* methods, and each of those builds a new options
 * object that picks placeholder drawables, memory or disc caching, scale type and EXIF handling. A
 * type with no matching branch, such as 4, gets null. The TYPE_THUMB option hands the shared
 * static decodingOptions instance to its builder.
 */
package com.telbefen.app.util;

import android.graphics.BitmapFactory;

import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片配置类，根据图片的使用场景配置图片的缓存参数和占位图
 */
public class ImageDisplayOptionFactory {
	public static final int TYPE_LOGO = 1;// 生意列表Logo图
	public static final int TYPE_BUSINESS = 2;// 生意大图
	public static final int TYPE_SPLASH_AD = 3;// 开屏广告图
	public static final int TYPE_PRO_IMG = 5;// 产品图片放大
	public static final int TYPE_THUMB = 6;// 缩略图
	public static final int TYPE_LOCAL = 7;// 本地图片
	public static final int TYPE_THUMB_FINAL = 8;
	public static final int TYPE_IM_AVATAR = 9;// IM头像
	public static final int TYPE_IM_IMG = 10;// IM图片
	/**
	 * Public and mutable, and passed only to the TYPE_THUMB builder, so code that changes its
	 * fields changes the decoding settings that builder receives.
	 */
	public static BitmapFactory.Options decodingOptions=new BitmapFactory.Options();
	/**
	 * Nothing is cached between calls, so every call builds a fresh options object. TYPE_THUMB
	 * goes to creatLocalThumbImgOption and TYPE_THUMB_FINAL to creatLocalFinalImgOption. An
	 * unknown value returns null, which callers must handle.
	 */
	public static DisplayImageOptions getInstance(int type) {
		DisplayImageOptions option = null;
		if (type == TYPE_BUSINESS) {
			option = creatBusinessImgOption();
		}else if (type == TYPE_LOGO) {
			option = creatLogoImgOption();
		} else if (type == TYPE_SPLASH_AD) {
			option = creatSplashAdOption();
		}else if(type == TYPE_PRO_IMG){
			option = creatProImgOption();
		}else if(type == TYPE_THUMB){
			option = creatLocalThumbImgOption();
		}else if(type == TYPE_LOCAL){
			option = creatLocalImgOption();
		}else if(type == TYPE_THUMB_FINAL){
			option = creatLocalFinalImgOption();
		}else if(type == TYPE_IM_AVATAR){
			option = creatImAvatarOption();
		}else if(type == TYPE_IM_IMG){
			option = creatImImgOption();
		}
		return option;
	}


	/**
	 * 生意列表大图配置
	 */
	public static DisplayImageOptions creatBusinessImgOption() {
		// Uses one gray drawable for loading, empty URI and failure, and caches on disc only.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_gray_img_drawable)
				.showImageForEmptyUri(R.drawable.default_gray_img_drawable)
				.showImageOnFail(R.drawable.default_gray_img_drawable)
				.cacheOnDisc(true).build();
	}

	/**
	 * 生意列表logo小图配置
	 */
	public static DisplayImageOptions creatLogoImgOption() {
		// Caches in memory as well as on disc.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Sets no loading placeholder and no caching, and decodes with power-of-two subsampling.
	 */
	private static DisplayImageOptions creatLocalThumbImgOption() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_gray_img_drawable)
				.showImageOnFail(R.drawable.default_gray_img_drawable)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.decodingOptions(decodingOptions).build();
	}
	/**
	 * Caches in memory only.
	 */
	private static DisplayImageOptions creatLocalFinalImgOption() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.question_img_bg_n)
				.showImageOnFail(R.drawable.question_img_bg_n)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true)
				.build();
	}
	/**
	 * Uses the default head drawable for empty URI and failure, and caches in memory and on disc.
	 */
	private static DisplayImageOptions creatImAvatarOption() {
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_head)
		.showImageOnFail(R.drawable.default_head)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
	}
	/**
	 * Like the thumbnail option, but cached on disc and without the shared decoding options.
	 */
	private static DisplayImageOptions creatImImgOption() {
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_gray_img_drawable)
		.showImageOnFail(R.drawable.default_gray_img_drawable)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheOnDisc(true).build();
	}

	/**
	 * Sets no placeholders and caches on disc only.
	 */
	public static DisplayImageOptions creatSplashAdOption() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true).build();
	}
	/**
	 * Caches in memory and on disc, and applies the EXIF orientation when decoding.
	 */
	public static DisplayImageOptions creatProImgOption(){
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}
	/**
	 * Applies EXIF orientation but caches nowhere.
	 */
	public static DisplayImageOptions creatLocalImgOption(){
		return new DisplayImageOptions.Builder().considerExifParams(true).build();
	}
}
