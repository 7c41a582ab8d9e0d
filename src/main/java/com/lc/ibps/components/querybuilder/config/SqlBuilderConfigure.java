/*
 * A mutable holder for one flag that is false by default. The tests register it as a shared Spring
 * bean, so a change reaches every later parse.
 */
package com.lc.ibps.components.querybuilder.config;

/**
 * SQL 构建配置。
 *
 */
public class SqlBuilderConfigure {

	// 不支持的条件是否抛出异常
	private boolean noSupportedException = false;

	public boolean isNoSupportedException() {
		return noSupportedException;
	}

	public void setNoSupportedException(boolean noSupportedException) {
		this.noSupportedException = noSupportedException;
	}

}
