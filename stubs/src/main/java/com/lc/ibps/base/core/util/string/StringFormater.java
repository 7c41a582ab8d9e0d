package com.lc.ibps.base.core.util.string;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IBPS 平台 StringFormater 的替身：按正则提取和替换变量。
 */
public class StringFormater {

	/**
	 * 提取变量：分组1（变量）-> 分组0（要替换的文本）。
	 */
	public static Map<String, String> transferKeyAndToReplace(String content, String regex) {
		Map<String, String> map = new LinkedHashMap<>();
		Matcher matcher = Pattern.compile(regex).matcher(content);
		while (matcher.find()) {
			map.put(matcher.group(1), matcher.group(0));
		}
		return map;
	}

	/**
	 * 用 values 中的值替换分组1为其键的匹配，其余匹配保持原样。
	 */
	public static String replaceByMap(String content, Map<String, String> values, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = values.containsKey(matcher.group(1)) ? values.get(matcher.group(1)) : matcher.group(0);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

}
