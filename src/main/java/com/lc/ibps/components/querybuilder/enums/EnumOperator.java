/*
 * Names the operators by the strings the front end sends. There is no plain between, so a rule
 * using it matches no constant.
 */
package com.lc.ibps.components.querybuilder.enums;

/**
 * 运算符，值为前端的名称。
 *
 */
public enum EnumOperator {

	EQUAL("equal"),
	NOT_EQUAL("not_equal"),
	GREATER("greater"),
	GREATER_OR_EQUAL("greater_or_equal"),
	LESS("less"),
	LESS_OR_EQUAL("less_or_equal"),
	IN("in"),
	NOT_IN("not_in"),
	NOT_BETWEEN("not_between"),
	NOT_BEGINS_WITH("not_begins_with"),
	NOT_ENDS_WITH("not_ends_with"),
	NOT_CONTAINS("not_contains"),
	IS_EMPTY("is_empty"),
	IS_NOT_EMPTY("is_not_empty"),
	IS_NULL("is_null"),
	IS_NOT_NULL("is_not_null"),
	IS_NONE("is_none");

	private final String value;

	EnumOperator(String value) {
		this.value = value;
	}

	/**
	 * This overloads rather than overrides equals(Object). It compares exactly and
	 * case-sensitively, so EQUAL.equals("EQUAL") is false and a null argument gives false.
	 */
	public boolean equals(String value) {
		return this.value.equals(value);
	}

}
