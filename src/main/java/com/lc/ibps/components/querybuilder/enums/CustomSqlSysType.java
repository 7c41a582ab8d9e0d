/*
 * Seven system variables, each tied to a fixed key with the sys: prefix. getKey is the only
 * accessor, and no method here resolves a value.
 */
package com.lc.ibps.components.querybuilder.enums;

/**
 * SQL 片段中的系统变量，键为 {{ }} 之间的文本。
 *
 */
public enum CustomSqlSysType {

	CURRENT_USER_ID("sys:current_user_id"),
	CURRENT_ACCOUNT("sys:current_account"),
	CURRENT_USER_NAME("sys:current_user_name"),
	CURRENT_ORG_ID("sys:current_org_id"),
	CURRENT_ORG_NAME("sys:current_org_name"),
	CURRENT_DATE("sys:current_date"),
	CURRENT_TIME("sys:current_time");

	private final String key;

	CustomSqlSysType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
