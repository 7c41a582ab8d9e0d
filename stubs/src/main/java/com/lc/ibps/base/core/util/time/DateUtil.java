package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IBPS 平台 DateUtil 的替身：只有本组件调用的方法。
 */
public class DateUtil {

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

}
