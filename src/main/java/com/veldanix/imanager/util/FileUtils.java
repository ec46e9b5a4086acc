/*
 * Classifies a path string as an existing local file or a web address.
 */
package com.veldanix.imanager.util;

import java.io.File;

public class FileUtils {

	/**
	 * 本机上存在的文件
	 */
	public static boolean isLocalFile(String path) {
		return new File(path).isFile();
	}

	/**
	 * 网络地址
	 */
	public static boolean isNetFile(String path) {
		// Case-sensitive prefix check; a null path throws NullPointerException.
		return path.startsWith("http://") || path.startsWith("https://");
	}
}
