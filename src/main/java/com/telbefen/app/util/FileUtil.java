package com.telbefen.app.util;

import com.telbefen.app.act.base.BaseApp;

/**
 * 文件目录及文件名工具。所有目录都在应用的外部 files 目录下，第一次用到此类时
 * BaseApp.mApp 必须已经赋值（BaseApp.initBaseApp 在 initImageLoader 之前运行）。
 */
public class FileUtil {

	/** 应用文件根目录 */
	public static final String FILE_ROOT = BaseApp.mApp.getExternalFilesDir(null)
			.getAbsolutePath() + "/telbefen";

	/** 图片缓存目录（Universal Image Loader 的磁盘缓存） */
	public static final String FILE_BRAND_DIR = FILE_ROOT + "/brand";

	/** 截图目录 */
	public static final String FILE_MY_SNAPSHOT = FILE_ROOT + "/snapshot";

	/** 保存下来的图片目录 */
	public static final String FILE_SAVE_IMG = FILE_ROOT + "/images";

	/**
	 * 取路径中最后一个 "/" 之后的文件名，例如 "/a/b/c.jpg" 得到 "c.jpg"。
	 */
	public static String getFileName(String filePath) {
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	/**
	 * 取文件的扩展名（不含点），没有扩展名时返回空串。例如 "/a/b/c.png" 得到 "png"。
	 */
	public static String getFileFormat(String filePath) {
		String fileName = getFileName(filePath);
		int point = fileName.lastIndexOf(".");
		if (point < 0) {
			return "";
		}
		return fileName.substring(point + 1);
	}
}
