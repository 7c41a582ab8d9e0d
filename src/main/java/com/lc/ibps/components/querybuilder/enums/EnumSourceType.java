/*
 * Source kinds for a rule's field and value. getValue gives the JSON string, and equals(String)
 * tests for an exact, case-sensitive match.
 */
package com.lc.ibps.components.querybuilder.enums;

/**
 * 字段源和值源的类型。
 *
 */
public enum EnumSourceType {

	FORM_FIELD("form_field"),
	CUSTOM("custom"),
	SCRIPT("script"),
	USER_RIGHTS("user_rights"),
	ROLE_RIGHTS("role_rights"),
	SQL_SNIPPET("sql_snippet");

	private final String value;

	EnumSourceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean equals(String value) {
		return this.value.equals(value);
	}

}
