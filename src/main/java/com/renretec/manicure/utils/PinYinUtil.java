/*
 * Converts Chinese characters into lowercase pinyin without tones using pinyin4j. It takes the
 * first reading a character has and passes other characters through unchanged. The string version
 * first swaps three characters for same-sounding ones before converting. getPinYin instead
 * rewrites three whole results after conversion, for text that did not get those swaps.
 */
package com.renretec.manicure.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
	// 获取一个汉字的拼音
			public static String toPinYin(char word) {
				
				// Only characters in the range 0x4E00 to 0x9FA5 are looked up. Any other
				// character, or one with no readings, comes back as itself; for example, 'A' gives
				// "A".
				HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
				format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
				format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
				format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

				String[] array = null;
				if (word >= 0x4E00 && word <= 0x9FA5) {
					try {
						array = PinyinHelper.toHanyuPinyinStringArray(word, format);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				}
				if (array == null || array.length == 0) {
					return String.valueOf(word);
				}
				return array[0];
			}

			/*
			 * 把汉字串转换为拼音，多音字按常用读音替换
			 */
			public static String toPinYin(String words) {

				String str = "";
				try {
					if (!TextUtils.isEmpty(words)) {
						// For example, "重庆" becomes "虫庆" before lookup, so the first reading of 虫
						// supplies chong.
						if (words.contains("重")) {
							words = words.replace("重", "虫");
						}
						if (words.contains("长")) {
							words = words.replace("长", "唱");
						}
						if (words.contains("厦")) {
							words = words.replace("厦", "夏");
						}
						
						char[] value = new char[words.length()];
						for (int i = 0; i < words.length(); i++) {
							value[i] = words.charAt(i);
						}
						char[] input = value;
						String[] output = new String[input.length];
						// 规定用什么格式输出字符，可以设置大小写、音调的格式
						HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
						// LOWERCASE：小写 （默认）
						format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

						// WITH_V：用v表示ü
						format.setVCharType(HanyuPinyinVCharType.WITH_V);

						// WITHOUT_TONE：无音标 （默认）
						format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

						// WITH_U_UNICODE：用ü表示
						format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

						// The later WITH_U_UNICODE call replaces the earlier WITH_V setting.
						// Syllables are joined with no separator, so "重庆" yields "chongqing".
						String py = "";
						for (char inputChar : input) {
							try {
								// 把要转换的汉字放在第一个HanyuPinyinStringArray,第二个是format
								// 返回值是一个string的数组 是有读音分别的。
								String[] temps = PinyinHelper
										.toHanyuPinyinStringArray(inputChar,
												format);
								if (temps == null || temps.length == 0) {
									// pinyin4j gives no reading for characters such as digits or
									// Latin letters, so they are appended unchanged.
									py = py + inputChar;
								} else {
									py = py + temps[0].toString();
								}
							} catch (BadHanyuPinyinOutputFormatCombination e) {
								// A format exception stops the loop, and whatever was converted so
								// far is returned.
								e.printStackTrace();
								break;
							}

						}

						return py.trim();
					} else {
						return "";
					}
				} catch (Exception e) {
				}

				// Reached only when the block above throws, and it gives "".
				return str;

			}
			/**
			 * Null or empty input gives "". Only the three exact strings are rewritten, for
			 * example "zhongqing" to "chongqing"; any other text is returned unchanged.
			 */
			public static String getPinYin(String pinyin){
				if(TextUtils.isEmpty(pinyin)){
					return "";
				}else if(pinyin.equals("zhongqing")){
					pinyin = "chongqing";
				}else if(pinyin.equals("shamen")){
					pinyin = "xiamen";
				}
				else if(pinyin.equals("zhangsha")){
					pinyin = "changsha";
				}
				return pinyin;
			}
}
