/*
 * Replaces each character of a string with a lowercase pinyin initial. It encodes the character in
 * GB2312, joins the two bytes into a code, and finds which range between consecutive CODES entries
 * holds that code. ASCII, single-byte results and codes outside every range are kept as they are.
 * One shared instance is handed out through getInstance().
 */
package com.brivanix.qmqclient.widget.cityWidget;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母<br>
 * GB2312的一级汉字按拼音排序，每个字母的汉字占一段连续的区位码，
 * 所以由汉字的GB2312编码就能查出它的拼音首字母。二级汉字（按部首排序）和其它字符原样返回。
 */
public class CharacterParser {
	// 各字母在GB2312一级汉字中第一个字的编码（i、u、v没有汉字），最后一个是一级汉字的结束
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * LETTERS[i] belongs to the range from CODES[i] to CODES[i + 1], so CODES must always have
	 * exactly one more entry than LETTERS (24 against 23).
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把字符串中的一级汉字换成拼音首字母（小写），如"合肥"得到"hf"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// chs must be non-null. The output always has the same length as the input, because each
		// char maps to exactly one char.
		for (int i = 0; i < chs.length(); i++) {
			sb.append(getFirstLetter(chs.charAt(i)));
		}
		return sb.toString();
	}

	private char getFirstLetter(char c) {
		// Characters below 0x80, such as letters, digits and "#", are returned unchanged.
		if (c < 0x80) {
			return c;
		}
		byte[] bytes;
		try {
			// Java replaces a character that GB2312 cannot encode with a single byte, so the
			// length check below returns such characters unchanged.
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		// Masking with 0xff stops the signed bytes from sign-extending: bytes 0xC1 and 0x23 form
		// 0xC123.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length; i++) {
			// The ranges are half-open, so a code equal to CODES[i + 1] belongs to the next
			// letter.
			if (code >= CODES[i] && code < CODES[i + 1]) {
				return LETTERS[i];
			}
		}
		return c;
	}
}
