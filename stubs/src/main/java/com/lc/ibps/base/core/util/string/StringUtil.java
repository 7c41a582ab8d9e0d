package com.lc.ibps.base.core.util.string;

/**
 * IBPS 平台 StringUtil 的替身：只有本组件调用的方法。
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	/**
	 * 拼接各部分，null 不拼接。
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

}
