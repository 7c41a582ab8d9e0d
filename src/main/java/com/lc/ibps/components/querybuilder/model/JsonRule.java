/*
 * Jackson builds this tree from the request JSON. A node whose rules list is non-null is a group
 * whose children are joined by condition; any other node is a leaf. With no setters, Jackson
 * writes the private fields it finds through the getters, and keys with no matching property, such
 * as id or valid, are skipped.
 */
package com.lc.ibps.components.querybuilder.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 前端传来的规则或规则组（有 rules 即为组）。
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonRule implements IRule {

	private String field;
	private String type;
	private String operator;
	/**
	 * Holds whatever Jackson picks for the JSON value, such as a number, a string or a List for an
	 * array, or null when the key is absent.
	 */
	private Object value;
	private String field_source;
	private String source;
	private boolean hasFormat;
	// 组：AND 或 OR
	private String condition;
	private List<JsonRule> rules;

	@Override
	public String getField() {
		return field;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getOperator() {
		return operator;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getField_source() {
		return field_source;
	}

	@Override
	public String getSource() {
		return source;
	}

	@Override
	public boolean getHasFormat() {
		return hasFormat;
	}

	public String getCondition() {
		return condition;
	}

	public List<JsonRule> getRules() {
		return rules;
	}

}
