/*
 * Keeps a page counter per key in one static map shared by all callers: the first getPageIndex for
 * a key returns 1, then 2, 3 and so on, and init resets the key to 1. A stored 0 also restarts at
 * 1, and the page size is fixed at 20.
 */
package com.veldanix.imanager.util;

import java.util.HashMap;
import java.util.Map;

public class PagingUtils {
	private static int DEFAULT_PAGE_SIZE =20;
	private static Map<String, Integer> mPagingMap = new HashMap<String, Integer>();

	public static int init(String key) {
		mPagingMap.put(key, 1);
		return 1;
	}

	public static int getPageIndex(String key) {
		Integer index = mPagingMap.get(key);
		if (index == null || index == 0) {
			return init(key);
		}
		mPagingMap.put(key, ++index);
		return index;
	}
	
	public static int getPageSize(){
		return DEFAULT_PAGE_SIZE;
	}
}
