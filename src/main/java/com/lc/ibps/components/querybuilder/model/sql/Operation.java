/*
 * One parsed fragment: SQL text plus the objects to bind. JsonRuleParser binds the field and then
 * the value, each only when its flag is set. By default only the value is bound. At the top level,
 * value holds the whole ordered parameter list.
 */
package com.lc.ibps.components.querybuilder.model.sql;

/**
 * 规则解析结果：SQL 片段及其参数。
 *
 */
public class Operation {

	private StringBuffer operate;
	private Object field;
	private Object value;
	// 字段是否作为参数
	private boolean hasField = false;
	// 值是否作为参数
	private boolean hasValue = true;

	public Operation(StringBuffer operate, Object value) {
		this.operate = operate;
		this.value = value;
	}

	/**
	 * This constructor does not set hasField; a caller that wants the field bound must also call
	 * setHasField(true).
	 */
	public Operation(StringBuffer operate, Object field, Object value) {
		this(operate, value);
		this.field = field;
	}

	public StringBuffer getOperate() {
		return operate;
	}

	public Object getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}

	public boolean isHasField() {
		return hasField;
	}

	public void setHasField(boolean hasField) {
		this.hasField = hasField;
	}

	public boolean isHasValue() {
		return hasValue;
	}

	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}

}
