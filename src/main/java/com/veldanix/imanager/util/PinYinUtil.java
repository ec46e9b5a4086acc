/*
 * Turns Chinese text into pinyin one char at a time with pinyin4j, keeping any char that has no
 * pinyin; both public methods share toPinyin, which gives lower case without tones.
 */
package com.veldanix.imanager.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，非汉字原样保留
 */
public class PinYinUtil {

	/**
	 * 每个汉字拼音的首字母，如"北京"返回"bj"
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String py = toPinyin(c);
			// Mixed text keeps non-Chinese chars: "A张" gives "Az".
			sb.append(py == null ? c : py.charAt(0));
		}
		return sb.toString();
	}

	/**
	 * 完整拼音，如"张三"返回"zhangsan"
	 */
	public static String getFullSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String py = toPinyin(c);
			sb.append(py == null ? String.valueOf(c) : py);
		}
		return sb.toString();
	}

	/**
	 * 汉字的第一个读音，非汉字返回null
	 */
	private static String toPinyin(char c) {
		// A fresh format each call with the same fixed settings.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String[] pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// Only the first reading is used, whatever the surrounding word.
			return pys == null || pys.length == 0 ? null : pys[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
