/*
 * Read-only view of one leaf condition, which the rule parsers consume; JsonRule supplies it.
 */
package com.lc.ibps.components.querybuilder.model;

/**
 * 查询规则。
 *
 */
public interface IRule {

	String getField();

	String getType();

	String getOperator();

	Object getValue();

	/** 字段源 */
	String getField_source();

	/** 值源 */
	String getSource();

	/** 值已格式化，不再拼通配符 */
	boolean getHasFormat();

}
